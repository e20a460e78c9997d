/*
 * The three prefix variants that an HMAC parameter set carries.
 */
package unnamed

enum class HmacVariant { NO_PREFIX, PREFIXED, LEGACY }
