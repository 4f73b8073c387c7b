/*
 * Gson model of one search response that holds two independent sections. The deal section carries
 * light category items with offset, page-size and total paging numbers. The product section groups
 * product hits by collection and carries match counts. Gson fills all fields by reflection and the
 * getters only read them, so a section or list missing from the JSON stays null and a missing
 * number stays 0.
 */
package ch.mitaza.android.networking.models.search;

import ch.mitaza.android.networking.models.data.CategoryLightNM;
import ch.mitaza.android.networking.models.data.ProductNM;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class represents response from search server method
 */
public class SearchResultNM {

    /**
     * Gson reads this section from either "dealResult" or "salesResults". If neither key is
     * present the field stays null, so check getDealResult before use.
     */
    @SerializedName(value = "dealResult", alternate = "salesResults")
    private DealResult dealResult;

    /**
     * This takes either "productResult" or "productsResults". It is null when both keys are
     * absent.
     */
    @SerializedName(value = "productResult", alternate = "productsResults")
    private ProductResult productResult;

    public DealResult getDealResult() {
        return dealResult;
    }

    public ProductResult getProductResult() {
        return productResult;
    }

    public static class DealResult {
        private List<CategoryLightNM> items;
        private DealStats stats;

        public List<CategoryLightNM> getItems() {
            return items;
        }

        public DealStats getStats() {
            return stats;
        }
    }

    /**
     * Paging numbers for the deal items. Each is 0 when its key is absent, so a total of 0 cannot
     * tell an empty result from a missing stats block.
     */
    public static class DealStats {
        private int offset;
        private int pageSize;

        private int total;

        public int getOffset() {
            return offset;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class ProductResult {
        private List<ProductCategoryResultNM> items;
        private ProductStats stats;

        public List<ProductCategoryResultNM> getItems() {
            return items;
        }

        public ProductStats getStats() {
            return stats;
        }
    }

    public static class ProductCategoryResultNM {
        private String collectionTitle;
        private int docCount;
        private List<ProductNM> hits;
        private float maxScore;
        private long saleId;
        private boolean isHiddenForAnonymousUsers;

        public String getCollectionTitle() {
            return collectionTitle;
        }

        public int getDocCount() {
            return docCount;
        }

        public List<ProductNM> getHits() {
            return hits;
        }

        public float getMaxScore() {
            return maxScore;
        }

        public long getSaleId() {
            return saleId;
        }

        public boolean isHiddenForAnonymousUsers() {
            return isHiddenForAnonymousUsers;
        }
    }

    public static class ProductStats {
        private int matchedProducts;
        private int matchedProductsCollectionsCount;

        public int getMatchedProducts() {
            return matchedProducts;
        }

        public int getMatchedProductsCollectionsCount() {
            return matchedProductsCollectionsCount;
        }
    }

}
