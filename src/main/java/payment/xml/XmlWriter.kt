package payment.xml

import android.text.Html

/**
 * Builds an XML document as text, one element per line, with nesting shown by one tab per level.
 */
class XmlWriter {

    val builder = StringBuilder()

    private var indent = 0

    init {
        // The declaration is written once, on construction, so each writer holds exactly one
        // document.
        builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
    }

    /**
     * Writes one element at the current indentation. Attribute values are always escaped,
     * the text only when [escape] is set; nested elements come from [block].
     */
    fun element(
        name: String,
        attributes: Map<String, Any>? = null,
        text: String = "",
        escape: Boolean = true,
        block: (XmlWriter.() -> Unit)? = null,
    ) {
        with(builder) {
            append("\t".repeat(indent))
            append("<" + name)
            attributes?.forEach {
                val k = it.key
                val v = escapeXml(it.value.toString())
                append(" $k=\"$v\"")
            }
            append(">")
            // Text passed with escape off must already be valid XML content.
            val safeText = if (escape) escapeXml(text) else text
            append(safeText)
            // With a block, the closing tag goes on its own line at the parent's indentation;
            // without one, it follows the text on the same line.
            if (block != null) {
                append('\n')
                indent++
                block()
                indent--
                append("\t".repeat(indent))
            }
            append("</" + name + ">")
            append('\n')
        }
    }

    // The HTML escaper writes runs of spaces with an entity that XML does not define.
    private fun escapeXml(s: String): String = Html.escapeHtml(s).replace("&nbsp;", " ")
}
