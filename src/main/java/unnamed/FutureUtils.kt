package unnamed

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

object FutureUtils {
    @JvmStatic
    fun wrap(future: CompletableFuture<*>) = Listenable(future)

    class Listenable(private val future: CompletableFuture<*>) {
        /** Runs the listener on the executor once the future completes, however it completes. */
        fun addListener(listener: Runnable, executor: Executor) {
            future.whenCompleteAsync({ _, _ -> listener.run() }, executor)
        }
    }
}
