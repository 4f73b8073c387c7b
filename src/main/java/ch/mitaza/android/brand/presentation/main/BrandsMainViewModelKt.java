/*
 * Converts a domain BrandPage into the BrandsMainModel UI model. The title and subtitle are copied
 * as they are, and each visible brand becomes one BrandsMainItem in the same iteration order. The
 * caller supplies isRefreshing, which is stored unchanged alongside the items.
 */
package ch.mitaza.android.brand.presentation.main;

import ch.mitaza.android.brand.domain.BrandPage;
import ch.mitaza.android.brand.domain.VisibleBrand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class BrandsMainViewModelKt {
    final static BrandsMainModel toUiModel(BrandPage page, boolean isRefreshing){
        String title = page.getTitle();
        String subtitle = page.getSubtitle();
        Collection visibleBrands = page.getVisibleBrands();
        Iterable brandsIterable = (Iterable)visibleBrands;

        // Because visibleBrands is a Collection, its size sets the capacity; 10 is only the
        // fallback for non-collection iterables. For example, 25 brands give a capacity of 25.
        Collection items = new ArrayList(CollectionsKt.collectionSizeOrDefault(visibleBrands, 10));
        Iterator iterator = brandsIterable.iterator();

        while(iterator.hasNext()) {
            Object next = iterator.next();
            VisibleBrand brand = (VisibleBrand)next;
            String urlKey = brand.getUrlKey();
            // Only the URL key, image, logo and sticker text are carried from each brand into the
            // list item.
            BrandsMainItem item = new BrandsMainItem(urlKey, brand.getImage(), brand.getLogo(), brand.getStickerText());
            items.add(item);
        }

        return new BrandsMainModel(title, subtitle, (List)items, isRefreshing);
    }
}
