/*
 * Tests several unrelated ConfigHolder constructors under Robolectric. Each test builds a holder
 * with a different argument shape and checks one job: spanned text, a provider factory, cached
 * permission checks, the native library path, engine logging, the shared instance or a registry
 * snapshot. EncoderConfig and StateWrapper get their own checks. The tests share only the
 * application context, and getInstance hands every caller the same holder.
 */
package unnamed

import android.Manifest
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SmallJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun spannedTextMarksSpansLanguageAndUrl() {
        // With variant 19 and no text, the holder returns null rather than empty text.
        assertNull(ConfigHolder(null, null, null, null, 19).buildSpannedText())
        // In "ABC Paris", span 0 to 3 covers ABC and span 4 to 9 covers Paris.
        val spans = listOf(TextSpanInfo(TextSpanInfo.Kind.SPELL_OUT, 0, 3), LocaleSpanInfo(4, 9, "fr-FR"))
        val text = ConfigHolder("ABC Paris", spans, "en-US", "https://example.org", 19).buildSpannedText()!!
        assertEquals(0 to 3, text.getSpans(0, 9, TtsSpan::class.java).single().let { text.getSpanStart(it) to text.getSpanEnd(it) })
        val locales = text.getSpans(0, 9, LocaleSpan::class.java).map { it.locale!!.toLanguageTag() to text.getSpanStart(it) }
        // The holder's own language tag becomes a LocaleSpan starting at 0, alongside the fr-FR
        // span from LocaleSpanInfo.
        assertEquals(setOf("fr-FR" to 4, "en-US" to 0), locales.toSet())
        assertEquals("https://example.org", text.getSpans(0, 9, URLSpan::class.java).single().url)

        // With no span list and empty language and URL strings, no span of any type is attached.
        val plain = ConfigHolder("ABC", null, "", "", 19).buildSpannedText()!!
        assertEquals(0, plain.getSpans(0, 3, Any::class.java).size)
    }

    @Test
    fun providerFactoryMakesAHolderOfTheCurrentValues() {
        var calls = 0
        // This executor runs each task at once on the calling thread.
        val executor = Executor { it.run() }
        val lazy = LazyHandle { null }
        // The second provider counts its calls, so calls shows how often get() asks for a new
        // service handle.
        val factory = ConfigHolder(ValueProvider { executor }, ValueProvider { ServiceHandle().also { calls++ } },
            LazyHandle { lazy }, ValueProvider { ServiceHandle() }, 5)
        val first = factory.get() as ConfigHolder
        val second = factory.get() as ConfigHolder
        // A factory built with variant 5 produces holders of variant 20.
        assertEquals(20, first.variant)
        assertSame(executor, first.keyName)
        assertSame(lazy, first.random)
        assertTrue(first.cipher is ServiceHandle && first.secretKey is ServiceHandle)
        // Each get() asks the providers again, so the two holders get distinct cipher handles and
        // calls reaches 2.
        assertNotSame(first.cipher, second.cipher)
        assertEquals(2, calls)
    }

    @Test
    fun permissionChecksKeepTheirFirstAnswer() {
        // The answer is kept per holder, so denied stays false after the grant while a new holder
        // sees it.
        val denied = ConfigHolder(0, false)
        assertFalse(denied.hasNetworkStatePermission(context))
        assertFalse(denied.hasWakeLockPermission(context))
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        assertFalse(denied.hasNetworkStatePermission(context))
        val granted = ConfigHolder(0, false)
        assertTrue(granted.hasNetworkStatePermission(context))
        assertTrue(granted.hasWakeLockPermission(context))
    }

    @Test
    fun nativeLibraryFileIsInThePrivateLibDirectory() {
        val file = ConfigHolder.getInstance().getNativeLibraryFile(context)
        // The expected file is libflutter.so inside the app's private lib directory from getDir.
        assertEquals(File(context.getDir("lib", 0), "libflutter.so"), file)
    }

    @Test
    fun logFormattedReachesTheEngineOnlyWithErrorSupport() {
        // Only the holder with ErrorSupport formats the message and passes it to FlutterJNI, which
        // logs under that tag, so the second call leaves no entry.
        ConfigHolder(null, null, null, ErrorSupport(), 2).logFormatted("%d frames in %.1f s", 1200, 2.5)
        ConfigHolder(null, null, null, null, 2).logFormatted("dropped %d", 1)
        assertEquals(listOf("1200 frames in 2.5 s"), ShadowLog.getLogsForTag("FlutterJNI").map { it.msg })
    }

    @Test
    fun getInstanceSharesOneHolderWithAnEmptyDeque() {
        val instance = ConfigHolder.getInstance()
        // Repeated calls return one object with variant 0 and an empty ArrayDeque in secretKey.
        assertSame(instance, ConfigHolder.getInstance())
        assertEquals(0, instance.variant)
        assertTrue((instance.secretKey as ArrayDeque<*>).isEmpty())
    }

    @Test
    fun registrySnapshotCopiesTheMaps() {
        val primary = hashMapOf<Any?, Any?>("a" to 1)
        val snapshot = ConfigHolder(RegistryState(primary, mapOf("b" to 2), mapOf(), mapOf("d" to 4)))
        // Changing primary after construction shows that the holder kept a copy, not the caller's
        // map.
        primary["late"] = 5
        assertEquals(mapOf("a" to 1), snapshot.keyName)
        assertEquals(mapOf("b" to 2), snapshot.cipher)
        assertEquals(mapOf("d" to 4), snapshot.secretKey)
        // The Int-only constructor fills all four fields with empty maps.
        val empty = ConfigHolder(16)
        assertTrue(listOf(empty.keyName, empty.cipher, empty.random, empty.secretKey).all { it == HashMap<Any?, Any?>() })
    }

    @Test
    fun encoderConfigRefusesEveryValue() {
        // The three calls cover a null context, a context of the wrong type and a non-null value,
        // and each one throws.
        val encoder: ValueEncoder = EncoderConfig.INSTANCE
        assertThrows<NullPointerException> { encoder.encode(null, EncodingContext()) }
        assertThrows<ClassCastException> { encoder.encode(null, "not a context") }
        assertThrows<ClassCastException> { encoder.encode("value", EncodingContext()) }
    }

    @Test
    fun stateWrapperGivesItsStateAndIsNeverReady() {
        val state = State()
        val source: StateSource = StateWrapper(state)
        // state returns the wrapped object itself, while isReady stays false.
        assertSame(state, source.state)
        assertFalse(source.isReady)
    }
}
