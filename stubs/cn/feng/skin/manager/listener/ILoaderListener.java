// Stand-in for the skin manager library (cn.feng.skin.manager), not served: told how loading a
// skin goes.
package cn.feng.skin.manager.listener;

public interface ILoaderListener {

    void onStart();

    void onSuccess();

    void onFailed();
}
