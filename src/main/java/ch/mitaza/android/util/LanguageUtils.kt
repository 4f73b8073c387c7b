/*
 * Joins a list of language codes into one string: each of four codes, matched case-insensitively,
 * is mapped to a fixed string and prefixed with ", ". An empty list gives null.
 */
package ch.mitaza.android.util

import java.util.Locale

fun List<String>.languagesAsFlags(): String? {
    return if (this.isNotEmpty()) {
        asSequence()
            .map {
                when (it.lowercase(Locale.getDefault())) {
                    "en" -> "\uD83C\uDDEC\uD83C\uDDE7"
                    "fr" -> "\uD83C\uDDEB\uD83C\uDDF7"
                    "de" -> "\uD83C\uDDE9\uD83C\uDDEA"
                    "it" -> "\uD83C\uDDEE\uD83C\uDDF9"
                    else -> null
                }
            }
            .joinToString(separator = "") { ", $it" }.substring(1)
    }
    else null
}
