package unnamed

/** Gives a value when asked; the caller hands one in. */
fun interface ValueProvider {
    fun get(): Any?
}
