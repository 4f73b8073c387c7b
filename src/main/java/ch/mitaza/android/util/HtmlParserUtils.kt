package ch.mitaza.android.util

/**
 * Turns the deal/product description sent by the backend (an HTML fragment) into a whole page for
 * the description WebView (loaded with base URL file:///android_asset/).
 */
object HtmlParserUtils {

    @JvmStatic
    fun dealsDetailsDataToHtml(data: String?): String? {
        if (data == null) return null
        return "<html><head>" +
                "<meta charset=\"utf-8\"/>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>" +
                "<style>body{margin:0;padding:0;font-family:sans-serif;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>" +
                "</head><body>" + data + "</body></html>"
    }
}
