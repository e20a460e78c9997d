package unnamed

import android.content.Context

/** The values of the secure storage, kept in the preferences named by its options. */
class SecureStorage(private val context: Context, val options: StorageOptions) {
    /** Removes every stored entry, then tells the callback onSuccess(null). */
    fun deleteAll(request: MigrationRequest?, callback: ResultCallback?) {
        context.getSharedPreferences(options.getSharedPreferencesName(), Context.MODE_PRIVATE).edit().clear().commit()
        callback?.onSuccess(null)
    }

    companion object {
        @JvmStatic
        fun completeMigration(request: MigrationRequest?) {
            request?.completed = true
        }
    }
}
