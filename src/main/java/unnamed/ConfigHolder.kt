/*
 * Keeps four untyped slots (keyName, cipher, random, secretKey) whose meaning depends on which
 * constructor filled them, and records that choice as a number in variant. Each constructor sets
 * up one job: an AES-GCM storage cipher whose key is kept wrapped in shared preferences, a camera
 * capture node with its image readers and surfaces, a migration result callback, builders for AES
 * and HMAC parameter sets, a spanned-text builder, a once-only initializer guarded by a mutex, or
 * a glyph trie read from table-encoded metadata. Methods read the slots back by casting them. A
 * method works only on an instance whose constructor or setters stored the types it expects;
 * otherwise it fails with a cast error or a null-check failure. Setters such as setKeySize and
 * setIvSize fill slots that the build methods later check one by one before they construct a
 * parameter set.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.media.ImageReader
import android.text.SpannableString
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log
import android.util.Size

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk

import io.flutter.embedding.engine.FlutterJNI

import java.io.File
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.NullCipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

/**
 * Implements ResultCallback through onSuccess and onError, DependencyFactory through get, and
 * SecureStorageCipher through encrypt, decrypt and deleteKey. Each interface works only for the
 * constructor that stored the matching slot types.
 */
class ConfigHolder : ResultCallback, DependencyFactory, SecureStorageCipher {
    /**
     * Set exactly once by each constructor, either to a fixed code (12 capture, 18 storage cipher,
     * 10 migration, 9 initializer) or to the value the caller passes.
     */
    val variant: Int
    /**
     * Holds the preferences file name for the storage cipher, the Mutex for the initializer, the
     * key size for the parameter builders, the text for buildSpannedText, and the algorithm name
     * for migration errors.
     */
    var keyName: Any? = null
    /**
     * Holds the Cipher for storage, the CaptureNodeState for capture, the CompletableDeferred for
     * the initializer, the IV or tag size for the builders, and the cached WAKE_LOCK result.
     */
    var cipher: Any? = null
    /**
     * Holds the SecureRandom for storage, the JPEG metadata fixer for capture, the result callback
     * for migration, the tag size or hash type for the builders, the pending list for the
     * initializer, and the cached network-state result.
     */
    var random: Any? = null
    /**
     * Holds the SecretKeySpec for storage, the CaptureInputEdge for capture, the SecureStorage for
     * migration, the ID or variant for the builders, and the host for the initializer.
     */
    var secretKey: Any? = null

    companion object {
        @JvmField
        var instance: ConfigHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ConfigHolder {
            if (instance == null) {
                instance = ConfigHolder(0)
            }
            return instance!!
        }
    }

    /**
     * Must run on the main thread, which is checked first. Fills the CaptureNodeState in cipher
     * with an input edge, a main reader and an optional secondary reader, and hooks their
     * listeners. When z is true, a plain ImageReader is used through ReaderAdapter with
     * NodeListener mode 1. Otherwise wrapped readers with mode 0 are used.
     */
    constructor(config: CaptureUseCaseConfig, size: Size, characteristics: CameraCharacteristics?, z: Boolean) {
        variant = 12
        ThreadChecks.checkMainThread()
        keyName = config
        // Without an unpacker the config cannot be turned into capture settings. The code reports
        // the target name (falling back to config.toString()) and then throws.
        val unpacker = config.retrieveOption(UseCaseOptions.OPTION_CONFIG_UNPACKER, null) as ConfigUnpacker?
        if (unpacker == null) {
            val fallbackName = config.toString()
            ErrorSupport.illegalState("Implementation is missing option unpacker for ",
                config.retrieveOption(TargetOptions.OPTION_TARGET_NAME, fallbackName) as String?)
            throw NullPointerException()
        }
        val settingsBuilder = CaptureSettingsBuilder()
        unpacker.unpack(config, settingsBuilder)
        settingsBuilder.build()
        // Stays false on every path here. The secondary-surface check further down therefore
        // passes only when no secondary surface has been set yet.
        var surfaceReplaceAllowed = false
        val node = CaptureNodeState(12, false)
        cipher = node
        val ioExecutor = CameraExecutors.ioExecutor()
        // Falls back to the shared IO executor when the config names none. requireNonNull still
        // rejects an explicit null.
        val executor = config.retrieveOption(IoOptions.OPTION_IO_EXECUTOR, ioExecutor) as Executor?
        Objects.requireNonNull(executor)
        val quirks = DeviceQuirkRegistry.quirks
        val metadataFixer = JpegMetadataFixer()
        if (quirks.get(LowMemoryQuirk::class.java) != null) {
            SerialExecutor(executor)
        }
        // The fixer keeps the whole quirk registry and a precomputed flag for the
        // incorrect-JPEG-metadata quirk, and is stored in random.
        metadataFixer.quirks = quirks
        metadataFixer.quirkPresent = quirks.contains(IncorrectJpegMetadataQuirk::class.java)
        random = metadataFixer
        val formats = ArrayList<Int>()
        // A nonzero output mode requests two formats. That makes twoOutputs true below and creates
        // a JPEG reader and a RAW_SENSOR reader.
        if ((config.retrieveOption(ImageFormatOptions.OPTION_OUTPUT_MODE, 0) as Int) != 0) {
            formats.add(ImageFormat.RAW_SENSOR)
            formats.add(ImageFormat.JPEG)
        } else {
            // An explicit buffer format wins. Otherwise the requested format passes through only
            // when it is JPEG_R or RAW_SENSOR. Any other value, or none, becomes JPEG: a requested
            // YUV_420_888 still yields a single JPEG output.
            val bufferFormat = config.retrieveOption(CaptureUseCaseConfig.OPTION_BUFFER_FORMAT, null) as Int?
            val format: Int
            if (bufferFormat != null) {
                format = bufferFormat
            } else {
                val requested = config.retrieveOption(ImageFormatOptions.OPTION_REQUESTED_FORMAT, null) as Int?
                format = if (requested != null && requested == ImageFormat.JPEG_R) ImageFormat.JPEG_R
                else if (requested != null && requested == ImageFormat.RAW_SENSOR) ImageFormat.RAW_SENSOR else ImageFormat.JPEG
            }
            formats.add(format)
        }
        val inputFormat = config.getInputFormat()
        // A custom reader in the config is rejected by reporting it as not supported and then
        // throwing.
        if (config.retrieveOption(CaptureUseCaseConfig.OPTION_CUSTOM_READER, null) != null) {
            UnsupportedFeatures.notSupported()
            throw NullPointerException()
        }
        val primaryListener = ListenerSlot()
        val secondaryListener = ListenerSlot()
        // The two ListenerSlots are handed to the edge empty. They receive their NodeListeners
        // only at the end, after the readers exist.
        val inputEdge = CaptureInputEdge(size, inputFormat, formats, z, primaryListener, secondaryListener)
        secretKey = inputEdge
        // The node must be fresh; a second constructor run on the same node would trip this check.
        Checks.checkState("CaptureNode does not support recreation yet.",
            node.inputEdge == null && node.mainReader == null)
        node.inputEdge = inputEdge
        val callbacks = CaptureCallbackSet()
        // True only in the dual-output mode, where the list is [RAW_SENSOR, JPEG].
        val twoOutputs = formats.size > 1
        val reader: ImageReaderHandle
        val completionListener: NodeListener
        val secondaryReader: ImageReaderWrapper?
        if (!z) {
            val primary: ImageReaderWrapper
            if (twoOutputs) {
                primary = ImageReaderWrapper(size.width, size.height, ImageFormat.JPEG, 4)
                reader = primary
                CaptureCallbacks.addCallback(callbacks, primary.captureCallback)
                secondaryReader = ImageReaderWrapper(size.width, size.height, ImageFormat.RAW_SENSOR, 4)
                CaptureCallbacks.addCallback(callbacks, secondaryReader.captureCallback)
            } else {
                primary = ImageReaderWrapper(size.width, size.height, inputFormat, 4)
                reader = primary
                CaptureCallbacks.addCallback(callbacks, primary.captureCallback)
                secondaryReader = null
            }
            surfaceReplaceAllowed = false
            completionListener = NodeListener(node, 0)
        } else {
            // The z path uses the input format directly and never creates a secondary reader, so
            // only the main surface gets attached below.
            val rawReader = ImageReader.newInstance(size.width, size.height, inputFormat, 4)
            reader = ReaderAdapter(28, rawReader)
            completionListener = NodeListener(node, 1)
            secondaryReader = null
        }
        val surface = reader.surface
        Objects.requireNonNull(surface)
        // The edge accepts its main surface only once; a second assignment fails this check.
        Checks.checkState("The surface is already set.", inputEdge.surface == null)
        inputEdge.surface = SizedSurface(surface, size, inputFormat)
        node.mainReader = SafeCloseReader(reader)
        // Image-available events are delivered on the main thread executor, the same thread the
        // constructor requires.
        reader.setImageListener(ImageAvailableHandler(node), CameraExecutors.mainThreadExecutor())
        // The secondary surface and reader are attached only when there are two outputs and a
        // secondary reader was created, which rules out the z path.
        if (twoOutputs && secondaryReader != null) {
            val secondarySurface = secondaryReader.surface
            Checks.checkState("The secondary surface is already set.",
                if (inputEdge.secondarySurface == null) true else surfaceReplaceAllowed)
            inputEdge.secondarySurface = SizedSurface(secondarySurface, size, inputFormat)
            node.secondaryReader = SafeCloseReader(secondaryReader)
            secondaryReader.setImageListener(ImageAvailableHandler(node), CameraExecutors.mainThreadExecutor())
        }
        // The primary slot gets mode 0 or 1 depending on z. The secondary slot always gets mode 2,
        // even when there is no secondary reader.
        primaryListener.listener = completionListener
        secondaryListener.listener = NodeListener(node, 2)
    }

    /**
     * Stores the four slots exactly as given. get() uses this constructor with variant 20 to
     * package its resolved dependencies.
     */
    constructor(keyName: Any?, cipher: Any?, random: Any?, secretKey: Any?, variant: Int) {
        this.variant = variant
        this.keyName = keyName
        this.cipher = cipher
        this.random = random
        this.secretKey = secretKey
    }

    /**
     * The channel capacity is Int.MAX_VALUE, which kotlinx treats as unlimited, so sends never
     * suspend. If the scope's context has no Job, no completion handler is registered and the
     * cleanup action never runs from here.
     */
    constructor(scopeOwner: ScopeOwner, cleanup: CleanupAction?, block: ProducerBlock?) {
        variant = 17
        keyName = scopeOwner
        cipher = block
        random = Channel<Any?>(Int.MAX_VALUE)
        secretKey = IntBox(5)
        val job = scopeOwner.context().get(Job)
        if (job != null) {
            job.invokeOnCompletion(ClosingHandler(cleanup, this))
        }
    }

    @Throws(NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class,
        NoSuchPaddingException::class)
    /**
     * The data key is itself stored encrypted. It is wrapped by keyCipher, Base64-encoded and kept
     * under a fixed preferences entry; without a keyCipher it is kept unwrapped. If a stored value
     * cannot be unwrapped, doFinal throws and no instance is built.
     */
    constructor(context: Context, keyCipher: Cipher?, options: StorageOptions) {
        variant = 18
        // The preferences name doubles as the file that deleteKey later edits, so both must use
        // the same StorageOptions value.
        val preferencesName = options.getSharedPreferencesName()
        keyName = preferencesName
        val secureRandom = SecureRandom()
        random = secureRandom
        val wrapCipher = keyCipher ?: NullCipher()
        val sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        // A fixed entry name, shared with deleteKey. Every instance that uses the same preferences
        // file reads the same wrapped key.
        val stored = sharedPreferences.getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
            null)
        val spec: SecretKeySpec
        if (stored != null) {
            // The unwrapped length is not checked here. A length that is not valid for AES
            // surfaces only when encrypt or decrypt initialises the cipher.
            val keyBytes = wrapCipher.doFinal(Base64.decode(stored, Base64.DEFAULT))
            spec = SecretKeySpec(keyBytes, "AES")
        } else {
            // No stored key yet: create a new AES key and persist it wrapped by the given cipher
            val keyBytes = ByteArray(32)
            // 32 random bytes give an AES-256 key.
            secureRandom.nextBytes(keyBytes)
            spec = SecretKeySpec(keyBytes, "AES")
            val wrappedKey = wrapCipher.doFinal(keyBytes)
            val editor = sharedPreferences.edit()
            editor.putString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                Base64.encodeToString(wrappedKey, Base64.DEFAULT))
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a crash right after can lose the new key.
            editor.apply()
        }
        secretKey = spec
        // A single Cipher object is shared by encrypt and decrypt. Each call re-initialises it
        // with a new GCM spec before doFinal.
        cipher = Cipher.getInstance("AES/GCM/NoPadding")
    }

    /**
     * The HashMap copies are shallow: later changes to the state's maps are not seen, but the
     * entries themselves are shared.
     */
    constructor(state: RegistryState) {
        variant = 16
        keyName = HashMap(state.primaryEntries)
        cipher = HashMap(state.secondaryEntries)
        random = HashMap(state.tertiaryEntries)
        secretKey = HashMap(state.quaternaryEntries)
    }

    /**
     * Keeps the source, adapter, filter and monitor in the four slots without further wiring.
     */
    constructor(source: ComponentSource, adapter: ComponentAdapter, filter: ComponentFilter, monitor: ComponentMonitor) {
        variant = 7
        keyName = source
        cipher = adapter
        random = filter
        secretKey = monitor
    }

    /**
     * Builds a lookup trie in random and a char table in cipher from table-encoded metadata. Each
     * field is located through fieldOffset, which returns 0 when the field is absent.
     */
    constructor(typeface: Typeface?, metadataList: MetadataList) {
        variant = 13
        secretKey = typeface
        keyName = metadataList
        random = TrieNode(1024)
        // Length of the vector stored in table field 6
        val listOffset = metadataList.fieldOffset(6)
        val glyphCount: Int
        if (listOffset != 0) {
            val vectorPosition = listOffset + metadataList.tablePosition
            // The int at the field position is a relative offset to the vector. The first int at
            // the vector start is its element count.
            val vectorStart = metadataList.byteBuffer.getInt(vectorPosition) + vectorPosition
            glyphCount = metadataList.byteBuffer.getInt(vectorStart)
        } else {
            glyphCount = 0
        }
        cipher = CharArray(glyphCount * 2)
        // Reads the same field 6 again, so entryCount always equals glyphCount and the loop stays
        // within the char table.
        val countOffset = metadataList.fieldOffset(6)
        val entryCount: Int
        if (countOffset != 0) {
            val vectorPosition = countOffset + metadataList.tablePosition
            val vectorStart = metadataList.byteBuffer.getInt(vectorPosition) + vectorPosition
            entryCount = metadataList.byteBuffer.getInt(vectorStart)
        } else {
            entryCount = 0
        }
        for (index in 0 until entryCount) {
            val entry = GlyphEntry(this, index)
            val idMetadata = entry.metadata()
            val idOffset = idMetadata.fieldOffset(4)
            // Field 4 of the entry gives the code point; an absent field writes code point 0 at
            // position index*2.
            Character.toChars(if (idOffset != 0) idMetadata.byteBuffer.getInt(idOffset + idMetadata.tablePosition) else 0,
                cipher as CharArray, index * 2)
            val lengthMetadata = entry.metadata()
            val codepointsOffset = lengthMetadata.fieldOffset(16)
            val codepointCount: Int
            if (codepointsOffset != 0) {
                val vectorPosition = codepointsOffset + lengthMetadata.tablePosition
                val vectorStart = lengthMetadata.byteBuffer.getInt(vectorPosition) + vectorPosition
                codepointCount = lengthMetadata.byteBuffer.getInt(vectorStart)
            } else {
                codepointCount = 0
            }
            // Rejects any entry whose codepoint vector (field 16) is missing or empty, before it
            // reaches the trie.
            Checks.checkArgument("invalid metadata codepoint length", codepointCount > 0)
            val root = random as TrieNode
            val endMetadata = entry.metadata()
            val endOffset = endMetadata.fieldOffset(16)
            val lastCount: Int
            if (endOffset != 0) {
                val vectorPosition = endOffset + endMetadata.tablePosition
                val vectorStart = endMetadata.byteBuffer.getInt(vectorPosition) + vectorPosition
                lastCount = endMetadata.byteBuffer.getInt(vectorStart)
            } else {
                lastCount = 0
            }
            // Passes the range from index 0 to the last index of the entry's codepoint vector. For
            // a three-codepoint entry that is 0 to 2.
            root.put(entry, 0, lastCount - 1)
        }
    }

    /**
     * Sets only variant; every slot stays null, and z is not read.
     */
    constructor(variant: Int, z: Boolean) {
        this.variant = variant
    }

    constructor(variant: Int) {
        this.variant = variant
        // Variant 16 yields four empty maps, the same layout the RegistryState constructor copies
        // into. Variant 14 yields a set with loader objects. Every other value leaves the first
        // three slots null and an empty deque in secretKey.
        when (variant) {
            14 -> {
                val loaderOptions = NativeLoaderOptions(1)
                val loaderState = LoaderState(11)
                keyName = HashSet<Any?>()
                cipher = loaderOptions
                random = loaderState
            }
            16 -> {
                keyName = HashMap<Any?, Any?>()
                cipher = HashMap<Any?, Any?>()
                random = HashMap<Any?, Any?>()
                secretKey = HashMap<Any?, Any?>()
            }
            else -> {
                keyName = null
                cipher = null
                random = null
                secretKey = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * Builds a flow whose producer block is bound to this instance. With Channel.BUFFERED and
     * BufferOverflow.SUSPEND, the producer suspends when the default buffer is full instead of
     * dropping values.
     */
    constructor(source: ValueProvider, bridge: MessageBridge, job: Job) {
        variant = 6
        keyName = source
        cipher = bridge
        random = job
        val block = ProducerBlock(this, null, 1)
        val overflow = BufferOverflow.SUSPEND
        val context = EmptyCoroutineContext
        secretKey = BlockFlow(block, context, Channel.BUFFERED, overflow)
    }

    /**
     * The Mutex and the incomplete CompletableDeferred are what runCollectAndRelease uses to run
     * the initialization only once.
     */
    constructor(host: InitializationHost?, pending: List<*>?) {
        variant = 9
        secretKey = host
        keyName = Mutex()
        cipher = CompletableDeferred<Unit>()
        random = CollectionHelpers.toList(pending)
    }

    /**
     * Fills the slots read by buildSpannedText: the text in keyName and the URL in secretKey.
     */
    constructor(text: String?, values: Array<String>?, url: String?, options: RequestOptions?) {
        variant = 19
        keyName = text
        cipher = values
        secretKey = url
        random = options
    }

    /**
     * Migration callback. The algorithm name in keyName appears only in the failure message, and
     * secretKey holds the storage that onError may wipe.
     */
    constructor(storage: SecureStorage?, request: MigrationRequest?, callback: ResultCallback?, algorithm: String?) {
        variant = 10
        cipher = request
        random = callback
        keyName = algorithm
        secretKey = storage
    }

    /**
     * Ignores the result, marks the migration request complete, then reports success to the
     * wrapped callback with null.
     */
    override fun onSuccess(result: Any?) {
        Log.i("FlutterSecureStorage", "Data migration completed successfully!")
        SecureStorage.completeMigration(cipher as MigrationRequest?)
        (random as ResultCallback).onSuccess(null)
    }

    // Output layout: 12-byte nonce followed by ciphertext and tag
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class,
        IllegalBlockSizeException::class)
    /**
     * Each call draws a new random nonce, so encrypting the same input twice gives different
     * output.
     */
    override fun encrypt(input: ByteArray): ByteArray {
        val nonce = ByteArray(12)
        (random as SecureRandom).nextBytes(nonce)
        // A 128-bit tag makes the ciphertext 16 bytes longer than the input. A 10-byte input gives
        // 26 bytes of ciphertext and a 38-byte message.
        val spec = GCMParameterSpec(128, nonce)
        (cipher as Cipher).init(Cipher.ENCRYPT_MODE, secretKey as SecretKeySpec, spec)
        val cipherText = (cipher as Cipher).doFinal(input)
        val message = ByteArray(cipherText.size + 12)
        System.arraycopy(nonce, 0, message, 0, 12)
        System.arraycopy(cipherText, 0, message, 12, cipherText.size)
        return message
    }

    /**
     * Removes only the wrapped key entry. The next storage constructor on the same preferences
     * file then generates a new key, and data encrypted with the old key can no longer be
     * decrypted.
     */
    override fun deleteKey(context: Context) {
        val key = "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK"
        context.getSharedPreferences(keyName as String?, Context.MODE_PRIVATE)
            .edit()
            .remove(key)
            .apply()
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class,
        IllegalBlockSizeException::class)
    /**
     * Reverses encrypt's layout. A 38-byte message splits into a 12-byte nonce and 26 bytes, and
     * doFinal checks the tag before returning 10 bytes. An input shorter than 12 bytes makes the
     * array size negative and throws. A changed byte fails tag verification with a
     * BadPaddingException subtype.
     */
    override fun decrypt(input: ByteArray): ByteArray {
        val nonce = ByteArray(12)
        System.arraycopy(input, 0, nonce, 0, nonce.size)
        val cipherText = ByteArray(input.size - 12)
        System.arraycopy(input, 12, cipherText, 0, cipherText.size)
        val spec = GCMParameterSpec(128, nonce)
        (cipher as Cipher).init(Cipher.DECRYPT_MODE, secretKey as SecretKeySpec, spec)
        return (cipher as Cipher).doFinal(cipherText)
    }

    /**
     * Expects the parameters in keyName, the AES key in cipher, the HMAC key in random and an
     * optional ID in secretKey. Each failed check is reported through CryptoErrors.raise and then
     * returns null.
     */
    fun buildAesCtrHmacParameters(): CtrHmacKeyData? {
        val parameters = keyName as CtrHmacParameterSet?
        if (parameters != null) {
            val aesKey = cipher as SecretBytes?
            if (aesKey != null) {
                val hmacKey = random as SecretBytes?
                if (hmacKey != null) {
                    // Both key lengths must equal the sizes declared in the parameters; for
                    // example, a 16-byte AES key against a declared 32 fails here.
                    if (parameters.aesKeySize == aesKey.bytes.data.size) {
                        if (parameters.hmacKeySize == hmacKey.bytes.data.size) {
                            // The presence of an ID must match the parameters: an ID is required
                            // exactly when hasIdRequirement() is true.
                            if (parameters.hasIdRequirement() && (secretKey as Int?) == null) {
                                CryptoErrors.raise("Cannot create key without ID requirement with parameters with ID requirement")
                                return null
                            }
                            if (!parameters.hasIdRequirement() && (secretKey as Int?) != null) {
                                CryptoErrors.raise("Cannot create key with ID requirement with parameters without ID requirement")
                                return null
                            }
                            val keyVariant = parameters.variant
                            val outputPrefix: ByteSeq
                            // NO_PREFIX gets an empty output prefix. PREFIXED and LEGACY build
                            // prefixes from the ID with different helpers. Any other variant is
                            // reported as unknown.
                            if (keyVariant == CtrHmacVariant.NO_PREFIX) {
                                outputPrefix = OutputPrefixes.EMPTY
                            } else if (keyVariant == CtrHmacVariant.PREFIXED) {
                                outputPrefix = OutputPrefixes.forId(secretKey as Int?)
                            } else {
                                if (keyVariant != CtrHmacVariant.LEGACY) {
                                    ErrorSupport.illegalState("Unknown AesCtrHmacAeadParameters.Variant: ",
                                        parameters.variant)
                                    return null
                                }
                                outputPrefix = OutputPrefixes.forLegacyId(secretKey as Int?)
                            }
                            return CtrHmacKeyData(parameters, aesKey, hmacKey,
                                outputPrefix, secretKey as Int?)
                        }
                        CryptoErrors.raise("HMAC key size mismatch")
                        return null
                    }
                    CryptoErrors.raise("AES key size mismatch")
                    return null
                }
            }
            CryptoErrors.raise("Cannot build without key material")
            return null
        }
        CryptoErrors.raise("Cannot build without parameters")
        return null
    }

    /**
     * Slots are keyName as key size, cipher as IV size, random as tag size and secretKey as
     * variant. They are checked in the order key, IV, variant, tag, and the first missing one is
     * the one reported.
     */
    fun buildAesGcmParameters(): GcmParameterSet? {
        val keySize = keyName as Int?
        if (keySize != null) {
            if ((cipher as Int?) != null) {
                if ((secretKey as GcmVariant?) != null) {
                    if ((random as Int?) != null) {
                        return GcmParameterSet(keySize, cipher as Int, random as Int, secretKey as GcmVariant)
                    }
                    CryptoErrors.raise("Tag size is not set")
                    return null
                }
                CryptoErrors.raise("Variant is not set")
                return null
            }
            CryptoErrors.raise("IV size is not set")
            return null
        }
        CryptoErrors.raise("Key size is not set")
        return null
    }

    /**
     * Uses the same slot layout as the GCM builder but checks the variant before the IV size.
     */
    fun buildAesSivParameters(): SivParameterSet? {
        val keySize = keyName as Int?
        if (keySize != null) {
            if ((secretKey as SivVariant?) != null) {
                if ((cipher as Int?) != null) {
                    if ((random as Int?) != null) {
                        return SivParameterSet(keySize, cipher as Int, random as Int, secretKey as SivVariant)
                    }
                    CryptoErrors.raise("Tag size is not set")
                    return null
                }
                CryptoErrors.raise("IV size is not set")
                return null
            }
            CryptoErrors.raise("Variant is not set")
            return null
        }
        CryptoErrors.raise("Key size is not set")
        return null
    }

    /**
     * Resolves the four providers in slot order. random is cast to LazyHandle and resolved through
     * its own get(). The results are wrapped in a new variant-20 holder.
     */
    override fun get(): Any {
        val executor = (keyName as ValueProvider).get() as Executor?
        val firstService = (cipher as ValueProvider).get() as ServiceHandle?
        val lazyHandle = (random as LazyHandle).get() as LazyHandle?
        val secondService = (secretKey as ValueProvider).get() as ServiceHandle?
        return ConfigHolder(executor, firstService, lazyHandle, secondService, 20)
    }

    /**
     * With resetOnError set, all stored data is deleted, the callback is passed to deleteAll
     * rather than called here, and the migration is marked complete.
     */
    override fun onError(e: Exception) {
        val callback = random as ResultCallback?
        val request = cipher as MigrationRequest?
        Log.e("FlutterSecureStorage", "Data migration failed: " + e.message, e)
        val storage = secretKey as SecureStorage
        if (storage.options.resetOnError) {
            Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...")
            storage.deleteAll(request, callback)
            SecureStorage.completeMigration(request)
            return
        }
        Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.")
        // For an algorithm name "AES" the message reads "Migration failed after algorithm change
        // (AES). Enable resetOnError=true or call deleteAll()." The callback must be non-null
        // here, or !! throws.
        val message = TextJoin.join("Migration failed after algorithm change (", keyName as String?,
            "). Enable resetOnError=true or call deleteAll().")
        callback!!.onError(Exception(message, e))
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacKey(): HmacParameterSet? {
        val keySize = keyName as Int?
        if (keySize != null) {
            if ((cipher as Int?) != null) {
                if ((random as HmacHashType?) != null) {
                    if ((secretKey as HmacVariant?) != null) {
                        if (keySize < 16) {
                            throw InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes",
                                keySize))
                        }
                        val tagSize = cipher as Int
                        val hashType = random as HmacHashType
                        if (tagSize < 10) {
                            throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes",
                                tagSize))
                        }
                        // Example: SHA256 with tagSize 33 throws, while 32 passes. An unrecognised
                        // hash is reported through CryptoErrors.raise and returns null instead of
                        // throwing.
                        if (hashType == HmacHashType.SHA1) {
                            if (tagSize > 20) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                                    tagSize))
                            }
                        } else if (hashType == HmacHashType.SHA224) {
                            if (tagSize > 28) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                                    tagSize))
                            }
                        } else if (hashType == HmacHashType.SHA256) {
                            if (tagSize > 32) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                                    tagSize))
                            }
                        } else if (hashType == HmacHashType.SHA384) {
                            if (tagSize > 48) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                                    tagSize))
                            }
                        } else {
                            if (hashType != HmacHashType.SHA512) {
                                CryptoErrors.raise("unknown hash type; must be SHA256, SHA384 or SHA512")
                                return null
                            }
                            if (tagSize > 64) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                                    tagSize))
                            }
                        }
                        return HmacParameterSet(keySize, tagSize, secretKey as HmacVariant, hashType)
                    }
                    CryptoErrors.raise("variant is not set")
                    return null
                }
                CryptoErrors.raise("hash type is not set")
                return null
            }
            CryptoErrors.raise("tag size is not set")
            return null
        }
        CryptoErrors.raise("key size is not set")
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun buildSpannedText(): SpannableString? {
        if ((keyName as String?) == null) {
            return null
        }
        val spannable = SpannableString(keyName as String)
        val spans = cipher as List<*>?
        if (spans != null) {
            for (span in spans as List<TextSpanInfo>) {
                // Ordinal 0 marks the range as verbatim for text-to-speech. Ordinal 1 must be a
                // LocaleSpanInfo and applies its language tag. Any other kind is skipped.
                val ordinal = span.kind.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        continue
                    }
                    val locale = Locale.forLanguageTag((span as LocaleSpanInfo).languageTag)
                    spannable.setSpan(LocaleSpan(locale), span.start, span.end, 0)
                    continue
                }
                spannable.setSpan(TtsSpan.Builder<TtsSpan.Builder<*>>("android.type.verbatim").build(), span.start, span.end, 0)
            }
        }
        val url = secretKey as String?
        if (url != null && !url.isEmpty()) {
            spannable.setSpan(URLSpan(url), 0, (keyName as String).length, 0)
        }
        val language = random as String?
        if (language != null && !language.isEmpty()) {
            val locale = Locale.forLanguageTag(language)
            spannable.setSpan(LocaleSpan(locale), 0, (keyName as String).length, 0)
        }
        return spannable
    }

    /**
     * Main-thread only. Closes each surface on the input edge and, once that surface's termination
     * future completes, closes the matching reader on the main thread. ReaderCloser modes 0, 1 and
     * 2 mark the main, extra and secondary surface.
     */
    fun startCaptureSessions() {
        ThreadChecks.checkMainThread()
        val node = cipher as CaptureNodeState
        val inputEdge = node.inputEdge as CaptureInputEdge
        val mainReader = node.mainReader as SafeCloseReader
        val secondaryReader = node.secondaryReader as SafeCloseReader?
        val mainSurface = inputEdge.surface!!
        mainSurface.close()
        FutureUtils.wrap(mainSurface.terminationFuture)
            .addListener(ReaderCloser(mainReader, 0), CameraExecutors.mainThreadExecutor())
        val extraSurface = inputEdge.extraSurface
        if (extraSurface != null) {
            extraSurface.close()
            FutureUtils.wrap(extraSurface.terminationFuture)
                .addListener(ReaderCloser(null, 1), CameraExecutors.mainThreadExecutor())
        }
        // The secondary surface is closed only in dual-output mode, matching how it was attached.
        if (inputEdge.outputFormats.size > 1) {
            val secondarySurface = inputEdge.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                FutureUtils.wrap(secondarySurface.terminationFuture)
                    .addListener(ReaderCloser(secondaryReader, 2), CameraExecutors.mainThreadExecutor())
            }
        }
    }

    /**
     * When there are pending items, initialization runs as an InitializationBlock in the host's
     * transaction scope; otherwise the host initializes directly with false. Either result is
     * published to resultSink.
     */
    suspend fun resumeInvoke() {
        val host = secretKey as InitializationHost
        val pending = random as List<*>?
        val result: InitResult
        if (pending != null && !pending.isEmpty()) {
            result = host.transactionScope().run(InitializationBlock(host, this, null)) as InitResult
        } else {
            result = InitializationHost.initialize(host, false)
        }
        host.resultSink.publish(result)
    }

    fun getNativeLibraryFile(context: Context): File {
        // mapLibraryName turns "flutter" into the platform file name, for example libflutter.so.
        // getDir creates the private "lib" directory if it is missing.
        val libName = System.mapLibraryName("flutter")
        return File(context.getDir("lib", Context.MODE_PRIVATE), libName)
    }

    fun hasNetworkStatePermission(context: Context): Boolean {
        // The check runs once and its result is cached in random as a Boolean; later calls reuse
        // it even if the permission changes.
        if (random == null) {
            val networkPermission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")
            random = networkPermission == PackageManager.PERMISSION_GRANTED
        }
        val network = random as Boolean
        if (!network) {
            // The hint is logged only when the tag is loggable at DEBUG level; the return value
            // does not depend on it.
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
            }
        }
        return network
    }

    fun hasWakeLockPermission(context: Context): Boolean {
        // Caches the wake-lock result in cipher the same way the network check uses random.
        if (cipher == null) {
            val wakePermission = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK")
            cipher = wakePermission == PackageManager.PERMISSION_GRANTED
        }
        val wake = cipher as Boolean
        if (!wake) {
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
            }
        }
        return wake
    }

    fun logFormatted(format: String, vararg params: Any?) {
        // Locale.US keeps digits and separators the same on every device. A format that does not
        // match the arguments throws before anything else happens.
        val message = String.format(Locale.US, format, *params)
        // The formatted message is passed on only when secretKey is non-null.
        if ((secretKey as ErrorSupport?) != null) {
            FlutterJNI.a(message)
        }
    }

    // Runs the initialization at most once, guarded by the lock
    @Suppress("UNCHECKED_CAST")
    suspend fun runCollectAndRelease() {
        // Fast path without the lock once initialization has finished.
        if ((cipher as CompletableDeferred<*>).isCompleted) {
            return
        }
        val lock = keyName as Mutex
        lock.lock()
        try {
            // Checked again under the lock, because another coroutine may have completed the
            // deferred while this one was waiting.
            if ((cipher as CompletableDeferred<*>).isCompleted) {
                return
            }
            // If resumeInvoke throws, the deferred stays incomplete and finally still unlocks, so
            // a later call retries.
            resumeInvoke()
            (cipher as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            lock.unlock(null)
        }
    }

    fun setIvSizeDefault() {
        // 12 bytes is the standard GCM nonce size, and it is the same size encrypt uses.
        cipher = 12
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(ivSizeInBytes: Int) {
        // Accepts only 12 or 16; for example, 8 throws GeneralSecurityException and leaves cipher
        // unchanged.
        if (ivSizeInBytes == 12 || ivSizeInBytes == 16) {
            cipher = ivSizeInBytes
            return
        }
        throw GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSizeInBytes))
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySizeInBytes: Int) {
        // 16, 24 and 32 bytes are AES-128, AES-192 and AES-256. Any other value throws and keeps
        // the old key size.
        if (keySizeInBytes == 16 || keySizeInBytes == 24 || keySizeInBytes == 32) {
            keyName = keySizeInBytes
            return
        }
        throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySizeInBytes))
    }

    fun setTagSizeDefault() {
        // A 16-byte tag is 128 bits, the full GCM tag length.
        random = 16
    }
}
