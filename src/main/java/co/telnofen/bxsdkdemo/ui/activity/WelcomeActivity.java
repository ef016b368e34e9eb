/*
 * Entry screen that first makes sure the phone-state permission is held and then decides which
 * screen comes next. `init` either requests the missing permission or goes straight to `check`.
 * `onRequestPermissionsResult` either shows a blocking dialog (retry, or open app settings) or
 * falls through to `check`. `check` either opens `IndexActivity` directly or asks the presenter
 * for `YiFa` data, which arrives in `refreshUI` and is routed to `IndexActivity`, `StartActivity`
 * or `WebActivity`. Every route that leaves this screen calls `finish()`, so Back does not return
 * here.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.Toast;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.base.BaseActivity;
import co.telnofen.bxsdkdemo.collectionlibary.base.CommonDialog;
import co.telnofen.bxsdkdemo.collectionlibary.permission.PermissionManager;
import co.telnofen.bxsdkdemo.collectionlibary.utils.DisplayUtils;
import co.telnofen.bxsdkdemo.contract.WelcomeContract;
import co.telnofen.bxsdkdemo.domain.YiFa;
import co.telnofen.bxsdkdemo.presenter.WelcomePresenter;
import co.telnofen.bxsdkdemo.util.CheckOperatorsUtils;

public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements WelcomeContract.WelcomeView {

    /**
     * Built in `init` and read again in the permission callback and the dialog listeners, so
     * `init` must run before any result arrives.
     */
    private PermissionManager permissionManager;
    /**
     * Kept in a field because the anonymous listeners dismiss the dialog through it, and each new
     * dialog replaces the previous reference.
     */
    private CommonDialog commonDialog;

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void init() {
        DisplayUtils.setStatusBarFullTranslucent(this);
        permissionManager = PermissionManager.with(this)
                .setNecessaryPermissions(PERMISSIONS);
        // When a permission is missing, the flow stops here and continues in
        // `onRequestPermissionsResult`; otherwise it moves on without asking.
        if (permissionManager.isLackPermission()){
            permissionManager.requestPermissions();
        }else {
            check();
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    public void handleUiMessage(Message msg) {

    }

    /**
     * A result of 3 from `CheckOperatorsUtils` skips the network request and opens the content
     * screen; any other value waits for the presenter to call `refreshUI` or `onError`.
     */
    private void check(){
        if (CheckOperatorsUtils.getCheckOperators(this) == 3){
            startContent();
        }else {
            mPresenter.requestYiFaData();
        }
    }

    /**
     * Opens `StartActivity` and finishes this screen, so the welcome screen is removed from the
     * back stack.
     */
    private void startSDk(){
        Intent intent = new Intent(this,StartActivity.class);
        startActivity(intent);
        finish();
    }

    private void startContent(){
        Intent intent = new Intent(this,IndexActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is acted on only for the permission manager's request code; other codes are
        // ignored.
        if (requestCode == PermissionManager.REQUEST_CODE) {
            // The permission was refused but may still be asked for, so the dialog offers a retry.
            if (permissionManager.getShouldShowRequestPermissionsCode() == PermissionManager.CODE_SHOW_AGAIN){
                //权限被拒绝：提示后可重新申请
                commonDialog = new CommonDialog(this,1,getString(R.string.permission_setting),getString(R.string.reset_request_permission),getString(R.string.btn1),getString(R.string.btn2), new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int state) {
                        // The left button closes the app's entry point, and the right one asks
                        // for the permission again, which brings this callback back.
                        if (state == CommonDialog.STATE_LEFT) {
                            commonDialog.dismiss();
                            finish();
                        } else if (state == CommonDialog.STATE_RIGHT) {
                            commonDialog.dismiss();
                            permissionManager.requestPermissions();
                        }
                    }
                });
                commonDialog.show();
                // Both calls keep the dialog from being dismissed without a button press, so the
                // user must pick exit or retry.
                commonDialog.setCancelable(false);
                commonDialog.setDialogCancel(false);
            } else if (permissionManager.getShouldShowRequestPermissionsCode() == PermissionManager.CODE_NEVER_ASK){
                //不能再申请：引导到应用设置页
                commonDialog = new CommonDialog(this,1,getString(R.string.permission_setting),getString(R.string.reset_request_permission),getString(R.string.btn1),getString(R.string.btn3), new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int state) {
                        // The left button exits. The right button opens the app's settings page
                        // and also finishes this screen, so no result comes back here and the
                        // checks run again only on the next launch.
                        if (state == CommonDialog.STATE_LEFT) {
                            commonDialog.dismiss();
                            finish();
                        } else if (state == CommonDialog.STATE_RIGHT) {
                            commonDialog.dismiss();
                            permissionManager.startAppSettings();
                            finish();
                        }
                    }
                });
                commonDialog.show();
                commonDialog.setCancelable(false);
                commonDialog.setDialogCancel(false);
            }else {
                // Any other code from the permission manager goes on to `check`, exactly as if the
                // permission had been held from the start.
                check();
            }
        }
    }

    @Override
    public void refreshUI(YiFa yiFa) {
        // An unsuccessful result opens the content screen. A successful one with a URL that is
        // only a bare scheme prefix opens `StartActivity`. Any other URL is passed as the "url"
        // extra to `WebActivity`.
        if (!yiFa.isSuccess()){
            startContent();
        }else {
            if (yiFa.getUrl().equals("http://") || yiFa.getUrl().equals("https://")){
                startSDk();
            }else {
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("url",yiFa.getUrl());
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Only a toast is shown and nothing navigates, so the welcome screen stays open with no
        // retry triggered here.
        Toast.makeText(this,"网络开小差，请稍后重试",Toast.LENGTH_SHORT).show();
    }
}
