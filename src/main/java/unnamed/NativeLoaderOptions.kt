/*
 * Holds a single int value that cannot change after construction.
 */
package unnamed

class NativeLoaderOptions(val value: Int)
