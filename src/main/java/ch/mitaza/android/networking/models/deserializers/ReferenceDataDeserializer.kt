/*
 * Builds a ReferenceDataNM from the root reference-data object, reading nested values from the
 * root, appSettings.android and the optional settings object. Required values (channels,
 * appSettings.android, minVersion, recomendedVersion) throw when they are absent. Optional values
 * fall back to null, false or fixed defaults. Nested structures are parsed with a fresh Gson, so
 * adapters registered on the calling Gson do not apply to them. A missing castle key is reported
 * to NewRelicEventDispatcher but does not stop parsing.
 */
package ch.mitaza.android.networking.models.deserializers

import ch.mitaza.android.logging.NewRelicEventDispatcher
import ch.mitaza.android.networking.models.AppleSigninServicesNM
import ch.mitaza.android.networking.models.BeamerNM
import ch.mitaza.android.networking.models.data.ChannelLightNM as ChannelNM
import ch.mitaza.android.networking.models.PasswordPolicyNM
import ch.mitaza.android.networking.models.ReferenceDataNM.PaymentMethod as PaymentMethodNM
import ch.mitaza.android.networking.models.ReferenceDataNM.ReturnReason as ReasonNM
import ch.mitaza.android.networking.models.ReferenceDataNM
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.lang.reflect.Type

@Instrumented
class ReferenceDataDeserializer : JsonDeserializer<ReferenceDataNM> {
    override fun deserialize(
        json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext
    ): ReferenceDataNM? {
        // Everything is built inside let, so a null json yields null instead of throwing.
        val parsedObject: ReferenceDataNM? = json?.let { element ->

            // All json objects
            val obj = element.asJsonObject
            val settingsObj = obj.get(KEY_SETTINGS)?.asJsonObject
            // If appSettings or android is absent, get returns null and asJsonObject throws, so
            // the whole parse fails.
            val appSettingsJSON = obj.get(KEY_APP_SETTINGS).asJsonObject
            val androidSettingsObj = appSettingsJSON.get(KEY_ANDROID).asJsonObject

            // Mandatory fields
            val channelListType = object : TypeToken<List<ChannelNM>>() {}.type
            // If channels is absent, Gson returns null here and the channels!! in the constructor
            // call throws.
            val channels: List<ChannelNM>? = GsonInstrumentation.fromJson(Gson(), obj.get(KEY_CHANNELS), channelListType)
            val minVersion = androidSettingsObj[KEY_MIN_VERSION].asString
            val recommendedVersion = androidSettingsObj[KEY_RECOMMENDED_VERSION].asString
            val contactPhone = obj[KEY_CONTACT_PHONE]?.asString
            // Falls back to 3 tries only when maxNumber is absent. A present but non-numeric value
            // throws.
            val approovNumberOfTries = if (androidSettingsObj.has(KEY_APPROOV_NUMBER_OF_TRIES)) {
                androidSettingsObj[KEY_APPROOV_NUMBER_OF_TRIES].asInt
            } else {
                3
            }
            // Only the presence of citySubscription is checked, so once it is present, its active
            // field must exist as a boolean.
            val isCitySubscriptionEnabled = if (androidSettingsObj[KEY_CITY_SUBSCRIPTION] != null) {
                androidSettingsObj[KEY_CITY_SUBSCRIPTION].asJsonObject[KEY_ACTIVE].asBoolean
            } else {
                false
            }
            // Any missing level under deviceManagement gives null. A null active flag becomes
            // false when passed to the constructor.
            val disabledForVersions =
                androidSettingsObj[KEY_DEVICE_MANAGEMENT]?.asJsonObject?.get(KEY_DISABLED_FOR_VERSIONS)?.asJsonArray?.map { it.asString }
            val deviceManagementActive =
                androidSettingsObj[KEY_DEVICE_MANAGEMENT]?.asJsonObject?.get(KEY_ACTIVE)?.asBoolean
            // A JSON null is mapped to null explicitly, because asString on JsonNull would throw.
            val globalQueueUrl = obj[KEY_GLOBAL_QUEUE_ENABLED]?.run {
                if (isJsonNull) return@run null

                asString
            }

            // Non-mandatory fields
            val paymentMethodListType = object : TypeToken<List<PaymentMethodNM>>() {}.type
            val paymentMethodList: List<PaymentMethodNM>? = GsonInstrumentation.fromJson(
                Gson(), obj[KEY_PAYMENT_METHODS], paymentMethodListType
            )

            // If settings or maxSaleQty is missing, the value is Integer.MAX_VALUE, which means no
            // cap. For example, settings {"maxSaleQty": 5} gives 5, and {} gives 2147483647.
            val maxQuantity = settingsObj?.let { settingsObject ->
                if (settingsObject.has(KEY_MAX_ADD_TO_CART_QUANTITY)) {
                    settingsObject[KEY_MAX_ADD_TO_CART_QUANTITY]?.asInt
                } else {
                    Integer.MAX_VALUE
                }
            } ?: Integer.MAX_VALUE

            // Unlike maxQuantity, there is no fallback number: a missing settings object or key
            // gives null.
            val maxDaysForReturn = settingsObj?.let { settingsObject ->
                if (settingsObject.has(KEY_MAX_DAYS_FOR_RETURN)) {
                    settingsObject[KEY_MAX_DAYS_FOR_RETURN]?.asInt
                } else {
                    null
                }
            }

            // Gives null when driverLanguage is missing or JSON null. Otherwise each array entry
            // is read as a string.
            val returnDriverLanguage = settingsObj?.run {
                if (!this.has(KEY_DRIVER_LANGUAGES) || isJsonNull(KEY_DRIVER_LANGUAGES)) return@run null

                get(KEY_DRIVER_LANGUAGES)?.asJsonArray?.map { it.asString }
            }

            // Only whether the aim key exists matters; its value is never read, so "aim": false
            // and "aim": true give the same result.
            val approovDisabled = !obj.has(KEY_APPROOV_DISABLED)

            // The sub-object is turned back into a JSON string and parsed from that string.
            val customerCare = obj[KEY_CUSTOMER_CARE]?.let { customerCareJson ->
                GsonInstrumentation.fromJson(Gson(), customerCareJson.asJsonObject.toString(), ReferenceDataNM.CustomerCare::class.java)
            }

            // Reads returnProduct.reasons. A missing reasons key gives null from Gson, while a
            // returnProduct that is not an object throws.
            val returnReasons = if (!obj.has(KEY_RETURN_PRODUCT)) null else {
                val type = object : TypeToken<List<ReasonNM>>() {}.type
                GsonInstrumentation.fromJson(Gson(), obj.get(KEY_RETURN_PRODUCT).asJsonObject.get(KEY_RETURN_PRODUCT_REASONS), type) as List<ReasonNM>?
            }

            val castleElement: JsonObject? =
                if (obj.has(KEY_ATO)) {
                    obj.getAsJsonObject(KEY_ATO)
                } else {
                    null
                }

            // A non-null key is found only along ato.castleIo.publishableApiKey. A missing level
            // at any depth gives null.
            val castleKey: String? =
                if (castleElement != null && castleElement.has(KEY_CASTLE_IO)) {
                    val castleObj = castleElement.getAsJsonObject(KEY_CASTLE_IO)
                    if (castleObj.has(KEY_CASTLE_API_KEY)) {
                        castleObj.getAsJsonPrimitive(KEY_CASTLE_API_KEY).asString
                    } else {
                        null
                    }
                } else {
                    null
                }

            // The whole payload and the ato section (or null) are sent for logging, and parsing
            // then continues with a null castleKey.
            if (castleKey == null) {
                NewRelicEventDispatcher.sendCastleKeyNotFoundEvent(
                    element.toString(), obj[KEY_ATO]?.toString()
                )
            }

            // This and the next optional sub-objects follow one pattern: parse only when the key
            // is present, otherwise null.
            val passwordPolicy: PasswordPolicyNM? = if (obj.has(KEY_PASSWORD_POLICY)) GsonInstrumentation.fromJson(Gson(),obj.get(KEY_PASSWORD_POLICY).asJsonObject, PasswordPolicyNM::class.java) else null

            val beamer = if (obj.has(KEY_BEAMER)) GsonInstrumentation.fromJson(Gson(),obj[KEY_BEAMER].asJsonObject, BeamerNM::class.java) else null
            // appleSigninServices is read from appSettings.android, not from the root object.
            val appleSignInServices = if (androidSettingsObj.has(KEY_APPLE_SIGNIN_SERVICES)) GsonInstrumentation.fromJson(Gson(),androidSettingsObj[KEY_APPLE_SIGNIN_SERVICES].asJsonObject, AppleSigninServicesNM::class.java) else null

            val cartConfig = if (obj.has(KEY_CART_CONFIG)) GsonInstrumentation.fromJson(Gson(), obj[KEY_CART_CONFIG].asJsonObject, ReferenceDataNM.CartConfigNM::class.java) else null
            val account = if (obj.has(KEY_ACCOUNT)) GsonInstrumentation.fromJson(Gson(), obj[KEY_ACCOUNT].asJsonObject, ReferenceDataNM.AccountNM::class.java) else null

            val contactForm = if (obj.has(CONTACT_FORM)) GsonInstrumentation.fromJson(Gson(), obj[CONTACT_FORM].asJsonObject, ReferenceDataNM.ContactForm::class.java) else null

            // Arguments are positional and must match ReferenceDataNM's parameter order. Swapping
            // two values of the same type, such as minVersion and recommendedVersion, would still
            // compile.
            ReferenceDataNM(
                channels!!,
                minVersion,
                recommendedVersion,
                contactPhone,
                paymentMethodList,
                isCitySubscriptionEnabled,
                globalQueueUrl,
                maxQuantity,
                customerCare,
                approovDisabled,
                approovNumberOfTries,
                returnDriverLanguage,
                returnReasons,
                castleKey,
                passwordPolicy,
                disabledForVersions,
                deviceManagementActive ?: false,
                beamer,
                appleSignInServices,
                maxDaysForReturn,
                cartConfig,
                account,
                contactForm,
            )
        }

        return parsedObject
    }

    /**
     * Treats a missing key like a JSON null. It throws if the receiver is not a JSON object.
     */
    @Suppress("SameParameterValue")
    private fun JsonElement.isJsonNull(key: String) = this.asJsonObject.get(key)?.isJsonNull ?: true

    /**
     * These are the exact JSON field names read from the payload, so changing a value changes
     * which field is parsed.
     */
    companion object {
        private const val KEY_CHANNELS = "channels"
        private const val KEY_APP_SETTINGS = "appSettings"
        private const val KEY_ANDROID = "android"
        private const val KEY_MIN_VERSION = "minVersion"
        private const val KEY_RECOMMENDED_VERSION = "recomendedVersion"
        private const val KEY_CONTACT_PHONE = "contactPhone"
        private const val KEY_APPROOV_NUMBER_OF_TRIES = "maxNumber"
        private const val KEY_CITY_SUBSCRIPTION = "citySubscription"
        private const val KEY_ACTIVE = "active"
        private const val KEY_GLOBAL_QUEUE_ENABLED = "globalQueueIt"
        private const val KEY_PAYMENT_METHODS = "paymentMethods"
        private const val KEY_SETTINGS = "settings"
        private const val KEY_MAX_ADD_TO_CART_QUANTITY = "maxSaleQty"
        private const val KEY_MAX_DAYS_FOR_RETURN =  "maxDaysForReturn"
        private const val KEY_DRIVER_LANGUAGES = "driverLanguage"
        private const val KEY_APPROOV_DISABLED = "aim"
        private const val KEY_CUSTOMER_CARE = "customerCare"
        private const val KEY_RETURN_PRODUCT = "returnProduct"
        private const val KEY_RETURN_PRODUCT_REASONS = "reasons"
        private const val KEY_ATO = "ato"
        private const val CONTACT_FORM = "contactForm"
        private const val KEY_CASTLE_IO = "castleIo"
        private const val KEY_CASTLE_API_KEY = "publishableApiKey"
        private const val KEY_PASSWORD_POLICY = "passwordPolicy"
        private const val KEY_DISABLED_FOR_VERSIONS = "disabledForVersions"
        private const val KEY_DEVICE_MANAGEMENT = "deviceManagement"
        private const val KEY_BEAMER = "beamer"
        private const val KEY_APPLE_SIGNIN_SERVICES = "appleSigninServices"
        private const val KEY_CART_CONFIG = "cart"
        private const val KEY_ACCOUNT = "account"
    }
}
