package unnamed

import android.view.Surface
import java.util.concurrent.Executor

/** A reader of camera images, with the surface the camera draws into. */
interface ImageReaderHandle {
    val surface: Surface

    fun setImageListener(listener: ImageAvailableHandler, executor: Executor)

    fun close()
}
