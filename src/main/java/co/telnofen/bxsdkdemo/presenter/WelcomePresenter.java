/*
 * Fetches YiFa data with an uncached GET through the Retrofit-backed data manager and passes each
 * result to the view's refreshUI. The subscription is registered with the base presenter's
 * rxManager.
 */
package co.telnofen.bxsdkdemo.presenter;

import co.telnofen.bxsdkdemo.collectionlibary.db.DataManager;
import co.telnofen.bxsdkdemo.collectionlibary.network.RequestBuilder;
import co.telnofen.bxsdkdemo.collectionlibary.network.rx.RxObservableListener;
import co.telnofen.bxsdkdemo.contract.WelcomeContract;
import co.telnofen.bxsdkdemo.domain.YiFa;

public class WelcomePresenter extends WelcomeContract.Presenter {

    @Override
    public void requestYiFaData() {
        RequestBuilder<YiFa> requsetBuilder = new RequestBuilder<>(
                new RxObservableListener<YiFa>(mView) {
                    @Override
                    public void onNext(YiFa result) {
                        mView.refreshUI(result);
                    }
                });
        // The full URL, app id included, is written here rather than built from
        // ApiUrl.URL_DOMAIN_OTHER, so changing the domain there does not affect this request.
        requsetBuilder.setUrl("http://config.example/getAppConfig.php?appid=YOUR_APP_ID")
                .setTransformClass(YiFa.class)
                .setHttpTypeAndReqType(RequestBuilder.HttpType.DEFAULT_GET, RequestBuilder.ReqType.NO_CACHE_MODEL);
        rxManager.addObserver(DataManager.getInstance(DataManager.DataType.RETROFIT).httpRequest(requsetBuilder));
    }
}
