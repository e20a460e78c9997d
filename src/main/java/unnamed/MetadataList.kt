package unnamed

import com.google.flatbuffers.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A FlatBuffers table of the emoji metadata. */
class MetadataList : Table() {
    val tablePosition: Int
        get() = bb_pos

    /** The offset of field n from the table's start, or 0 when the field is absent. */
    fun fieldOffset(n: Int): Int = __offset(n)

    companion object {
        /** Opens the table at position, by default the root table of the buffer. */
        @JvmStatic
        fun open(buffer: ByteBuffer, position: Int = buffer.order(ByteOrder.LITTLE_ENDIAN).getInt(buffer.position()) + buffer.position()) =
            MetadataList().apply { __reset(position, buffer.order(ByteOrder.LITTLE_ENDIAN)) }
    }
}
