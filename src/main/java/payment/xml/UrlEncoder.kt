/*
 * Turns a map of names to value lists into a form-encoded body, percent-encoding names and values
 * with the given charset.
 */
package payment.xml

import java.net.URLEncoder

// Builds a form-encoded body ("name=value&name=value") as UTF-8 bytes; each value of a name gets its own pair.
fun encodeParams(parameters:Map<String,List<String>>, encoding:String): ByteArray {
        val result = StringBuilder()
        val iterator = parameters.entries.iterator()
        while (iterator.hasNext()) {
            val parameter = iterator.next()
            // The name is encoded once per entry and reused for each of its values; an unsupported
            // charset name makes URLEncoder throw UnsupportedEncodingException.
            val encodedName: String = URLEncoder.encode(parameter.key, encoding)
            val valueIterator = parameter.value.iterator()
            while (valueIterator.hasNext()) {
                val value: String = URLEncoder.encode(valueIterator.next(), encoding)
                result.append(encodedName).append("=").append(value)
                if (valueIterator.hasNext()) result.append("&")
            }
            // A separator is added only when another value or entry follows, so {a=[1,2], b=[x y]}
            // yields "a=1&a=2&b=x+y" with no trailing "&".
            if (iterator.hasNext()) result.append("&")
        }
        return result.toString().toByteArray()
    }
