/*
 * An empty class that holds no fields and declares no methods.
 */
package unnamed

class RequestOptions
