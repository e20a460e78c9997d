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
        /** Opens the root table of a FlatBuffers buffer. */
        @JvmStatic
        fun open(buffer: ByteBuffer): MetadataList {
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            return open(buffer, buffer.getInt(buffer.position()) + buffer.position())
        }

        /** Opens the table at position of a little-endian buffer. */
        @JvmStatic
        fun open(buffer: ByteBuffer, position: Int) = MetadataList().apply { __reset(position, buffer) }
    }
}
