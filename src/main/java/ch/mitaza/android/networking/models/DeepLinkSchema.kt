/*
 * Turns a Pattern's pattern string into a Java regex to test URLs and pull out ids: * becomes .*,
 * and :id becomes a capture group.
 */
package ch.mitaza.android.networking.models

fun Pattern.hasId(): Boolean {
    return this.pattern.contains(":id")
}

fun Pattern.id(url: String): String? {
    // Example: "/sale/:id" becomes "/sale/(\\d+)", so url "/sale/42" returns "42", while a
    // non-numeric id returns null.
    val regex = this.pattern.replace("*", ".*").replace(":id", "(\\d+)")
    val pattern = java.util.regex.Pattern.compile(regex)
    val matcher = pattern.matcher(url)
    return if (matcher.find() && matcher.groupCount() >= 1) {
        matcher.group(1)
    } else null
}

fun Pattern.matches(url: String, trailingSlash: Boolean = false): Boolean {
    // Here :id accepts any text, the query string is cut off before matching, and trailingSlash
    // anchors the end with an optional slash.
    val regex = this.pattern.replace("*", ".*").replace(":id", "(.*)?") + (if (trailingSlash) "\\/?$" else "")
    return java.util.regex.Pattern.compile(regex).matcher(url.substringBefore("?")).find()
}
