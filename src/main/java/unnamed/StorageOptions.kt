package unnamed

/** Where the secure storage keeps its values, and whether a failed migration wipes them. */
class StorageOptions(private val sharedPreferencesName: String, val resetOnError: Boolean) {
    fun getSharedPreferencesName(): String = sharedPreferencesName
}
