/*
 * Describes one rule by id, label and regex, with an optional required flag and strengthId.
 */
package ch.mitaza.android.networking.models

data class PolicyRulesNM(val id: String,
                         val isRequired: Boolean?,
                         val label: String,
                         val regex: String,
                         val strengthId: String?
)
