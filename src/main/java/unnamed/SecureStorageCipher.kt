package unnamed

import android.content.Context

/** Encrypts the values of the secure storage under a key kept in the app's preferences. */
interface SecureStorageCipher {
    fun encrypt(input: ByteArray): ByteArray

    fun decrypt(input: ByteArray): ByteArray

    fun deleteKey(context: Context)
}
