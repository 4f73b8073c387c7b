package ch.mitaza.android.presentation.dealproduct.data;

/**
 * Display data of a product; holds the restaurant state of food-delivery products
 * (from ProductNM.getFoodDelivery().getState()).
 */
public class ProductDisplayData {

    /**
     * OPEN unless the product's food delivery state is "closed" or "preorder".
     */
    public enum RestaurantState {
        OPEN,
        CLOSED,
        PREORDER
    }
}
