/*
 * Ties an activity to an optional presenter for the activity's whole life: onCreate builds the
 * presenter by reflection and attaches it, and onDestroy detaches it, which also cancels its
 * requests. Subclasses supply the layout and the hooks, and post to mUiHandler to reach
 * handleUiMessage on the main thread.
 */
package co.telnofen.bxsdkdemo.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.collectionlibary.mvp.BasePresenter;
import co.telnofen.bxsdkdemo.collectionlibary.mvp.BaseView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 描述： Activity基类。onCreate 依次设置布局、按类型参数创建并绑定 Presenter、init()、requestData()。
 * 未写类型参数的子类没有 Presenter。
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity {
    protected P mPresenter;

    /**
     * 主线程 Handler，消息交给 handleUiMessage 处理
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes in first so that init() can find its views with findViewById.
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // A subclass that names a presenter type must also implement BaseView, or this cast
            // throws ClassCastException.
            mPresenter.attachView((BaseView) this);
        }
        init();
        requestData();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        // Reads only the direct superclass of the runtime class, so a class that extends a raw
        // subclass, such as CePingActivity under ShiTiListActivity, also gets no presenter.
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            // The first type argument must be a class with a public no-argument constructor;
            // failures from newInstance come out as IllegalStateException.
            return ((Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract int getLayoutId();

    public abstract void init();

    public abstract void requestData();

    public abstract void handleUiMessage(Message msg);

    /**
     * 设置标题栏文字
     */
    public void setTitleContent(String title) {
        ((TextView) findViewById(R.id.titleTv)).setText(title);
    }

    /**
     * 显示返回图标，点击关闭当前页面
     */
    public void showHomeAsUp(int icon) {
        ImageView navBack = (ImageView) findViewById(R.id.navBack);
        navBack.setImageResource(icon);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
