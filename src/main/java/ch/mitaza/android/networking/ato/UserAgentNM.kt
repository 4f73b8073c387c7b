/*
 * Holds parsed user-agent details: browser, version, OS, platform, device, mobile flag.
 */
package ch.mitaza.android.networking.ato

data class UserAgentNM (
	val raw: String?,
	val browser: String?,
	val version: String?,
	val os: String?,
	val mobile: Boolean,
	val platform: String?,
	val device: String?,
	val family: String?
)
