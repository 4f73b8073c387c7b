/*
 * Writes the first map's parameters and then the second's through XmlAttributes, both into the
 * same writer at its current depth.
 */
package payment.xml

internal class MapPairElements(
    private val firstParameters: Map<String, Any?>,
    private val secondParameters: Map<String, Any?>,
) : (XmlWriter) -> Unit {

    override fun invoke(builder: XmlWriter) {
        XmlAttributes.write(builder, firstParameters)
        XmlAttributes.write(builder, secondParameters)
    }
}
