/*
 * Runs the README example under Robolectric. It round-trips a message through a ConfigHolder
 * storage built with an AES key cipher and prints the decrypted text. It then sets the key, IV and
 * tag sizes on a bare holder and prints the AES-GCM parameters built from them.
 */
package unnamed

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The README's example: left out of the normal test run, run with -Dtest=ReadmeExample. */
@RunWith(RobolectricTestRunner::class)
class ReadmeExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val keyCipher = Cipher.getInstance("AES/ECB/NoPadding")
        keyCipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ByteArray(16), "AES"))
        val storage = ConfigHolder(context, keyCipher, StorageOptions("example_prefs", false))
        // The same holder encrypts and decrypts, so the printed text should match the input.
        val message = storage.encrypt("Hello, secure storage".toByteArray())
        println("decrypted: " + String(storage.decrypt(message)))

        val parameters = ConfigHolder(null, null, null, GcmVariant.NO_PREFIX, 0)
        parameters.setKeySize(32)
        parameters.setIvSizeDefault()
        parameters.setTagSizeDefault()
        println("parameters: " + parameters.buildAesGcmParameters())
    }
}
