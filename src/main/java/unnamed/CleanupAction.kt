package unnamed

/** Called with the cause when a scope completes; the caller hands one in. */
fun interface CleanupAction {
    fun invoke(cause: Throwable?)
}
