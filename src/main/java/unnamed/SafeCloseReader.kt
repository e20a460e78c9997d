package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/** Closes its reader once, however often close is called. */
class SafeCloseReader(val reader: ImageReaderHandle) {
    val closed = AtomicBoolean()

    fun close() {
        if (closed.compareAndSet(false, true)) {
            reader.close()
        }
    }
}
