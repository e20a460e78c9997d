package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope

/** The producer of the holder's flow: sends the source's value, then waits for the holder's job. */
class ProducerBlock(private val holder: ConfigHolder, private val continuation: Continuation<Any?>?, val kind: Int) {
    suspend fun invoke(scope: ProducerScope<Any?>) {
        scope.send((holder.keyName as ValueProvider).get())
        (holder.random as Job).join()
    }
}
