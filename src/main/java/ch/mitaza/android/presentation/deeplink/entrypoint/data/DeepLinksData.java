/*
 * Describes in-app navigation targets as ActivityData records, each tagged with an integer screen
 * code and carrying only the fields that screen needs, and turns them into Android intents. Static
 * builders set the code and copy their arguments, and a DeepLinksData instance collects the
 * records in order in its activities list, alongside a language string. toIntent reads the code in
 * a switch and hands the matching fields to the target screen's intent factory. toTaskStackBuilder
 * feeds a list through toIntent in order, so the first record ends up at the bottom of the back
 * stack and the last on top. extractDealQueueId and the last-entry getters read from the same
 * lists.
 */
package ch.mitaza.android.presentation.deeplink.entrypoint.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.TaskStackBuilder;

import ch.mitaza.android.brand.presentation.BrandsActivity;
import ch.mitaza.android.notificationcenter.presentation.NotificationCenterActivity;
import ch.mitaza.android.presentation.address.select.view.AccountAddressSelectActivity;
import ch.mitaza.android.presentation.cart.view.CartActivity;
import ch.mitaza.android.presentation.channel.singlechannel.CityActivity;
import ch.mitaza.android.presentation.channel.singlechannel.EmbeddedActivity;
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity;
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity;
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity;
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity;
import ch.mitaza.android.presentation.information.AboutAndTermsActivity;
import ch.mitaza.android.presentation.information.InformationActivity;
import ch.mitaza.android.presentation.information.InformationWebViewActivity;
import ch.mitaza.android.presentation.loginregister.common.view.LoginRegisterActivity;
import ch.mitaza.android.presentation.main.data.DeepLinkAction;
import ch.mitaza.android.presentation.main.view.MainActivity;
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity;
import ch.mitaza.android.presentation.myaccount.mydevices.MyDevicesActivity;
import ch.mitaza.android.presentation.myaccount.newsletter.view.NewsLetterActivity;
import ch.mitaza.android.search.presentation.view.SearchV2Activity;

import java.util.ArrayList;
import java.util.List;

public class DeepLinksData {

    /**
     * Ordered navigation records. The last element is the screen shown on top, which
     * getLastActivity and getMultipleAddToCartMessage depend on.
     */
    private List<ActivityData> activities = new ArrayList<>();
    private String language;

    /**
     * One navigation target. Which fields matter depends on the activity code, and fields that a
     * builder does not set keep the Java defaults of null, 0 or false.
     */
    public static class ActivityData {
        /**
         * Screen code from 0 to 20, set only by the builders below. toIntent throws for any value
         * it has no case for.
         */
        private int activity;
        private String channelId;
        private String channelMainId;
        private String cityId;
        private long categoryId;
        private long subCategoryId;
        private long productId;
        private long optionId;
        private String screenName;
        private String message;
        private List<String> appliedFilterIds;
        private Uri deepLink;
        private String selectedSale;
        private DeepLinkAction deepLinkAction;
        private String query;
        /**
         * Read only for code 11, where it picks terms over confidentiality.
         */
        private boolean isForTerms = false;
        /**
         * Shared by two screens: the web-view type for code 12 and the message id for code 19.
         */
        private String url;
        private MyAccountActivity.Tab tab;
        private String dealQueueId;

        public int getActivity() {
            return activity;
        }

        /**
         * True for code 11 only when isForTerms is false, because that is the branch where
         * toIntent opens the confidentiality screen.
         */
        public boolean isForPrivacyPolicy() {
            return activity == 11 && !isForTerms;
        }

        /**
         * Matches code 12 only with this exact type string. The comparison is case sensitive and
         * is done on the literal, so a null url returns false instead of throwing.
         */
        public boolean isForLegalNotice() {
            return activity == 12 &&
                    "webview/impressum".equals(url);
        }

        /**
         * Main-screen overloads with fewer arguments pass null for the missing ones and all end in
         * the six-argument builder. That builder sets code 0.
         */
        static public ActivityData buildMainActivity() {
            return buildMainActivity(null, null, null, null, null);
        }

        public static ActivityData buildMainActivity(DeepLinkAction deepLinkAction) {
            return buildMainActivity(null, null, null, null, deepLinkAction);
        }

        public static ActivityData buildMainActivity(String message) {
            return buildMainActivity(null, null, null, null, null, message);
        }

        /**
         * Code 9. The message is what getMultipleAddToCartMessage returns when this record is last
         * in the list.
         */
        public static ActivityData buildCartActivity(String message) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 9;
            activityData.message = message;
            return activityData;
        }

        public static ActivityData buildMainActivity(String channelId, String channelMainId, List<String>
                appliedFilterIds, String selectedSale) {
            return buildMainActivity(channelId, channelMainId, appliedFilterIds, selectedSale, null);
        }

        /**
         * Package-private, like the six-argument version, so code outside this package must use
         * one of the public overloads.
         */
        static ActivityData buildMainActivity(String channelId, String channelMainId, List<String>
                appliedFilterIds, String selectedSale, DeepLinkAction deepLinkAction) {
            return buildMainActivity(channelId, channelMainId, appliedFilterIds, selectedSale,
                    deepLinkAction, null);
        }

        static ActivityData buildMainActivity(String channelId, String channelMainId, List<String>
                appliedFilterIds, String selectedSale, DeepLinkAction deepLinkAction,
                                              String message) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 0;
            activityData.channelId = channelId;
            activityData.channelMainId = channelMainId;
            activityData.appliedFilterIds = appliedFilterIds;
            activityData.selectedSale = selectedSale;
            activityData.deepLinkAction = deepLinkAction;
            activityData.message = message;
            return activityData;
        }

        /**
         * Code 7. The tab is passed straight to the account screen's intent.
         */
        public static ActivityData buildMyAccountActivity(MyAccountActivity.Tab tab) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 7;
            activityData.tab = tab;
            return activityData;
        }

        /**
         * Code 11. For example, buildAboutAndTermsActivity(false) yields a record for which
         * isForPrivacyPolicy() is true.
         */
        public static ActivityData buildAboutAndTermsActivity(boolean isForTerms) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 11;
            activityData.isForTerms = isForTerms;
            return activityData;
        }

        public static ActivityData buildAccountAddressSelectActivity() {
            ActivityData activityData = new ActivityData();
            activityData.activity = 8;
            return activityData;
        }

        /**
         * Code 2. channelMainId is not set here, so toIntent passes null for it to CityActivity.
         */
        public static ActivityData buildCityActivity(String channelId, List<String>
                appliedFilterIds, String selectedSale) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 2;
            activityData.channelId = channelId;
            activityData.appliedFilterIds = appliedFilterIds;
            activityData.selectedSale = selectedSale;
            return activityData;
        }

        /**
         * Code 4, while buildCityDealActivity uses code 3. toIntent sends both codes to the same
         * travel/city deal screen, so the fields stored are the same.
         */
        public static ActivityData buildTravelDealActivity(String channelId, String cityId, long
                categoryId, long productId, String dealQueueId) {
            ActivityData activityData = new ActivityData();
            // Of the stored fields, only categoryId and productId reach the intent. channelId,
            // cityId and dealQueueId stay available to callers such as extractDealQueueId.
            activityData.activity = 4;
            activityData.channelId = channelId;
            activityData.cityId = cityId;
            activityData.categoryId = categoryId;
            activityData.productId = productId;
            activityData.dealQueueId = dealQueueId;
            return activityData;
        }

        public static ActivityData buildCityDealActivity(String channelId, String cityId, long
                categoryId, long productId, String dealQueueId) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 3;
            activityData.channelId = channelId;
            activityData.cityId = cityId;
            activityData.categoryId = categoryId;
            activityData.productId = productId;
            activityData.dealQueueId = dealQueueId;
            return activityData;
        }

        /**
         * Code 5. It is the only deal variant apart from the product one that keeps an optionId,
         * which the DOTD intent receives.
         */
        public static ActivityData buildDotdActivity(String channelId, String cityId, long
                categoryId, long productId, long optionId, String dealQueueId) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 5;
            activityData.channelId = channelId;
            activityData.cityId = cityId;
            activityData.categoryId = categoryId;
            activityData.productId = productId;
            activityData.optionId = optionId;
            activityData.dealQueueId = dealQueueId;
            return activityData;
        }

        /**
         * Shorter form that passes 0 for both categoryId and optionId. For example,
         * buildProductActivity("c", "z", 42, "q") stores product 42 with category 0 and option 0.
         */
        public static ActivityData buildProductActivity(String channelId, String cityId, long
                productId, String dealQueueId) {
            return buildProductActivity(channelId, cityId, 0, productId, 0, dealQueueId);
        }

        public static ActivityData buildProductActivity(String channelId, String cityId, long
                categoryId, long productId, long optionId, String dealQueueId) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 6;
            activityData.channelId = channelId;
            activityData.cityId = cityId;
            activityData.categoryId = categoryId;
            activityData.productId = productId;
            activityData.optionId = optionId;
            activityData.dealQueueId = dealQueueId;
            return activityData;
        }

        /**
         * Code 1. The covers category is stored in categoryId, and the Uri is kept so the
         * collection screen gets the original link.
         */
        public static ActivityData buildCollectionActivity(String channelId, String cityId, long
                coversCategoryId, long subCategoryId, Uri deepLink, String dealQueueId) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 1;
            activityData.channelId = channelId;
            activityData.cityId = cityId;
            activityData.categoryId = coversCategoryId;
            activityData.subCategoryId = subCategoryId;
            activityData.deepLink = deepLink;
            activityData.dealQueueId = dealQueueId;
            return activityData;
        }

        /**
         * Code 19. The message id is stored in the url field, which is the field case 19 reads.
         */
        public static ActivityData buildNotificationsCenterActivity(String messageId) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 19;
            activityData.url = messageId;
            return activityData;
        }

        public static ActivityData buildInformationActivity() {
            ActivityData activityData = new ActivityData();
            activityData.activity = 10;
            return activityData;
        }

        /**
         * Code 12. The type is stored in url and later checked by isForLegalNotice.
         */
        public static ActivityData buildInformationWebViewActivity(String type) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 12;
            activityData.url = type;
            return activityData;
        }

        /**
         * Code 13. Both the query text and the original Uri are forwarded to the search screen.
         */
        public static ActivityData buildSearchActivity(String query, Uri deepLink) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 13;
            activityData.query = query;
            activityData.deepLink = deepLink;
            return activityData;
        }

        /**
         * Code 16. The argument is stored in message, and case 16 passes it to the forgot-password
         * intent.
         */
        public static ActivityData buildResetPassword(String resetPassword) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 16;
            activityData.message = resetPassword;
            return activityData;
        }

        public static ActivityData buildAccountDevicesActivity() {
            ActivityData activityData = new ActivityData();
            activityData.activity = 15;
            return activityData;
        }

        /**
         * Code 17. Both channel ids are forwarded unchanged to EmbeddedActivity.
         */
        public static ActivityData buildEmbeddedActivity(String channelId, String channelMainId) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 17;
            activityData.channelId = channelId;
            activityData.channelMainId = channelMainId;
            return activityData;
        }

        /**
         * Code 18. The link and the channel id go to the brands screen in that order.
         */
        public static ActivityData buildBrandsActivity(Uri deepLink, String channelId) {
            ActivityData activityData = new ActivityData();
            activityData.activity = 18;
            activityData.deepLink = deepLink;
            activityData.channelId = channelId;
            return activityData;
        }

        public static ActivityData buildNewsletterActivity() {
            ActivityData activityData = new ActivityData();
            activityData.activity = 20;
            return activityData;
        }
    }

    /**
     * Returns the first non-null dealQueueId in list order, or null if no record has one or the
     * list is empty. A null list throws NullPointerException when the for-each loop starts.
     */
    public static String extractDealQueueId(List<DeepLinksData.ActivityData> activityDataList) {
        for (DeepLinksData.ActivityData ad : activityDataList) {
            if (ad.dealQueueId != null) return ad.dealQueueId;
        }
        return null;
    }

    /**
     * showBackButton reaches only the main-screen intent in case 0, and every other case ignores
     * it.
     */
    public static Intent toIntent(Context context, DeepLinksData.ActivityData ad, boolean showBackButton) {
        // ad.activity holds the activity type code set by the ActivityData builders
        switch (ad.activity) {
            // Code 0 passes false for the flag that follows showBackButton and forwards the
            // deep-link action and the message.
            case 0:
                return MainActivity.buildIntent(context, ad.channelId, ad.channelMainId, ad
                        .appliedFilterIds, ad.selectedSale, ad.deepLinkAction, showBackButton,
                        false, ad.message);
            case 2:
                return CityActivity.buildIntent(context, ad.channelId, ad.channelMainId, ad.appliedFilterIds,
                        ad.selectedSale);
            // Codes 3 and 4 fall through to the same intent, so changing one case changes both.
            case 3:
            case 4:
                // The two arguments after context are passed as null. Only the numeric ids
                // identify the deal.
                return TravelCityDealActivity.Companion.buildIntent(context, null, null, ad.categoryId,
                        ad.productId);
            case 5:
                return DotdActivity.Companion.buildIntent(context, null, null, ad.categoryId, ad.productId,
                        ad.optionId);
            // The trailing null and the leading two nulls are fixed here, and the ids come from
            // the record, including the zeros set by the short builder.
            case 6:
                return ProductActivity.Companion.buildIntent(context, null, null, ad.categoryId,
                        ad.productId, ad.optionId, null);
            case 1:
                return CollectionActivity.Companion.buildIntent(context, null, null, ad.categoryId,
                        ad.subCategoryId, ad.deepLink);
            case 7:
                return MyAccountActivity.Companion.buildIntent(context, ad.tab);
            case 10:
                return InformationActivity.Companion.buildIntent(context);
            case 12:
                return InformationWebViewActivity.buildIntent(context, ad.url);
            // A false isForTerms, which is also the default, leads to the confidentiality screen.
            case 11:
                return ad.isForTerms ? AboutAndTermsActivity.buildIntentTerms(context) :
                        AboutAndTermsActivity.buildIntentConfidentiality(context);
            case 8:
                return AccountAddressSelectActivity.newIntent(context);
            case 9:
                return CartActivity.Companion.buildIntent(context);
            case 13:
                return SearchV2Activity.Companion.buildIntent(context, ad.query, ad.deepLink);
            // Code 14 reads screenName, and the third argument is fixed to true.
            case 14:
                return LoginRegisterActivity.Companion.buildIntent(context, ad.screenName, true);
            case 15:
                return MyDevicesActivity.Companion.buildIntent(context);
            case 16:
                return LoginRegisterActivity.Companion.buildIntentForgotPassword(context, ad.message);
            case 17:
                return EmbeddedActivity.buildIntent(context, ad.channelId, ad.channelMainId);
            case 18:
                return BrandsActivity.Companion.buildIntent(context, ad.deepLink, ad.channelId);
            case 19:
                return NotificationCenterActivity.Companion.buildIntent(context, ad.url);
            case 20:
                return NewsLetterActivity.Companion.buildIntent(context);
            // Unknown codes fail fast instead of returning null, so a caller building a stack gets
            // an exception rather than a missing screen.
            default:
                throw new IllegalStateException("Unknown Activity class");
        }
    }

    /**
     * Converts the list front to back, and TaskStackBuilder stacks the intents in that order, so
     * the last record becomes the visible screen. An empty list gives a builder with no intents.
     */
    public static TaskStackBuilder toTaskStackBuilder(Context context, List<ActivityData>
            activityDataList) {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        for (ActivityData ad : activityDataList) {
            // Depends only on the list size, so it is the same for every entry. For example, a
            // list of [main, product] has size 2, so main gets true, while a single [main] gets
            // false.
            boolean showBackButton = activityDataList.size() > 1;
            // If toIntent throws for an unknown code, the whole build fails and no partial builder
            // is returned.
            taskStackBuilder.addNextIntent(toIntent(context, ad, showBackButton));
        }
        return taskStackBuilder;
    }

    /**
     * Appends at the end, so the most recently added record becomes the one getLastActivity
     * returns.
     */
    public void add(ActivityData activityData) {
        activities.add(activityData);
    }

    public void addAll(List<ActivityData> elements) {
        activities.addAll(elements);
    }

    /**
     * Returns null for an empty list. Otherwise it returns the element at index size - 1, for
     * example the cart record in [main, cart].
     */
    public ActivityData getLastActivity() {
        if (activities == null || activities.size() == 0) return null;
        return activities.get(activities.size() - 1);
    }

    /**
     * @return message of the last activity when it is the CartActivity, otherwise null
     */
    public String getMultipleAddToCartMessage() {
        // Only code 9 counts. For example, [cart("x"), main] returns null even though the cart
        // record has a message.
        if (activities != null && activities.size() > 0 && activities.get(activities.size() - 1)
                .activity == 9) {
            return activities.get(activities.size() - 1).message;
        }
        return null;
    }

    /**
     * Returns the backing list itself, so changes made through it also affect add, getLastActivity
     * and the cart-message lookup.
     */
    public List<ActivityData> getActivities() {
        return activities;
    }

    /**
     * Stored alongside the list and not used by any intent built in this class.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
