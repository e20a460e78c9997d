package unnamed

class QuirkSet(private val quirks: List<Any>) {
    /** The quirk of the given class, or null when the device has none. */
    fun get(quirkClass: Class<*>): Any? = quirks.firstOrNull { quirkClass.isInstance(it) }

    fun contains(quirkClass: Class<*>): Boolean = get(quirkClass) != null
}
