/*
 * Always throws UnsupportedOperationException without a message, so it never returns normally.
 */
package unnamed

object UnsupportedFeatures {
    @JvmStatic
    fun notSupported() {
        throw UnsupportedOperationException()
    }
}
