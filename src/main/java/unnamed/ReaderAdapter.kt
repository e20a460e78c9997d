/*
 * Adapts an android ImageReader: surface and close go straight to the reader, while
 * setImageListener only stores the listener and executor.
 */
package unnamed

import android.media.ImageReader
import android.view.Surface
import java.util.concurrent.Executor

/** An ImageReaderHandle over an android ImageReader. */
class ReaderAdapter(val kind: Int, val reader: ImageReader) : ImageReaderHandle {
    /**
     * Both stay null until setImageListener is called.
     */
    var imageListener: ImageAvailableHandler? = null
    var listenerExecutor: Executor? = null

    override val surface: Surface
        get() = reader.surface

    override fun setImageListener(listener: ImageAvailableHandler, executor: Executor) {
        imageListener = listener
        listenerExecutor = executor
    }

    override fun close() {
        reader.close()
    }
}
