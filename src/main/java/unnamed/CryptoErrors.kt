/*
 * Always throws GeneralSecurityException with the given message, so it never returns normally.
 */
package unnamed

import java.security.GeneralSecurityException

object CryptoErrors {
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun raise(message: String) {
        throw GeneralSecurityException(message)
    }
}
