/*
 * Abstract base whose onCleared hook does nothing unless overridden.
 */
package unnamed;

public abstract class ClearableBase {
    public void onCleared() {
    }
}
