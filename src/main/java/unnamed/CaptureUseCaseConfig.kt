package unnamed

import android.graphics.ImageFormat

/** The options of a capture use case, kept by key. */
class CaptureUseCaseConfig(private val options: Map<String, Any?>) {
    fun retrieveOption(key: String, default: Any?): Any? = if (options.containsKey(key)) options[key] else default

    /** The format the camera delivers: the buffer format when one is set, JPEG otherwise. */
    fun getInputFormat(): Int = retrieveOption(OPTION_BUFFER_FORMAT, ImageFormat.JPEG) as Int

    companion object {
        const val OPTION_BUFFER_FORMAT = "capture.bufferFormat"
        const val OPTION_CUSTOM_READER = "capture.customReader"
    }
}
