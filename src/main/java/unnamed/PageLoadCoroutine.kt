package unnamed

import kotlinx.coroutines.Deferred

/**
 * Suspending body that waits for the deferred page at [pageIndex] of [owner]
 * and returns its result.
 */
class PageLoadCoroutine(
    private val owner: CacheStore,
    private val pageIndex: Int
) {
    suspend operator fun invoke(): Any? {
        val deferred: Deferred<*> = owner.pages[pageIndex]
        // Suspends until the page completes, rethrowing its failure or cancellation exception.
        return deferred.await()
    }
}
