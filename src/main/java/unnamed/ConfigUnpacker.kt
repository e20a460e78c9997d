package unnamed

/** Turns a use case's config into capture settings; the caller puts one in the config. */
interface ConfigUnpacker {
    fun unpack(config: CaptureUseCaseConfig, builder: CaptureSettingsBuilder)
}
