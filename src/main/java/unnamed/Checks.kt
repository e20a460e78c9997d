/*
 * Throws IllegalStateException or IllegalArgumentException with the message when the condition is
 * false; the message comes first.
 */
package unnamed

object Checks {
    @JvmStatic
    fun checkState(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }

    @JvmStatic
    fun checkArgument(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }
}
