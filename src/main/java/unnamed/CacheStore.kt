/*
 * Keeps a fixed, read-only list of deferred results called pages.
 */
package unnamed

import kotlinx.coroutines.Deferred

class CacheStore(val pages: List<Deferred<*>>)
