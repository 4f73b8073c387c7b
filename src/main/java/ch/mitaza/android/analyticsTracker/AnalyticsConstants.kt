/*
 * Gathers the fixed string values the tracker reports for screens, sign-up and sign-in methods,
 * shared content, item types, languages and consent. It also holds two mapping functions.
 * getLoginType turns an integer login code into a SigninMethod. mapLanguageCodeToEnum turns a
 * language code into a Language, which the add-to-cart helper uses for the app language.
 */
package ch.mitaza.android.analyticsTracker

object AnalyticsConstants {
    /**
     * Each constant carries the screen's reported name, and the string, not the constant name, is
     * what identifies the screen.
     */
    enum class ScreenName(val value: String) {
        CHANNEL("channel"),
        PLP("plp"),
        PDP("pdp"),
        SEARCH("search"),
        DEAL("deal"),
        CART("cart"),
        CHECKOUT("checkout"),
        PURCHASE("purchase"),
        BRANDS("brands"),
        BRAND_LIST("brand-plp"),
        ACCOUNT("account"),
        HOME("home"),
        NOTIFICATION_CENTER("notification-center"),
        RECENTLY_VIEWED("recently-viewed"),
        SEARCH_RESULT("search-result"),
        DEAL_PHOTO_GALLERY("deal-photo-gallery"),
        PDP_PHOTO_GALLERY("pdp-photo-gallery"),
        LOGIN("login"),
        RESET_PASSWORD("reset-password"),
        REGISTER("register"),
        HELP("help"),
        INFORMATION("information"),
        INFORMATION_ABOUT_US("information-about-us"),
        INFORMATION_TERMS("information-terms"),
        INFORMATION_PRIVACY("information-privacy"),
        INFORMATION_LEGAL("information-legal"),
        INFORMATION_LICENSE("information-license"),
        INFORMATION_USER_CONSENT("information-user-consent"),
        PROFILE("profile"),
        PROFILE_PERSONAL_DATA("profile-personal-data"),
        PROFILE_ADDRESS_LIST("profile-address-list"),
        PROFILE_ADD_ADDRESS("profile-add-address"),
        PROFILE_EDIT_ADDRESS("profile-edit-address"),
        PROFILE_CHANGE_EMAIL("profile-change-email"),
        PROFILE_CHANGE_PASSWORD("profile-change-password"),
        PROFILE_PAYMENT_METHOD("profile-payment-method"),
        PROFILE_NEWSLETTER("profile-newsletter"),
        ACCOUNT_ORDERS("account-orders"),
        ACCOUNT_ORDER_DETAILS("account-order-details"),
        ACCOUNT_COUPONS("account-coupons"),
        ACCOUNT_CREDIT("account-credit"),
        ACCOUNT_RETURNS("account-returns"),
        CHECKOUT_ADDRESS("checkout-address"),
        CHECKOUT_ADD_ADDRESS("checkout-add-address"),
        CHECKOUT_EDIT_ADDRESS("checkout-edit-address"),
        CHECKOUT_PAYMENT_METHOD("checkout-payment-method"),
        CHECKOUT_DISCOUNT_CODE("checkout-discount-code"),
        CHECKOUT_CREDIT("checkout-credit"),
        CONTACT_FORM("contact-form");
    }

    /**
     * Has no NEWSLETTER or ANONYMOUS entries, unlike SigninMethod, so sign-ups can only be
     * reported with these four methods.
     */
    enum class SignupMethod(val value: String) {
        EMAIL("email"),
        GOOGLE("google"),
        APPLE("apple"),
        FACEBOOK("facebook"),
    }

    enum class SigninMethod(val value: String) {
        EMAIL("email"),
        GOOGLE("google"),
        APPLE("apple"),
        FACEBOOK("facebook"),
        NEWSLETTER("newsletter"),
        ANONYMOUS("");
    }

    enum class ShareContentType(val value: String) {
        DEAL("deal"),
        PRODUCT("product"),
        COLLECTION("collection"),
        SEARCH("search"),
        BRAND("brand");
    }

    /**
     * SaleType.map in AnalyticsTracker.kt produces these values. ATItem parcels them by constant
     * name, so the value strings play no part in parcelling.
     */
    enum class ItemType(val value: String) {
        TRAVEL("travel"),
        DOTD("dotd"),
        CITY("city"),
        PRODUCT("product"),
    }

    enum class Language(val code: String) {
        ENGLISH("en"),
        FRENCH("fr"),
        GERMAN("de"),
        ITALIAN("it");
    }

    /**
     * Only codes 0 to 4 map to a named method. Every other integer, including negatives, falls
     * back to ANONYMOUS; for example, 7 gives ANONYMOUS.
     */
    fun getLoginType(type: Int): SigninMethod {
        return when (type) {
            0 -> SigninMethod.EMAIL
            1 -> SigninMethod.FACEBOOK
            2 -> SigninMethod.GOOGLE
            3 -> SigninMethod.NEWSLETTER
            4 -> SigninMethod.APPLE
            else -> SigninMethod.ANONYMOUS
        }
    }

    /**
     * Matching is exact and case-sensitive against each Language code, so "EN" or "en-US" throws
     * instead of mapping to ENGLISH. Callers must be ready for that exception or pass only the
     * four plain codes.
     */
    fun mapLanguageCodeToEnum(languageCode: String): Language {
        return when (languageCode) {
            Language.ENGLISH.code -> Language.ENGLISH
            Language.FRENCH.code -> Language.FRENCH
            Language.GERMAN.code -> Language.GERMAN
            Language.ITALIAN.code -> Language.ITALIAN
            else -> throw IllegalArgumentException("Unsupported language code: $languageCode")
        }
    }
    /**
     * A consent decision with two possible states, to be paired with a ConsentType.
     */
    enum class ConsentStatus {
        GRANTED,
        DENIED,
    }

    enum class ConsentType {
        ANALYTICS,
        ADVERTISEMENTS,
    }
}
