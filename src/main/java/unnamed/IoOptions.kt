/*
 * Names the single option key used for an I/O executor.
 */
package unnamed

object IoOptions {
    const val OPTION_IO_EXECUTOR = "io.executor"
}
