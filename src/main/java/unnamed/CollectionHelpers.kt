package unnamed

object CollectionHelpers {
    /** A copy of the list, or null for null. */
    @JvmStatic
    fun toList(list: List<*>?): List<*>? = if (list == null) null else ArrayList(list)
}
