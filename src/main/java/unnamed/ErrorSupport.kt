package unnamed

class ErrorSupport {
    companion object {
        /** Throws IllegalStateException with the message followed by the value. */
        @JvmStatic
        fun illegalState(message: String, value: Any?) {
            throw IllegalStateException(message + value)
        }
    }
}
