/*
 * Holds a State fixed at construction and hands it back from getState, while isReady always
 * reports false.
 */
package unnamed;

public final class StateWrapper implements StateSource {
   public final State state;

   public StateWrapper(State state) {
      this.state = state;
   }

   @Override
   public final boolean isReady() {
      return false;
   }

   @Override
   public final State getState() {
      return this.state;
   }
}
