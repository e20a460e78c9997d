package unnamed

/** Receives the outcome of an asynchronous operation. */
interface ResultCallback {
    fun onSuccess(result: Any?)

    fun onError(e: Exception)
}
