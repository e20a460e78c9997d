/*
 * Three variants; CtrHmacParameterSet treats only NO_PREFIX as needing no id.
 */
package unnamed

enum class CtrHmacVariant { NO_PREFIX, PREFIXED, LEGACY }
