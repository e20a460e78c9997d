package unnamed

/** Item index of the metadata list that holder keeps. */
class GlyphEntry(private val holder: ConfigHolder, val index: Int) {
    /** The table of this item, from the vector of tables in the list's field 6. */
    fun metadata(): MetadataList {
        val list = holder.keyName as MetadataList
        val buffer = list.byteBuffer
        val itemPosition = vectorStart(list, 6) + 4 + index * 4
        return MetadataList.open(buffer, buffer.getInt(itemPosition) + itemPosition)
    }

    /** The code point at position of this item's field 16 vector. */
    fun codePointAt(position: Int): Int {
        val item = metadata()
        return item.byteBuffer.getInt(vectorStart(item, 16) + 4 + position * 4)
    }

    private fun vectorStart(table: MetadataList, field: Int): Int {
        val vectorPosition = table.fieldOffset(field) + table.tablePosition
        return table.byteBuffer.getInt(vectorPosition) + vectorPosition
    }
}
