/*
 * Collects request subscriptions so that a presenter can cancel them all together.
 */
package co.telnofen.bxsdkdemo.collectionlibary.network.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 保存 Presenter 发起的订阅，clear() 时全部取消
 */
public class RxManager {
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void addObserver(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void clear() {
        // Unlike dispose(), clear() disposes every held subscription but leaves the container
        // usable for later ones.
        mCompositeDisposable.clear();
    }
}
