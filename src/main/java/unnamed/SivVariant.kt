/*
 * The three prefix variants that a SIV parameter set carries.
 */
package unnamed

enum class SivVariant { NO_PREFIX, PREFIXED, LEGACY }
