package unnamed

import kotlin.coroutines.CoroutineContext

/** The owner of a coroutine scope, by its context. */
class ScopeOwner(private val context: CoroutineContext) {
    fun context(): CoroutineContext = context
}
