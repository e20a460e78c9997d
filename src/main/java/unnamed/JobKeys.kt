package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

object JobKeys {
    @JvmField
    val JOB_KEY: CoroutineContext.Key<Job> = Job
}
