package unnamed

/** The host's data as read by initialization, and whether that read ran inside the host's transaction. */
class InitResult(val data: List<Any?>, val inTransaction: Boolean)
