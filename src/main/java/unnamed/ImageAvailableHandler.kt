/*
 * Holds a capture node's state, fixed when the handler is made.
 */
package unnamed

class ImageAvailableHandler(val node: CaptureNodeState)
