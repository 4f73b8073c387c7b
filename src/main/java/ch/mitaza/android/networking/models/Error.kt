package ch.mitaza.android.networking.models

data class Error(
    val title: String,
    val code: String,
    val type: String
) {
    /**
     * True only when code exactly equals one of these five strings.
     */
    val isForAddress = code in arrayOf("1000", "1001", "1002", "1003", "1006")
}
