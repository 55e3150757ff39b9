/*
 * Caches the result of createValue on the first getValue call; a null result is recomputed on
 * every call.
 */
package unnamed;

// 这个类用来持有各种需要延迟加载的东西
public abstract class LazyHolder<T>
{
    private T cachedValue;

    public T getValue() {
        if (cachedValue == null) {
            cachedValue = createValue();
        }
        return cachedValue;
    }

    protected abstract T createValue();
}
