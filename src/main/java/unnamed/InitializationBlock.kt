package unnamed

import kotlin.coroutines.Continuation

/** Runs each pending task of the holder on the host's data, then reads the data. */
class InitializationBlock(
    private val host: InitializationHost,
    private val holder: ConfigHolder,
    private val continuation: Continuation<Any?>?
) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(): Any? {
        for (task in holder.random as List<*>) {
            (task as (MutableList<Any?>) -> Unit).invoke(host.data)
        }
        return InitializationHost.initialize(host, true)
    }
}
