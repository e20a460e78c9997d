/*
 * A Runnable closing its reader; a null reader makes it a no-op.
 */
package unnamed

class ReaderCloser(private val reader: SafeCloseReader?, val kind: Int) : Runnable {
    override fun run() {
        reader?.close()
    }
}
