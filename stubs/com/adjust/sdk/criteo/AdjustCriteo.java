// Stand-in for the Adjust Criteo plugin (com.adjust.sdk.criteo.AdjustCriteo), which no registry
// here serves. It adds the Criteo data to an Adjust event as partner parameters; the event then goes
// through the real Adjust SDK (which sends nothing while disabled, i.e. without consent).
package com.adjust.sdk.criteo;

import android.net.Uri;

import com.adjust.sdk.AdjustEvent;

import java.util.List;

public final class AdjustCriteo {
    private static String customerId;
    private static String hashedEmail;

    private AdjustCriteo() {
    }

    public static void injectCustomerIdIntoCriteoEvents(String id) {
        customerId = id;
    }

    public static void injectHashedEmailIntoCriteoEvents(String email) {
        hashedEmail = email;
    }

    private static void addUser(AdjustEvent event) {
        if (customerId != null) {
            event.addPartnerParameter("customer_id", customerId);
        }
        if (hashedEmail != null) {
            event.addPartnerParameter("customer_email", hashedEmail);
        }
    }

    private static String productsOf(List<CriteoProduct> products) {
        StringBuilder builder = new StringBuilder("[");
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                CriteoProduct product = products.get(i);
                if (i > 0) {
                    builder.append(',');
                }
                builder.append("{\"i\":\"").append(product.productID)
                        .append("\",\"pr\":").append(product.price)
                        .append(",\"q\":").append(product.quantity).append('}');
            }
        }
        return builder.append(']').toString();
    }

    public static void injectDeeplinkIntoEvent(AdjustEvent event, Uri uri) {
        if (uri != null) {
            event.addPartnerParameter("criteo_deeplink", uri.toString());
        }
        addUser(event);
    }

    public static void injectCartIntoEvent(AdjustEvent event, List<CriteoProduct> products) {
        event.addPartnerParameter("criteo_p", productsOf(products));
        addUser(event);
    }

    public static void injectViewProductIntoEvent(AdjustEvent event, String productId) {
        event.addPartnerParameter("criteo_p", productId);
        addUser(event);
    }

    public static void injectViewListingIntoEvent(AdjustEvent event, List<String> productIds) {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < productIds.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('"').append(productIds.get(i)).append('"');
        }
        event.addPartnerParameter("criteo_p", builder.append(']').toString());
        addUser(event);
    }

    public static void injectTransactionConfirmedIntoEvent(AdjustEvent event, List<CriteoProduct> products,
                                                           String transactionId, String newCustomer) {
        event.addPartnerParameter("criteo_p", productsOf(products));
        if (transactionId != null) {
            event.addPartnerParameter("transaction_id", transactionId);
        }
        if (newCustomer != null) {
            event.addPartnerParameter("new_customer", newCustomer);
        }
        addUser(event);
    }
}
