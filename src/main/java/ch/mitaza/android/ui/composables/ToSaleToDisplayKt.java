/*
 * Maps a search result's sales into SaleData display items, one per sale, keeping the sales'
 * iteration order.
 */
package ch.mitaza.android.ui.composables;

import ch.mitaza.android.search.domain.SearchResult;
import ch.mitaza.android.search.domain.SearchResultSale;
import ch.mitaza.android.search.presentation.results.SaleData;
import ch.mitaza.android.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ToSaleToDisplayKt {
    public static final List<SaleData> toSaleData(SearchResult searchResult) {
        List<SearchResultSale> sales;

        // A null result or a null sales list yields an empty list instead of an exception.
        if ((searchResult == null || (sales = searchResult.getSales()) == null)) {
            return CollectionsKt.emptyList();
        }
        Iterable<SearchResultSale> iterable = (Iterable) sales;
        // Presizes the list to the number of sales when sales is a Collection, and to 10
        // otherwise.
        List<SaleData> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        // availableUntil is converted by TimeUtils before construction. The other fields are
        // passed to SaleData directly as read from the sale.
        for (SearchResultSale searchResultSale : iterable) {
            // The seventh constructor argument (imageRes) is null: a sale carries an image URL
            arrayList.add(new SaleData(searchResultSale.getId(), searchResultSale.getTitle(), searchResultSale.getSubTitle(), searchResultSale.getPricingLabel(), TimeUtils.INSTANCE.availableUntilStringToDate(searchResultSale.getAvailableUntil()), searchResultSale.getExtraInfo(), null, searchResultSale.getImage(), searchResultSale.getBusinessUnit(), searchResultSale.getQueueId(), searchResultSale.getJumpToUrl()));
        }

        return arrayList;
    }
}
