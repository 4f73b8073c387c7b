/*
 * Writes one parameter element per map entry, in map iteration order, with the key as the name
 * attribute and the escaped value as text.
 */
package payment.xml

class ParameterListElement(private val parameters: Map<String, String>) : (XmlWriter) -> Unit {

    override fun invoke(writer: XmlWriter) {
        for (parameter in parameters) {
            val name = parameter.key
            val value = parameter.value
            writer.element("parameter", mapOf("name" to name), value)
        }
    }
}
