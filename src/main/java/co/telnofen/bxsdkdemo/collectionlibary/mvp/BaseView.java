/*
 * RxObservableListener passes the error message of each failed request to onError.
 */
package co.telnofen.bxsdkdemo.collectionlibary.mvp;

public interface BaseView {
    void onError(String errorMsg);
}
