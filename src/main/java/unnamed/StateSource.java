/*
 * A source that reports whether it is ready and gives its State.
 */
package unnamed;

public interface StateSource {
   boolean isReady();

   State getState();
}
