/*
 * The five hash types an HMAC parameter set can name.
 */
package unnamed

enum class HmacHashType { SHA1, SHA224, SHA256, SHA384, SHA512 }
