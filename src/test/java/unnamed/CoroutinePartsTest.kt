/*
 * Drives four coroutine uses of ConfigHolder under runBlocking: initialization that prepares a
 * host's data once, a message channel closed when its scope's job ends, a flow that holds one
 * value until a job completes, and a page load that awaits a deferred and rethrows its failure.
 */
package unnamed

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutinePartsTest {
    @Test
    fun initializationRunsOnceWithAndWithoutTasks() = runBlocking {
        val host = InitializationHost(mutableListOf("stored"))
        val task: (MutableList<Any?>) -> Unit = { data -> data.add("migrated") }
        val withTasks = ConfigHolder(host, listOf(task))
        // Four calls, three of them launched, yet the task must run once, or "migrated" would
        // appear twice.
        List(3) { launch { withTasks.runCollectAndRelease() } }.forEach { it.join() }
        withTasks.runCollectAndRelease()
        assertEquals(listOf("stored", "migrated"), host.data)
        assertEquals(listOf("stored", "migrated"), host.resultSink.latest!!.data)
        assertTrue(host.resultSink.latest!!.inTransaction)

        val plainHost = InitializationHost(mutableListOf("stored"))
        val plain = ConfigHolder(plainHost, null)
        plain.runCollectAndRelease()
        // initialize copies the data into a new list, so "later" cannot reach a published result;
        // the second run must not publish a fresh one.
        plainHost.data.add("later")
        plain.runCollectAndRelease()
        assertEquals(listOf("stored"), plainHost.resultSink.latest!!.data)
        assertFalse(plainHost.resultSink.latest!!.inTransaction)
    }

    @Test
    fun scopeMessageQueueClosesWhenTheJobCompletes() {
        val job = Job()
        var cleanedWith: Throwable? = null
        val queue = ConfigHolder(ScopeOwner(job), { cause -> cleanedWith = cause }, null)
        val channel = queue.random as Channel<*>
        assertFalse(channel.isClosedForSend)
        // A bare Job has no children, so cancel completes it at once and runs its completion
        // handlers before returning; the checks need no wait.
        job.cancel()
        assertTrue(cleanedWith is CancellationException)
        assertTrue(channel.isClosedForSend)

        // EmptyCoroutineContext holds no Job, so no job end can close this channel.
        val unowned = ConfigHolder(ScopeOwner(EmptyCoroutineContext), { cleanedWith = null }, null)
        assertFalse((unowned.random as Channel<*>).isClosedForSend)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun sourceFlowGivesTheValueAndEndsWithTheJob() = runBlocking {
        val job = Job()
        val flow = ConfigHolder({ "source value" }, MessageBridge(), job).secretKey as Flow<Any?>
        val collected = async { flow.toList() }
        // The pause gives an early end time to show; the flow must stay open while the job is
        // active.
        delay(100)
        assertFalse(collected.isCompleted)
        job.complete()
        assertEquals(listOf("source value"), collected.await())
    }

    @Test
    fun pageLoadAwaitsThePageAndRethrowsItsFailure() = runBlocking {
        val second = CompletableDeferred<Any?>()
        val failed = CompletableDeferred<Any?>().apply { completeExceptionally(IllegalStateException("page lost")) }
        val store = CacheStore(listOf(CompletableDeferred<Any?>("first"), second, failed))
        val loading = async { PageLoadCoroutine(store, 1)() }
        second.complete("second")
        assertEquals("second", loading.await())
        assertEquals("first", PageLoadCoroutine(store, 0)())
        // The load is a suspend call, so it runs in its own runBlocking inside the assertThrows
        // block.
        assertEquals("page lost", assertThrows<IllegalStateException> { runBlocking { PageLoadCoroutine(store, 2)() } }.message)
    }
}
