package unnamed

import kotlinx.coroutines.CompletableDeferred

/** Tells whether a one-time piece of work has completed. */
class CompletionSignal {
    private val deferred = CompletableDeferred<Unit>()

    fun isCompleted(): Boolean = deferred.isCompleted

    fun complete(value: Unit): Boolean = deferred.complete(value)
}
