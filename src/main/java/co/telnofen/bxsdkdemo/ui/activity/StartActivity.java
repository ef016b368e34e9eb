/*
 * Forwarding screen: init starts IndexActivity and finishes this one, so its layout does not stay
 * on screen.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import android.content.Intent;
import android.os.Message;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.base.BaseActivity;

/**
 * 配置的地址为空时进入的启动页。它原本启动的 SDK 不属于本项目，这里直接进入首页并关闭自己。
 */
public class StartActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void init() {
        startActivity(new Intent(this, IndexActivity.class));
        // finish() only schedules the close, so onCreate still goes on to call the empty
        // requestData.
        finish();
    }

    @Override
    public void requestData() {
    }

    @Override
    public void handleUiMessage(Message msg) {
    }
}
