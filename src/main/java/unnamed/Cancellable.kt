package unnamed

import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job

/** A scope's job. */
@OptIn(InternalForInheritanceCoroutinesApi::class)
class Cancellable(job: Job) : Job by job {
    /** Runs the handler with the completion cause once the job completes. */
    fun onCompletion(handler: (Throwable?) -> Unit) {
        invokeOnCompletion(handler)
    }
}
