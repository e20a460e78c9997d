package unnamed

import android.util.Size
import android.view.Surface
import java.util.concurrent.CompletableFuture

/** A surface of a known size and format; closing it completes its termination future. */
class SizedSurface(val surface: Surface, val size: Size, val format: Int) {
    val terminationFuture = CompletableFuture<Void?>()

    fun close() {
        terminationFuture.complete(null)
    }
}
