/*
 * Pairs a capture node's state with an int kind, both fixed.
 */
package unnamed

class NodeListener(val node: CaptureNodeState, val kind: Int)
