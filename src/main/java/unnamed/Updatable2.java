/*
 * Declares a single `update2` callback for types that need an update step.
 */
package unnamed;

public interface Updatable2 {
    public abstract void update2();
}
