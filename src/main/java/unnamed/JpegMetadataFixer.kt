/*
 * Holds a quirk set, null until set, and a flag starting false.
 */
package unnamed

class JpegMetadataFixer {
    var quirks: QuirkSet? = null
    var quirkPresent = false
}
