/*
 * Reports app state to OneSignal: screen, collection and product details, deeplink UTM parameters,
 * user details, language and push permission, as in-app-message triggers and user tags. Most
 * public methods hand their work to doAfterDelay, which runs it 3 seconds later on RxJava's single
 * scheduler thread. setTriggers, setTags, deleteTags, deleteTriggers and updatePushTrigger act at
 * once on the caller's thread instead. Every trigger change goes through addTrigger or
 * removeTrigger, which update OneSignal and the local triggerMap under the object's lock. The
 * detailed setScreenTriggers also records the last product eid, product brand and collection
 * brands for other code to read.
 */
package ch.mitaza.android.analytics

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import ch.mitaza.android.networking.models.account.UserNM
import com.newrelic.agent.android.NewRelic
import com.onesignal.OneSignal
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Writes run on a background thread inside setScreenTriggers and keep their last non-null value, so a
 * read straight after the call may still show the previous screen's value.
 */
object OneSignalHelper {
    /**
     * Local copy of each trigger key set through addTrigger, with keys dropped by removeTrigger.
     * It is a plain HashMap, so it is touched only inside the two synchronized methods below.
     */
    private val triggerMap = HashMap<String, String>()
    /**
     * Written only by the detailed setScreenTriggers, on the scheduler thread; the private setter
     * leaves it read-only outside this object.
     */
    var lastProductEid: String? = null
        private set
    var lastProductBrand: String? = null
        private set
    var lastCollectionBrands: String? = null
        private set

    // Runs the action on the single scheduler thread after a 3 second delay, logging any error
    @SuppressLint("CheckResult")
    private fun doAfterDelay(action: () -> Unit){
        // The timer and the action both run on the single scheduler, so the action starts only
        // after the delay and calls run one at a time in call order.
        Completable.timer(3, TimeUnit.SECONDS, Schedulers.single())
            .andThen(Completable.fromAction {
                // An exception thrown here becomes the Completable's error and goes to Timber.e
                // instead of crashing. Each call is its own subscription, so a failure does not
                // cancel actions queued by other calls.
                action.invoke()
            })
            .subscribeOn(Schedulers.single())
            .subscribe({}, { t: Throwable? ->
                Timber.e(t)
            })
    }
    /**
     * Locks on OneSignalHelper, so the OneSignal update and the map write form one step. Callers
     * on the scheduler thread and direct callers such as setTriggers cannot interleave writes to
     * the HashMap.
     */
    @Synchronized
    private fun addTrigger(key: String, value: String){
        OneSignal.getInAppMessages().addTrigger(key, value)
        triggerMap[key] = value
    }
    @Synchronized
    private fun removeTrigger(key: String){
        OneSignal.getInAppMessages().removeTrigger(key)
        triggerMap.remove(key)
    }

    /**
     * Copies each UTM parameter present in the link into a "last_utm_*" trigger, and leaves
     * triggers for missing parameters untouched. For example,
     * "...?utm_source=news&utm_medium=email" sets last_utm_source=news and last_utm_medium=email,
     * and the other three keep earlier values.
     */
    fun setDeeplinkTriggers(url: String){
        doAfterDelay {

            // Uri.parse does not validate. For an opaque URI such as a mailto link,
            // getQueryParameter throws, which ends this action and is logged by doAfterDelay.
            val uri = Uri.parse(url)

            val utmMedium = uri.getQueryParameter("utm_medium")
            val utmContent = uri.getQueryParameter("utm_content")
            val utmSource = uri.getQueryParameter("utm_source")
            val utmCampaign = uri.getQueryParameter("utm_campaign")
            val utmTerm = uri.getQueryParameter("utm_term")

            utmMedium?.let { last_utm_medium ->
                OneSignalHelper.addTrigger("last_utm_medium", last_utm_medium)
            }

            utmContent?.let { last_utm_content ->
                OneSignalHelper.addTrigger("last_utm_content", last_utm_content)
            }

            utmSource?.let { last_utm_source ->
                OneSignalHelper.addTrigger("last_utm_source", last_utm_source)
            }

            utmCampaign?.let { last_utm_campaign ->
                OneSignalHelper.addTrigger("last_utm_campaign", last_utm_campaign)
            }

            utmTerm?.let { last_utm_term ->
                OneSignalHelper.addTrigger("last_utm_term", last_utm_term)
            }
        }
    }

    /**
     * Add-only variant: a null argument keeps whatever trigger value was set before.
     * setScreenTriggers("cart") changes current_screen but leaves current_channel and
     * current_business_unit as the previous screen left them.
     */
    fun setScreenTriggers(screenName: String?, channelId: String? = null, businessUnit: String? = null){
        doAfterDelay {
            Timber.d("setScreenTriggers(screenName = $screenName, channelId = $channelId, businessUnit: $businessUnit)")
            screenName?.let {
                addTrigger("current_screen", it)
            }
            channelId?.let {
                addTrigger("current_channel", it)
            }
            businessUnit?.let {
                addTrigger("current_business_unit", it)
            }
        }
    }

    /**
     * Every nullable argument except channelId follows one rule: a value sets its trigger and null
     * removes it, so product or collection data from the last screen does not carry over. A null
     * channelId keeps the old channel. Note the key mapping: collectionName feeds
     * current_product_display_category and productType feeds current_product_google_category.
     */
    fun setScreenTriggers(businessUnit: String?,
                          channelId: String?,
                          collectionId: String?,
                          collectionName: String?,
                          collectionState: String?,
                          collectionBrands: List<String>?,
                          productId: String?,
                          productEid: String?,
                          brandId: String?,
                          isProductAvailable: Boolean?,
                          productPrice: String?,
                          productFullPrice: String?,
                          productType: String?,
                          productGender: String?,
                          language: String,
                          screenName: String?){
        doAfterDelay {
            Timber.d("setScreenTriggers(businessUnit = $businessUnit, channleId = $channelId, collectionId = $collectionId, collectionName = $collectionName, collectionState = $collectionState, collectionBrands = $collectionBrands, productId = $productId, productEid = $productEid, brandId = $brandId, isProductAvailable = $isProductAvailable, productPrice = $productPrice, productFullPrice = $productFullPrice, productType = $productType" + "productGender = $productGender" + ", language = $language, screenName = $screenName)")

            businessUnit?.let { current_business_unit ->
                addTrigger("current_business_unit", current_business_unit)
            } ?: run {
                removeTrigger("current_business_unit")
            }

            channelId?.let { current_channel ->
                addTrigger("current_channel", current_channel)
            }

            collectionId?.let { current_collection_id ->
                addTrigger("current_collection_id", current_collection_id)
            } ?: run {
                removeTrigger("current_collection_id")
            }

            collectionState?.let { current_collection_state ->
                addTrigger("current_collection_state", current_collection_state)
            } ?: run {
                removeTrigger("current_collection_state")
            }

            // Joins brands with "|" and then strips the leading separator. ["a","b","c"] builds
            // "|a|b|c", becomes "a|b|c", and sets a count of "3".
            collectionBrands?.let { brands ->
                var brandIds = ""
                brands.forEach { id ->
                    brandIds += "|$id"
                }
                brandIds = brandIds.removePrefix("|")
                Timber.d("Brands: $brandIds count: ${brands.count()}")
                addTrigger("current_collection_brands", brandIds)
                addTrigger("current_collection_brand_count", "${brands.count()}")
                lastCollectionBrands = brandIds
            } ?: run {
                removeTrigger("current_collection_brands")
                removeTrigger("current_collection_brand_count")
            }

            productId?.let { current_product_id ->
                addTrigger("current_product_id", current_product_id)
            } ?: run {
                removeTrigger("current_product_id")
            }

            productEid?.let { current_productEid ->
                addTrigger("current_productEid", current_productEid)
                lastProductEid = current_productEid
            } ?: run {
                removeTrigger("current_productEid")
            }

            brandId?.let { current_brand_id ->
                addTrigger("current_brand_id", current_brand_id)
                lastProductBrand = current_brand_id
            } ?: run {
                removeTrigger("current_brand_id")
            }

            // Availability is sent as text, "in stock" or "out of stock", not as "true"/"false".
            isProductAvailable?.let { isAvailable ->
                addTrigger("current_product_availability", if(isAvailable) "in stock" else "out of stock")
            } ?: run {
                removeTrigger("current_product_availability")
            }

            productPrice?.let { current_product_price ->
                addTrigger("current_product_price", current_product_price)
            } ?: run {
                removeTrigger("current_product_price")
            }

            productFullPrice?.let { current_product_price_rrp ->
                addTrigger("current_product_price_rrp", current_product_price_rrp)
            } ?: run {
                removeTrigger("current_product_price_rrp")
            }

            productType?.let { current_product_google_category ->
                addTrigger("current_product_google_category", current_product_google_category)
            } ?: run {
                removeTrigger("current_product_google_category")
            }

            productGender?.let { current_product_gender ->
                addTrigger("current_product_gender", current_product_gender)
            } ?: run {
                removeTrigger("current_product_gender")
            }

            collectionName?.let { current_product_display_category ->
                addTrigger("current_product_display_category", current_product_display_category)
            } ?: run {
                removeTrigger("current_product_display_category")
            }

            // language is non-null, so current_language is set on every call and never removed
            // here.
            addTrigger("current_language", language)

            screenName?.let {
                addTrigger("current_screen", screenName)
            } ?: run {
                removeTrigger("current_screen")
            }
        }
    }

    /**
     * Tags the user with customer_id and then logs in to OneSignal with the same id as the
     * external user id.
     */
    fun sendUserId(userId: String){
        doAfterDelay {
            Timber.d("sendUserId($userId)")
            OneSignal.getUser().addTag("customer_id", userId)
            OneSignal.login(userId)
        }
    }

    /**
     * Clears the identity tags and marks the customer as logged out. It removes the same customer
     * triggers that setUserTriggers sets for a logged-in user, except device_name. deleteTriggers
     * runs inside the delayed action, so the removals follow earlier queued writes.
     */
    fun onUserLogout() {
        doAfterDelay {
            OneSignal.getUser().removeTag("customer_id")
            OneSignal.getUser().removeTag("first_name")
            OneSignal.getUser().removeTag("last_name")
            addTrigger("customer_loggedin", "false")
            deleteTriggers(listOf("customer_credit", "customer_orders", "customer_city", "customer_freeshipping_canapply", "customer_freeshipping_remainingtime", "customer_days_after_last_purchase", "customer_days_after_signup"))
        }
    }

    fun sendLanguage(language: String){
        doAfterDelay {
            Timber.d("sendLanguage($language)")
            OneSignal.getUser().addTag("lang_id", language)
            addTrigger("current_language", language)
        }
    }

    /**
     * Not delayed: the triggers are added at once on the caller's thread. A delayed action queued
     * earlier that writes the same keys can therefore overwrite these values when it runs.
     */
    fun setTriggers(triggers: Map<String, String>) {
        triggers.forEach{ (key, value) ->
            OneSignalHelper.addTrigger(key, value)
        }
    }

    /**
     * Applies tags at once through the OneSignal user, without delay or local bookkeeping.
     */
    fun setTags(tags: Map<String, String>){
        tags.forEach{ (key, value) ->
            OneSignal.getUser().addTag(key, value)
        }
    }

    /**
     * Removes the tags at once on the caller's thread.
     */
    fun deleteTags(tags: List<String>){
        tags.forEach{ tag ->
            OneSignal.getUser().removeTag(tag)
        }
    }

    /**
     * Removes each trigger through removeTrigger, so triggerMap stays in step with OneSignal.
     */
    fun deleteTriggers(triggers: List<String>){
        triggers.forEach{ trigger ->
            OneSignalHelper.removeTrigger(trigger)
        }
    }

    /**
     * A non-null user marks the customer logged in and writes the free-shipping flag and any
     * available city, remaining days and stats. A null user marks the customer logged out and
     * removes those same keys. The user's toString is also recorded as a NewRelic attribute.
     */
    fun setUserTriggers(user: UserNM?) {
        doAfterDelay {
            Timber.d("setUserTriggers(user = $user)")
            user?.let{
                NewRelic.setAttribute("OneSignal User triggers", user.toString())
                // A null city or a null freeShippingRemainingDays is skipped, not removed, so an
                // earlier value stays.
                it.city?.let {
                    addTrigger("customer_city", it)
                }
                addTrigger("customer_freeshipping_canapply", it.hasFreeShipping().toString())
                addTrigger("customer_loggedin", "true")

                it.freeShippingRemainingDays?.let {
                    addTrigger("customer_freeshipping_remainingtime", it)
                }
                // The four stats triggers are written only when stats is present. Each numeric
                // field is sent as its toString, for example credit 12.5 becomes "12.5".
                it.stats?.let { stats ->
                    addTrigger("customer_credit", stats.credit.toString())
                }

                it.stats?.let { stats ->
                    addTrigger("customer_orders", stats.totalOrders.toString())
                }

                it.stats?.let { stats ->
                    addTrigger("customer_days_after_last_purchase", stats.daysAfterLastPurchase.toString())
                }

                it.stats?.let { stats ->
                    addTrigger("customer_days_after_signup", stats.daysSinceSignUp.toString())
                }
            } ?: run{
                addTrigger("customer_loggedin", "false")
                removeTrigger("customer_freeshipping_canapply")
                removeTrigger("customer_city")
                removeTrigger("customer_freeshipping_remainingtime")
                removeTrigger("customer_credit")
                removeTrigger("customer_orders")
                removeTrigger("customer_days_after_last_purchase")
                removeTrigger("customer_days_after_signup")
            }
            // device_name is set in both branches, after the login state is written.
            Build.MODEL?.let {
                addTrigger("device_name", it)
            }
        }
    }

    /**
     * Sets first and last name tags. onUserLogout removes both.
     */
    fun sendName(firstName: String, lastName: String){
        doAfterDelay {
            Timber.d("sendName($firstName, $lastName)")
            OneSignal.getUser().addTag("first_name", firstName)
            OneSignal.getUser().addTag("last_name", lastName)
        }
    }

    fun sendCityId(cityId: String?){
        doAfterDelay {
            Timber.d("sendCityId($cityId)")
            // TextUtils.isEmpty is true for null as well as empty text, so the !! is reached only
            // with a non-empty id. A blank input leaves any earlier city_id tag in place.
            if(!TextUtils.isEmpty(cityId)){
                OneSignal.getUser().addTag("city_id", cityId!!)
            }
        }
    }

    /**
     * Runs at once, not through doAfterDelay. The permission flag is sent as "true" or "false"
     * under push_enabled.
     */
    fun updatePushTrigger() {
        OneSignal.getNotifications().permission
        val areNotificationsEnabled = OneSignal.getNotifications().permission
        Timber.d("updatePushTrigger() areNotificationsEnabled = $areNotificationsEnabled")
        addTrigger("push_enabled", areNotificationsEnabled.toString())
    }
}
