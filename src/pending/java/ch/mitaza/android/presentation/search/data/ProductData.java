/*
 * Represents one row of the product search list, which is a section header, a product or a 'more'
 * button, told apart by type. The private constructors are reached through createSectionHeader,
 * createProduct and createMore, each filling just the fields its row kind needs. For products the
 * constructor also builds a CollectionItem from the same values, which ProductAdapter hands to the
 * product row view.
 */
package ch.mitaza.android.presentation.search.data;

import ch.mitaza.android.networking.models.data.ProductNM;
import ch.mitaza.android.networking.models.search.SearchResultNM;
import ch.mitaza.android.presentation.customviews.CollectionItem;
import ch.mitaza.android.presentation.dealproduct.data.ProductDisplayData;

import java.util.List;

public class ProductData {

    /**
     * One of TYPE_SECTION_HEADER, TYPE_PRODUCT or TYPE_MORE; ProductAdapter maps it to a layout
     * and throws on any other value.
     */
    private int type;
    private String title;
    private SearchResultNM.ProductCategoryResultNM productCategoryResultNM;
    private long id;
    private ProductNM productNM;

    private List<String> imageUrls;
    private String fullPrice;
    private String discountedPrice;
    private String availabilityLabel;
    private boolean isAvailable;
    private ProductDisplayData.RestaurantState restaurantState;
    private boolean isUniqueSize;
    private boolean isOutlet;
    private int amountLeft;
    /**
     * Position of the owning collection passed in by the creator; for products it is also copied
     * into the CollectionItem.
     */
    private int collectionIndex;
    /**
     * Built only for products; header and more rows keep it null, so only product rows may read
     * it.
     */
    private CollectionItem collectionItem;
    private ProductData(int type){
        this.type = type;
    }

    /**
     * The more row keeps the category result so the click handler, which receives this object, can
     * reach it; title, id and collection item stay unset.
     */
    public static ProductData createMore(int collectionIndex, SearchResultNM.ProductCategoryResultNM productCategoryResultNM){
        ProductData data = new ProductData(TYPE_MORE);
        data.collectionIndex = collectionIndex;
        data.productCategoryResultNM = productCategoryResultNM;
        return data;
    }

    public static ProductData createProduct(ProductNM productNM,
                                            List<String> imageUrls,
                                            String title,
                                            String fullPrice,
                                            String discountedPrice,
                                            String availabilityLabel,
                                            boolean isAvailable,
                                            ProductDisplayData.RestaurantState restaurantState,
                                            boolean isUniqueSize,
                                            boolean isOutlet,
                                            int amountLeft,
                                            long id,
                                            int collectionIndex) {
        return new ProductData(TYPE_PRODUCT,
                productNM,
                imageUrls,
                title,
                fullPrice,
                discountedPrice,
                availabilityLabel,
                isAvailable,
                restaurantState,
                isUniqueSize,
                isOutlet,
                amountLeft,
                id,
                collectionIndex
        );
    }

    /**
     * Header rows carry only a title and collection index; getId returns 0 for them.
     */
    public static ProductData createSectionHeader(String title, int collectionIndex){
        ProductData data = new ProductData(TYPE_SECTION_HEADER);
        data.title = title;
        data.collectionIndex = collectionIndex;
        return data;
    }


    /**
     * These values are matched in ProductAdapter's switch statements, so changing or adding one
     * needs matching cases there.
     */
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_SECTION_HEADER = 0;
    public static final int TYPE_MORE = 2;

    public CollectionItem getCollectionItem() {
        return collectionItem;
    }

    public long getId() {
        return id;
    }

    public SearchResultNM.ProductCategoryResultNM getProductCategoryResultNM() {
        return productCategoryResultNM;
    }

    public ProductNM getProductNM() {
        return productNM;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    private ProductData(int type,
                        ProductNM productNM,
                        List<String> imageUrls,
                        String title,
                        String fullPrice,
                        String discountedPrice,
                        String availabilityLabel,
                        boolean isAvailable,
                        ProductDisplayData.RestaurantState restaurantState,
                        boolean isUniqueSize,
                        boolean isOutlet,
                        int amountLeft,
                        long id,
                        int collectionIndex){
        this.type = type;
        // Built from the raw arguments before the fields are assigned, with null as its third
        // argument; ProductAdapter later overwrites its index with the adapter position on each
        // bind.
        this.collectionItem = new CollectionItem(id, imageUrls, null, title, fullPrice, discountedPrice, availabilityLabel, isAvailable, restaurantState, isOutlet, amountLeft, isUniqueSize, collectionIndex, productNM);
        this.productNM = productNM;
        this.imageUrls = imageUrls;
        this.title = title;
        this.fullPrice = fullPrice;
        this.discountedPrice = discountedPrice;
        this.availabilityLabel = availabilityLabel;
        this.isAvailable = isAvailable;
        this.restaurantState = restaurantState;
        this.isUniqueSize = isUniqueSize;
        this.isOutlet = isOutlet;
        this.amountLeft = amountLeft;
        this.id = id;
        this.collectionIndex = collectionIndex;
    }

}
