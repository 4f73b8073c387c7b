package ch.mitaza.android.util

import java.io.PrintWriter
import java.io.StringWriter

/**
 * The stack trace as printStackTrace would print it.
 */
fun Throwable.toStackTraceString(): String {
    val writer = StringWriter()
    printStackTrace(PrintWriter(writer))
    return writer.toString()
}
