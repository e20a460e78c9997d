/*
 * Holds a variant and flag, plus an edge and two readers that start null.
 */
package unnamed

class CaptureNodeState(val variant: Int, val z: Boolean) {
    var inputEdge: CaptureInputEdge? = null
    var mainReader: SafeCloseReader? = null
    var secondaryReader: SafeCloseReader? = null
}
