/*
 * Builds the user-agent as name/version followed by the system agent string.
 */
package ch.mitaza.android.util

/**
 * Generates user-agent string for http requests
 * @return user-agent string
 */
fun userAgent(): String {
    var agent: String? = System.getProperty("http.agent", "")
    if (agent != null && agent.startsWith("Dalvik") && agent.contains(" ")) {
        // Moves a leading Dalvik token to the end: "Dalvik/2.1.0 (Linux)" becomes "(Linux)
        // Dalvik/2.1.0".
        agent = agent.substringAfter(" ") + " " +
                agent.substringBefore(" ")
    }
    val appVersion = "7.16.1".substringBefore('-')
    return "${StringUtils.capitalize("exampleStore")}/$appVersion $agent"
}
