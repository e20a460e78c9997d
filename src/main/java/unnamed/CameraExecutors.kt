package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object CameraExecutors {
    private val io: Executor by lazy {
        Executors.newCachedThreadPool { runnable -> Thread(runnable, "camera-io").apply { isDaemon = true } }
    }

    /** One background executor shared by all callers. */
    @JvmStatic
    fun ioExecutor(): Executor = io

    /** Posts each task to the main looper. */
    @JvmStatic
    fun mainThreadExecutor(): Executor = Executor { task -> Handler(Looper.getMainLooper()).post(task) }
}
