/*
 * A data class, so sets with equal sizes and variant are equal.
 */
package unnamed

data class GcmParameterSet(val keySize: Int, val ivSize: Int, val tagSize: Int, val variant: GcmVariant)
