/*
 * Unwraps a ComicResult and passes only its inner result to onComicResult, so subclasses never
 * handle the wrapper.
 */
package unnamed;

import com.unicom.zworeader.framework.retrofit.entity.ComicResult;

public abstract class ComicCallback<T> extends ResultCallback<ComicResult<T>> {

    @Override
    protected final void onResult(ComicResult<T>  result) {
        onComicResult(result.getResult());
    }

    protected abstract void onComicResult(T result);
}
