// Stand-in for the Adjust Criteo plugin's CriteoProduct (com.adjust.sdk.criteo), which no registry
// here serves (the plugin was never published for Adjust SDK v5). A product line of a Criteo event.
package com.adjust.sdk.criteo;

public class CriteoProduct {
    public final float price;
    public final int quantity;
    public final String productID;

    public CriteoProduct(float price, int quantity, String productID) {
        this.price = price;
        this.quantity = quantity;
        this.productID = productID;
    }
}
