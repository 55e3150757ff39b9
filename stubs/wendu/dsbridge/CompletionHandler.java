// Stand-in for DSBridge's (wendu.dsbridge, not served) handle through which a method the web page
// called answers it.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();
}
