package unnamed

/** Gives a value when asked, made at most once; the caller hands one in. */
fun interface LazyHandle {
    fun get(): Any?
}
