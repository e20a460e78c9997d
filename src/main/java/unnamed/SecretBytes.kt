/*
 * Wraps a byte sequence; tests pass AES and HMAC keys in it.
 */
package unnamed

class SecretBytes(val bytes: ByteSeq)
