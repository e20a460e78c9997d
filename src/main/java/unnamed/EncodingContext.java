/*
 * A public class with an empty body: no fields, no methods.
 */
package unnamed;

public class EncodingContext {
}
