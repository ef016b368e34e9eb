/*
 * Base presenter that holds its view and its subscriptions. mView is null before attachView and
 * after detachView, and rxManager stays usable after a detach, so the same presenter can be
 * reattached.
 */
package co.telnofen.bxsdkdemo.collectionlibary.mvp;

import co.telnofen.bxsdkdemo.collectionlibary.network.rx.RxManager;

public abstract class BasePresenter<V extends BaseView> {
    protected V mView;
    protected RxManager rxManager = new RxManager();

    public void attachView(V view) {
        mView = view;
    }

    /**
     * 解绑 View，并取消尚未完成的请求
     */
    public void detachView() {
        rxManager.clear();
        mView = null;
    }
}
