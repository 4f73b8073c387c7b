/*
 * Models an API error response: an error whose code is compared against the companion's code
 * constants, plus free-form JSON context. The two getters re-parse that context on every access
 * with one shared Gson, yielding either sale-id keys or a saleIds list. Both give null when
 * context is null or the JSON does not fit.
 */
package ch.mitaza.android.networking.models

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class DetailedErrorNM(
	val error: Error?,
	val context: JsonObject?) : GenericResponseNM() {

	fun errorCode(): String? {
		return error?.code
	}

	companion object {
		const val ATO_CHALLENGE = "4001"
		const val ATO_DENY = "4002"
		const val ATO_DENY_UNTRUSTABLE = "4003"
		const val ATO_WRONG_EXPIRED_OTP = "4010"
		const val CHECKOUT_ADDRESS_NOT_IN_GEO_PERIMETER_MESSAGE_IDENTIFIER = "1003"
		const val CHECKOUT_ADDRESS_FAILED_VALIDATION_MESSAGE_IDENTIFIER = "1001"
		const val CHECKOUT_ADDRESS_FAILED_B2B_INTERNATIONAL_VALIDATION_MESSAGE_IDENTIFIER = "1004"
		const val CHECKOUT_ADDRESS_INVALID_MESSAGE_IDENTIFIER = "1000"
		const val CHECKOUT_ADDRESS_NO_GEO_COORDINATES_MESSAGE_IDENTIFIER = "1002"
		const val CHECKOUT_ADDRESS_PARTIAL_GEO_DISCOVERY_MESSAGE_IDENTIFIER = "1006"
		const val CHECKOUT_SALE_TOTAL_AMOUNT_LOWER_THAN_MINIMAL_AMOUNT_IDENTIFIER = "1005"
		const val CHECKOUT_STOCK_ERROR = "9030"
		const val CUSTOMER_ORDER_ADDRESS_INVALID_ORDER_IDENTIFIER = "2101"
		const val CUSTOMER_ORDER_ADDRESS_UPDATE_FORBIDDEN_IDENTIFIER = "2102"
		const val CUSTOMER_RMA_REQUEST_NOT_ALLOWED_IDENTIFIER = "2000"
		const val PERSONAL_DATA_FIELDS_ERROR = "2098"
		const val CART_ADD_ITEM_ALREADY_IN_CART = "3102"
		const val CART_ADD_OUT_OF_STOCK = "3105"
		const val CART_ADD_QTY_RESERVED = "3106"
		const val CART_ADD_ONCE_NOT_ALLOWED = "3103"
		const val CART_ADD_PURCHASE_LIMIT_REACHED = "3104"
		const val CART_REMOVE_ITEM_BY_SALE_IDS_ERROR = "3010"
		const val CART_REMOVE_ITEM_BY_SALE_IDS_NO_ITEMS = "3011"

		/**
		 * Shared by both context getters so that no access builds a new Gson.
		 */
		private val gson = Gson()
    }

	val minAmountSaleIds: List<String>?
		get() {
			if (context != null) {
				try {
					// Example: context {"12": 5, "34": 7} yields ["12", "34"]; a
					// JsonSyntaxException yields null, while other exceptions propagate.
					val type = object : TypeToken<Map<String, Any>>() {}.type
					return gson.fromJson<Map<String, Any>>(context, type)?.keys?.toList()
				} catch (e: JsonSyntaxException) {}
			}
			return null
		}

	val saleIds: List<Long>?
		get() {
			try {
				// Reads context through SaleIdsContext and returns its saleIds; a null context
				// short-circuits to null.
				return context?.let { gson.fromJson(it, SaleIdsContext::class.java).saleIds }
			} catch (e: JsonSyntaxException) {}
			return null
		}

	fun isATOError(): Boolean {
		// Checks ATO_CHALLENGE, ATO_DENY and ATO_WRONG_EXPIRED_OTP only; any other code, or a null
		// code, gives false.
		return errorCode() == ATO_CHALLENGE || errorCode() == ATO_DENY || errorCode() == ATO_WRONG_EXPIRED_OTP
	}
}
