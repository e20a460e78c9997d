/*
 * Option keys for a use case's output mode and requested format.
 */
package unnamed

object ImageFormatOptions {
    const val OPTION_OUTPUT_MODE = "imageFormat.outputMode"
    const val OPTION_REQUESTED_FORMAT = "imageFormat.requestedFormat"
}
