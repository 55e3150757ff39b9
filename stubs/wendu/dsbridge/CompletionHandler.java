// Stand-in for DSBridge's (wendu.dsbridge, not served) handle through which a method the web page
// called answers it.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    /**
     * complete() (no value) under the short name some callers use.
     */
    void a();

    /**
     * complete(retValue) under the short name some callers use.
     */
    void a(T retValue);
}
