/*
 * Declares an empty class that holds no state and no behavior.
 */
package unnamed

class ComponentFilter
