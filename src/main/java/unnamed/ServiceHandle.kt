/*
 * An empty class, its body holding no fields or methods.
 */
package unnamed

class ServiceHandle
