/*
 * Holds an executor, which may be null, set at construction.
 */
package unnamed

import java.util.concurrent.Executor

class SerialExecutor(val executor: Executor?)
