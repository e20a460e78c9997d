/*
 * A data class, so equal sizes and variant make sets equal.
 */
package unnamed

data class SivParameterSet(val keySize: Int, val ivSize: Int, val tagSize: Int, val variant: SivVariant)
