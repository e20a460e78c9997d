/*
 * Checks, on Robolectric's main looper, how a ConfigHolder built from a capture config lays out
 * node state, input edge and JpegMetadataFixer, and how startCaptureSessions releases them. The
 * second test expects a missing unpacker, a custom reader option or construction on another thread
 * to throw.
 */
package unnamed

import android.os.Looper
import android.util.Size
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaptureNodeTest {
    private val size = Size(640, 480)
    /**
     * Every config gets this unpacker, so construction avoids the missing-unpacker failure that
     * the second test provokes.
     */
    private val unpacker = object : ConfigUnpacker {
        override fun unpack(config: CaptureUseCaseConfig, builder: CaptureSettingsBuilder) {
            builder.settings["unpacked"] = true
        }
    }

    private fun config(vararg options: Pair<String, Any?>) =
        CaptureUseCaseConfig(mapOf(UseCaseOptions.OPTION_CONFIG_UNPACKER to unpacker, *options))

    /**
     * DeviceQuirkRegistry is one Kotlin object for the whole process, so quirks would leak into
     * later tests otherwise.
     */
    @After
    fun clearQuirks() {
        DeviceQuirkRegistry.quirks = QuirkSet(emptyList())
    }

    @Test
    fun captureNodeBuildsItsReadersAndReleasesThem() {
        DeviceQuirkRegistry.quirks = QuirkSet(listOf(IncorrectJpegMetadataQuirk()))
        val single = ConfigHolder(config(), size, null, false)
        val node = single.cipher as CaptureNodeState
        val edge = single.secretKey as CaptureInputEdge
        assertEquals(listOf(256), edge.outputFormats)
        assertNotNull(edge.surface!!.surface)
        assertNull(edge.secondarySurface)
        assertNull(node.secondaryReader)
        assertEquals(0, edge.primaryListener.listener!!.kind)
        assertEquals(2, edge.secondaryListener.listener!!.kind)
        assertTrue((single.random as JpegMetadataFixer).quirkPresent)

        // With requested format 32 and true as the last argument, the outputs become just [32] and
        // the primary listener takes kind 1.
        val requested = ConfigHolder(config(ImageFormatOptions.OPTION_REQUESTED_FORMAT to 32), size, null, true)
        assertEquals(listOf(32), (requested.secretKey as CaptureInputEdge).outputFormats)
        assertEquals(1, (requested.secretKey as CaptureInputEdge).primaryListener.listener!!.kind)
        // OPTION_BUFFER_FORMAT is the key getInputFormat reads; with no format requested the
        // outputs follow it.
        assertEquals(listOf(35), (ConfigHolder(config(CaptureUseCaseConfig.OPTION_BUFFER_FORMAT to 35), size, null, false)
            .secretKey as CaptureInputEdge).outputFormats)

        val double = ConfigHolder(config(ImageFormatOptions.OPTION_OUTPUT_MODE to 1), size, null, false)
        val doubleNode = double.cipher as CaptureNodeState
        val doubleEdge = double.secretKey as CaptureInputEdge
        assertEquals(listOf(32, 256), doubleEdge.outputFormats)
        assertNotNull(doubleEdge.secondarySurface)

        // Releasing completes the surfaces' termination futures at once, but the reader closes are
        // queued on the main looper and wait until it is idled.
        single.startCaptureSessions()
        double.startCaptureSessions()
        assertTrue(edge.surface!!.terminationFuture.isDone && doubleEdge.secondarySurface.terminationFuture.isDone)
        assertFalse(node.mainReader!!.closed.get())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(node.mainReader!!.closed.get())
        assertTrue(doubleNode.mainReader!!.closed.get() && doubleNode.secondaryReader!!.closed.get())
    }

    @Test
    fun captureNodeRefusesBadConfigsAndOtherThreads() {
        val missing = assertThrows<IllegalStateException> {
            ConfigHolder(CaptureUseCaseConfig(mapOf(TargetOptions.OPTION_TARGET_NAME to "Capture-1")), size, null, false)
        }
        assertEquals("Implementation is missing option unpacker for Capture-1", missing.message)
        // This config has an unpacker, so the failure comes from the custom reader option alone.
        assertThrows<UnsupportedOperationException> {
            ConfigHolder(config(CaptureUseCaseConfig.OPTION_CUSTOM_READER to Any()), size, null, false)
        }
        var offMain: Throwable? = null
        // runCatching keeps the failure from ending the thread, and join makes the write to
        // offMain visible below.
        val thread = Thread { offMain = runCatching { ConfigHolder(config(), size, null, false) }.exceptionOrNull() }
        thread.start()
        thread.join()
        assertTrue(offMain is IllegalStateException)
    }
}
