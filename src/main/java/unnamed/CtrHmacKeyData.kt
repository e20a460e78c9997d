/*
 * Bundles parameters, AES and HMAC keys, output prefix and optional id.
 */
package unnamed

class CtrHmacKeyData(
    val parameters: CtrHmacParameterSet,
    val aesKey: SecretBytes,
    val hmacKey: SecretBytes,
    val outputPrefix: ByteSeq,
    val idRequirement: Int?
)
