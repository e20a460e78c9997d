package unnamed

object TextJoin {
    /** Concatenates the parts; a null part reads "null". */
    @JvmStatic
    fun join(vararg parts: String?): String = parts.joinToString("")
}
