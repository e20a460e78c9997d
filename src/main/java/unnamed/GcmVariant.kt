/*
 * The three prefix variants that a GCM parameter set carries.
 */
package unnamed

enum class GcmVariant { NO_PREFIX, PREFIXED, LEGACY }
