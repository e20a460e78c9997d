package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Holds the data that initialization tasks prepare, and the newest result read from it. */
class InitializationHost(val data: MutableList<Any?>) {
    private val lock = Mutex()
    val resultSink = ResultSink()

    fun transactionScope() = TransactionScope()

    inner class TransactionScope {
        /** Runs the block under the host's lock and returns its result. */
        suspend fun run(block: InitializationBlock): Any? = lock.withLock { block.invoke() }
    }

    class ResultSink {
        @Volatile
        var latest: InitResult? = null
            private set

        fun publish(result: InitResult) {
            latest = result
        }
    }

    companion object {
        @JvmStatic
        fun initialize(host: InitializationHost, inTransaction: Boolean): InitResult =
            InitResult(ArrayList(host.data), inTransaction)
    }
}
