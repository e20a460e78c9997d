/*
 * Reified helper so tests write assertThrows<T> { } instead of passing a Class.
 */
package unnamed

import org.junit.Assert.assertThrows

inline fun <reified T : Throwable> assertThrows(noinline block: () -> Unit): T = assertThrows(T::class.java, block)
