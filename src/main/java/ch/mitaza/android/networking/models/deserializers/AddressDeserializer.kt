/*
 * Turns an address JSON element into an AddressNM with a fresh Gson, so the caller's context and
 * registered adapters are not used. It then sets defaultBilling by hand, because the API may send
 * that field either as a string or as a boolean. Null input gives null.
 */
package ch.mitaza.android.networking.models.deserializers

import ch.mitaza.android.networking.models.address.AddressNM
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.lang.reflect.Type

@Instrumented
class AddressDeserializer : JsonDeserializer<AddressNM?>{
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AddressNM? {
        json ?: return null

        val parsedObject = GsonInstrumentation.fromJson(Gson(), json, AddressNM::class.java)

        // This is the string that comes from the API
        var defaultBilling = ""
        // Each read swallows its own exception, so a missing key or a wrong type just leaves the
        // default. For example, "1" reads as "1" here and as false below, which gives true. A JSON
        // true reads as "true" here and as true below, which also gives true. A missing key makes
        // both reads fail, which gives false.
        try {
            defaultBilling = json.asJsonObject.get("default_billing").asString
        } catch (e: Exception){
            // do nothing
        }
        var defaultBillingAddressNM = false
        try {
            defaultBillingAddressNM = json.asJsonObject.get("default_billing").asBoolean
        } catch (e: Exception){
            // do nothing
        }

        // Here we manually handle the convertion from string to boolean
        parsedObject.defaultBilling = (defaultBilling == "1") || defaultBillingAddressNM
        return parsedObject
    }
}
