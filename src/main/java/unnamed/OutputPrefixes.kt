package unnamed

import java.nio.ByteBuffer

/** The bytes put before a key's output: a marker byte, then the key id as 4 big-endian bytes. */
object OutputPrefixes {
    @JvmField
    val EMPTY = ByteSeq(ByteArray(0))

    @JvmStatic
    fun forId(id: Int?): ByteSeq = prefix(1, id!!)

    @JvmStatic
    fun forLegacyId(id: Int?): ByteSeq = prefix(0, id!!)

    private fun prefix(marker: Byte, id: Int) = ByteSeq(ByteBuffer.allocate(5).put(marker).putInt(id).array())
}
