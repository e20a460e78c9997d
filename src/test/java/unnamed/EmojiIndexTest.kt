/*
 * Builds FlatBuffers metadata lists in memory and checks the char array of ids and the code point
 * trie a ConfigHolder makes from one, plus empty and invalid lists.
 */
package unnamed

import com.google.flatbuffers.FlatBufferBuilder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EmojiIndexTest {
    /**
     * JUnit makes a new test object per test, so each test has a fresh builder that its item and
     * list calls share.
     */
    private val builder = FlatBufferBuilder()

    /** An item table: slot 0 (field offset 4) the id, slot 6 (field offset 16) the code points. */
    private fun item(id: Int, vararg codePoints: Int): Int {
        builder.startVector(4, codePoints.size, 4)
        // FlatBuffers builds vectors back to front, so adding in reverse keeps the code points in
        // order.
        codePoints.reversed().forEach { builder.addInt(it) }
        val vector = builder.endVector()
        builder.startTable(7)
        builder.addInt(0, id, 0)
        builder.addOffset(6, vector, 0)
        return builder.endTable()
    }

    /** The list table: slot 1 (field offset 6) the vector of items, absent when items is null. */
    private fun list(items: IntArray?): MetadataList {
        val vector = items?.let { builder.createVectorOfTables(it) }
        builder.startTable(2)
        vector?.let { builder.addOffset(1, it, 0) }
        builder.finish(builder.endTable())
        return MetadataList.open(builder.dataBuffer())
    }

    @Test
    fun metadataIndexFillsTheIdsAndTheTrie() {
        val index = ConfigHolder(null, list(intArrayOf(item(0x1F600, 0x1F600), item(0x263A, 0x263A, 0xFE0F))))
        // Two chars per item: the UTF-16 surrogate pair of 0x1F600, then 0x263A and a zero char.
        assertArrayEquals(charArrayOf('\uD83D', '\uDE00', '\u263A', '\u0000'), index.cipher as CharArray)
        val root = index.random as TrieNode
        assertEquals(0, root.children[0x1F600]!!.entry!!.index)
        val smiley = root.children[0x263A]!!
        // The entry sits on the node of its last code point, not this one.
        assertEquals(null, smiley.entry)
        assertEquals(1, smiley.children[0xFE0F]!!.entry!!.index)
    }

    @Test
    fun metadataIndexHandlesEmptyAndBadLists() {
        val empty = ConfigHolder(null, list(null))
        assertEquals(0, (empty.cipher as CharArray).size)
        assertTrue((empty.random as TrieNode).children.isEmpty())
        val bad = assertThrows<IllegalArgumentException> { ConfigHolder(null, list(intArrayOf(item(0x41)))) }
        assertEquals("invalid metadata codepoint length", bad.message)
    }
}
