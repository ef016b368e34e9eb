/*
 * Pairs a welcome view that redraws from a YiFa result with a presenter that must fetch it, linked
 * through BasePresenter's type argument.
 */
package co.telnofen.bxsdkdemo.contract;

import co.telnofen.bxsdkdemo.collectionlibary.mvp.BasePresenter;
import co.telnofen.bxsdkdemo.collectionlibary.mvp.BaseView;
import co.telnofen.bxsdkdemo.domain.YiFa;

public interface WelcomeContract {

    interface WelcomeView extends BaseView {


        void refreshUI(YiFa yiFa);
    }

    abstract class Presenter extends BasePresenter<WelcomeView> {
        public abstract void requestYiFaData();
    }

}
