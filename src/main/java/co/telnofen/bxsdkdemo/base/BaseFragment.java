/*
 * Base for the app's fragments: it inflates the subclass layout and reports visibility through
 * onVisibleToUserChanged. The reports come from two sources, the pager's user-visible hint and the
 * resume and pause lifecycle.
 */
package co.telnofen.bxsdkdemo.base;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述： Fragment基类。视图加入 Activity 的视图树之后才调用 init()，子类可通过 getActivity().findViewById 查找控件。
 */
public abstract class BaseFragment extends Fragment {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        requestData();
    }

    public abstract int getLayoutId();

    public abstract void init();

    public abstract void requestData();

    public abstract void handleUiMessage(Message msg);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, as when TabPageAdapter clears it during
        // instantiateItem, so those early changes are not reported.
        if (getView() != null) {
            onVisibleToUserChanged(isVisibleToUser, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page the pager marks visible reports resume and pause; off-screen tabs stay
        // silent.
        if (getUserVisibleHint() && getView() != null) {
            onVisibleToUserChanged(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && getView() != null) {
            onVisibleToUserChanged(false, true);
        }
    }

    /**
     * 对用户可见状态变化
     *
     * @param isVisibleToUser        是否可见
     * @param invokeInResumeOrPause 是否由 onResume / onPause 触发
     */
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    }
}
