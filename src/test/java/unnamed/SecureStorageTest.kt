/*
 * Tests the ConfigHolder secure storage and its migration callback under Robolectric. The first
 * test encrypts with one holder and decrypts with others built on the same preferences name. It
 * expects a tampered ciphertext, or one made before deleteKey, to fail the AEAD tag check. The
 * second test builds migration-callback holders and checks which of success, error or reset
 * reaches a Recorder, and whether the stored preference survives.
 */
package unnamed

import android.content.Context
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val options = StorageOptions("secure_prefs", false)

    /**
     * Each call builds a fresh AES/ECB cipher with the same key bytes 0 to 15, and only the mode
     * differs, so the encrypt-mode and decrypt-mode holders below work with one stored key.
     */
    private fun keyCipher(mode: Int) =
        Cipher.getInstance("AES/ECB/NoPadding").apply { init(mode, SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")) }

    @Test
    fun storageCipherKeepsItsKeyWrappedAcrossConstructions() {
        val first = ConfigHolder(context, keyCipher(Cipher.ENCRYPT_MODE), options)
        val hello = first.encrypt("hello".toByteArray())
        val other = first.encrypt(ByteArray(40) { 7 })
        // encrypt adds 28 bytes to the 5-byte input, since 5 + 28 = 33.
        assertEquals(33, hello.size)
        assertEquals("hello", String(first.decrypt(hello)))
        assertArrayEquals(ByteArray(40) { 7 }, first.decrypt(other))

        // second gets a new cipher object in decrypt mode but reads the same preferences, so it
        // can decrypt hello only if the key was kept there.
        val second = ConfigHolder(context, keyCipher(Cipher.DECRYPT_MODE), options)
        assertEquals("hello", String(second.decrypt(hello)))
        // Changing one byte of the ciphertext must make the tag check throw AEADBadTagException.
        hello[20] = (hello[20] + 1).toByte()
        assertThrows<AEADBadTagException> { second.decrypt(hello) }

        // After deleteKey, a new holder on the same preferences name ends up with a different key,
        // so a ciphertext from first no longer authenticates.
        second.deleteKey(context)
        val third = ConfigHolder(context, keyCipher(Cipher.ENCRYPT_MODE), options)
        assertThrows<AEADBadTagException> { third.decrypt(other) }

        // With a null key cipher and its own preferences name, two separate holders still agree on
        // the key.
        val unwrapped = StorageOptions("plain_key_prefs", false)
        val sealed = ConfigHolder(context, null, unwrapped).encrypt("hello".toByteArray())
        assertEquals("hello", String(ConfigHolder(context, null, unwrapped).decrypt(sealed)))
    }

    /**
     * Records only whether onSuccess ran and the last error passed in, and ignores the result
     * value.
     */
    private class Recorder : ResultCallback {
        var success = false
        var error: Exception? = null
        override fun onSuccess(result: Any?) { success = true }
        override fun onError(e: Exception) { error = e }
    }

    @Test
    fun migrationResultReachesTheCallbackInEachBranch() {
        val prefs = context.getSharedPreferences("secure_prefs", Context.MODE_PRIVATE)
        prefs.edit().putString("entry", "value").commit()

        val request = MigrationRequest()
        val done = Recorder()
        // onSuccess is expected to mark the request completed and pass success on to the callback.
        ConfigHolder(SecureStorage(context, options), request, done, "AES").onSuccess(null)
        assertTrue(request.completed && done.success)

        val refused = Recorder()
        val keptRequest = MigrationRequest()
        // Without the reset flag, an error reaches the callback with the algorithm name in
        // parentheses, the request stays incomplete and the stored entry is left alone.
        ConfigHolder(SecureStorage(context, options), keptRequest, refused, "RSA_ECB").onError(Exception("bad"))
        assertTrue(refused.error!!.message!!.contains("(RSA_ECB)"))
        assertFalse(keptRequest.completed || refused.success)
        assertEquals("value", prefs.getString("entry", null))

        val reset = Recorder()
        val resetRequest = MigrationRequest()
        // With the second StorageOptions flag set to true, the same error clears the preferences
        // and reports success instead of the error.
        ConfigHolder(SecureStorage(context, StorageOptions("secure_prefs", true)), resetRequest, reset, "AES")
            .onError(Exception("bad"))
        assertTrue(reset.success && resetRequest.completed)
        assertNull(reset.error)
        assertNull(prefs.getString("entry", null))
    }
}
