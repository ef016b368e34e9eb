/*
 * Base observer for DataManager requests; because it is a DisposableObserver, the same object also
 * serves as the handle that cancels the request.
 */
package co.telnofen.bxsdkdemo.collectionlibary.network.rx;

import co.telnofen.bxsdkdemo.collectionlibary.mvp.BaseView;

import io.reactivex.observers.DisposableObserver;

/**
 * 请求结果监听：onNext 由子类实现，出错时把错误信息交给 View 的 onError
 */
public abstract class RxObservableListener<T> extends DisposableObserver<T> {
    private final BaseView mView;

    protected RxObservableListener(BaseView view) {
        mView = view;
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null for an exception that was created without one.
        mView.onError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
