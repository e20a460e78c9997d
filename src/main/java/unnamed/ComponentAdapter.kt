/*
 * An empty class: no fields and no methods of its own.
 */
package unnamed

class ComponentAdapter
