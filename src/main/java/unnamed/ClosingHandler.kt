package unnamed

import kotlinx.coroutines.channels.SendChannel

/** On completion calls the cleanup, then closes the holder's channel with the same cause. */
class ClosingHandler(private val cleanup: CleanupAction?, private val holder: ConfigHolder) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        cleanup?.invoke(cause)
        (holder.random as SendChannel<*>).close(cause)
    }
}
