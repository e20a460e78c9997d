/*
 * A mutable int held in a volatile field, visible across threads.
 */
package unnamed

class IntBox(@Volatile var value: Int)
