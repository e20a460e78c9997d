/*
 * Declares only an empty class, with nothing inside its body.
 */
package unnamed

class ComponentSource
