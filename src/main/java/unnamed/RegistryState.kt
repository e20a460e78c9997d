/*
 * Holds four maps of entries, each fixed at construction.
 */
package unnamed

class RegistryState(
    val primaryEntries: Map<Any?, Any?>,
    val secondaryEntries: Map<Any?, Any?>,
    val tertiaryEntries: Map<Any?, Any?>,
    val quaternaryEntries: Map<Any?, Any?>
)
