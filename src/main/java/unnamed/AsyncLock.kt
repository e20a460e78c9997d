package unnamed

import kotlinx.coroutines.sync.Mutex

/** A lock that suspends instead of blocking. */
class AsyncLock : Mutex by Mutex()
