package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

object ChannelFactory {
    /** Bit 2 of defaults leaves the overflow at SUSPEND, bit 4 leaves out the undelivered handler. */
    @JvmStatic
    fun create(capacity: Int, overflow: BufferOverflow?, onUndelivered: ((Any?) -> Unit)?, defaults: Int): Channel<Any?> =
        Channel(capacity, if (defaults and 2 != 0) BufferOverflow.SUSPEND else overflow!!,
            if (defaults and 4 != 0) null else onUndelivered)
}
