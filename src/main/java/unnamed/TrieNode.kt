package unnamed

/** A trie of code points; each node keeps the entry whose code points end there. */
class TrieNode(initialSize: Int) {
    val children = HashMap<Int, TrieNode>(initialSize)
    var entry: GlyphEntry? = null
        private set

    /** Walks the entry's code points start through end, making nodes as needed, and keeps it at the last. */
    fun put(entry: GlyphEntry, start: Int, end: Int) {
        var node = this
        for (position in start..end) {
            node = node.children.getOrPut(entry.codePointAt(position)) { TrieNode(1) }
        }
        node.entry = entry
    }
}
