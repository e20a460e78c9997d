/*
 * Wraps a byte array as given, exposed through data without a copy.
 */
package unnamed

class ByteSeq(val data: ByteArray)
