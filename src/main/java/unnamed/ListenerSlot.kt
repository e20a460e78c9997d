/*
 * A mutable slot for one node listener, null until one is set.
 */
package unnamed

class ListenerSlot {
    var listener: NodeListener? = null
}
