package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job

/** A scope's job. As a context element it stands for itself, so the context's job key finds it. */
@OptIn(InternalForInheritanceCoroutinesApi::class)
class Cancellable(job: Job) : Job by job {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = super<Job>.get(key)

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = super<Job>.fold(initial, operation)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = super<Job>.minusKey(key)

    override fun plus(context: CoroutineContext): CoroutineContext = super<Job>.plus(context)

    /** Runs the handler with the completion cause once the job completes. */
    fun onCompletion(handler: (Throwable?) -> Unit) {
        invokeOnCompletion(handler)
    }
}
