/*
 * Holds one int value, fixed once the object is constructed.
 */
package unnamed

class LoaderState(val value: Int)
