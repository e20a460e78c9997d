package unnamed

/** Makes a new dependency on each call. */
interface DependencyFactory {
    fun get(): Any
}
