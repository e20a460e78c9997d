package unnamed

/**
 * A data class whose equality covers key size, tag size, variant and hash.
 */
data class HmacParameterSet(val keySize: Int, val tagSize: Int, val variant: HmacVariant, val hashType: HmacHashType)
