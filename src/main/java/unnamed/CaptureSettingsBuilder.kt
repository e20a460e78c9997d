package unnamed

/** Collects the capture settings that an unpacker sets. */
class CaptureSettingsBuilder {
    val settings = HashMap<String, Any?>()

    fun build(): Map<String, Any?> = HashMap(settings)
}
