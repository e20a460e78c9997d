/*
 * An empty class with no fields, methods or constructor arguments.
 */
package unnamed

class ComponentMonitor
