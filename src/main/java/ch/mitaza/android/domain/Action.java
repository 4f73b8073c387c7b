/*
 * Enumerates five actions, from subscribing and reactivating push to interest notifications.
 */
package ch.mitaza.android.domain;

public enum Action {
    SUBSCRIBE,
    REACTIVATE_PUSH,
    NOTIFY_COLLECTION_BRAND_INTEREST,
    NOTIFY_PRODUCT_BRAND_INTEREST,
    NOTIFY_PRODUCT_INTEREST
}
