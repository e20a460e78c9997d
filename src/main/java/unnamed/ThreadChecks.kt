/*
 * Throws IllegalStateException unless called on the thread of the main looper.
 */
package unnamed

import android.os.Looper

object ThreadChecks {
    @JvmStatic
    fun checkMainThread() {
        Checks.checkState("Not in application's main thread", Looper.getMainLooper().isCurrentThread)
    }
}
