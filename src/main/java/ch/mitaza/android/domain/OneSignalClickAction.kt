/*
 * Turns a notification click payload of pipe-separated key=value pairs into a read-only set of
 * tags, triggers, deletions, actions and links. parse walks each pair and keeps the last value
 * seen for each recognised key, ignoring keys it does not know. It then pairs name lists with
 * value lists through fillValuesWithEmptyElements before calling the private constructor.
 */
package ch.mitaza.android.domain

class OneSignalClickAction private constructor(
    val tags: Map<String, String>?,
    val triggers: Map<String, String>?,
    val tagDelete: List<String>?,
    val triggerDelete: List<String>?,
    val actions: List<Action>?,
    val deepLink: String?,
    val externalLink: String?
) {
    companion object {
        /**
         * Parses a click action of the form
         * action=notify_product_interest,notify_collection_brand_interest
         * |dl=com.restock|openl=<link>
         * |tagd=tag1,tag2|tagn=tag1,tag2|tagv=tagval1,tagval2
         * |triggerd=t1,t2|triggern=t1,t2|triggerv=tv1,tv2
         *
         * @param obj the raw click action, may be null
         */
        fun parse(obj: String?): OneSignalClickAction {
            var kvPairs = obj?.trim()?.split("|")
            // Trimming and splitting an empty string gives one empty element. Clearing it stops an
            // empty payload from failing the key=value check, so null or blank input gives an
            // object with every field null.
            if (kvPairs != null && kvPairs.size == 1 && kvPairs[0].isEmpty()) {
                kvPairs = ArrayList()
            }
            var tagNames: List<String>? = null
            var tagValues: ArrayList<String>? = null
            var triggerNames: List<String>? = null
            var triggerValues: ArrayList<String>? = null
            var tagsDelete: List<String>? = null
            var triggersDelete: List<String>? = null
            var actions: ArrayList<Action>? = null
            var deepLink: String? = null
            var externalLink: String? = null

            for (item in kvPairs.orEmpty()) {
                val kv = item.split("=")
                // A pair with no = stops the whole parse with IllegalStateException.
                if (kv.size < 2) {
                    throw IllegalStateException("Click action must have a key=value format")
                }

                val key = kv[0]
                val value = kv[1]

                when (key) {
                    "action" -> actions = value.split(",").map {
                        // Any action name outside these five throws, so one unknown entry rejects
                        // the whole payload.
                        when (it) {
                            "notify_collection_brand_interest" -> Action.NOTIFY_COLLECTION_BRAND_INTEREST
                            "notify_product_brand_interest" -> Action.NOTIFY_PRODUCT_BRAND_INTEREST
                            "notify_product_interest" -> Action.NOTIFY_PRODUCT_INTEREST
                            "subscribe" -> Action.SUBSCRIBE
                            "reactivate_pushnotif" -> Action.REACTIVATE_PUSH
                            else -> throw IllegalStateException("Unknown Action $it")
                        }
                    }.toMutableList() as ArrayList<Action>
                    "dl" -> deepLink = value
                    "tagn" -> tagNames = value.split(",")
                    "tagv" -> tagValues = ArrayList(value.split(","))
                    "openl" -> externalLink = value
                    "tagd" -> tagsDelete = value.split(",")
                    "triggerd" -> triggersDelete = value.split(",")
                    "triggern" -> triggerNames = value.split(",")
                    "triggerv" -> triggerValues = ArrayList(value.split(","))
                }
            }

            // The names decide the map size: zip drops extra values, and padding supplies "" for
            // missing ones. For example, tagn=a,b,c|tagv=1 gives {a=1, b=, c=}. Values with no
            // names give a null map.
            return OneSignalClickAction(
                fillValuesWithEmptyElements(tagNames, tagValues)?.let { tagNames?.zip(it)?.toMap() },
                fillValuesWithEmptyElements(triggerNames, triggerValues)?.let {triggerNames?.zip(it)?.toMap()},
                tagsDelete,
                triggersDelete,
                actions,
                deepLink,
                externalLink
            )
        }

        /**
         * Returns null when keys is null and a new list when values is null. Otherwise it pads
         * values in place with empty strings until it is as long as keys. For example, 3 keys and
         * 1 value give missing = 2, so two "" are appended.
         */
        private fun fillValuesWithEmptyElements(keys: List<String>?, values: MutableList<String>?): List<String>? {
            if (keys == null) return null
            val vals = values?: mutableListOf()
             if (vals.size < keys.size) {
                 val missing = keys.size - vals.size
                 for (i in 1.rangeTo(missing)) vals.add("")
             }
            return vals
        }
    }
}
