/*
 * Checks and requests a fixed set of runtime permissions for one activity. The caller lists the
 * permissions and asks isLackPermission. It then either requests them, with the answer arriving in
 * the activity's onRequestPermissionsResult under REQUEST_CODE, or opens the settings page when
 * the status code calls for it.
 */
package co.telnofen.bxsdkdemo.collectionlibary.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 描述： 运行时权限管理
 */
public class PermissionManager {
    /**
     * 必要权限被拒绝，可再次申请
     */
    public static final int CODE_SHOW_AGAIN = 10001;
    /**
     * 必要权限被拒绝且不再询问，只能到设置页开启
     */
    public static final int CODE_NEVER_ASK = 1002;
    public static final int CODE_GRANTED = 0;
    public static final int REQUEST_CODE = 0;

    private final Activity mActivity;
    /**
     * Empty by default, so with no permissions set the status is CODE_GRANTED.
     */
    private String[] mNecessaryPermissions = new String[0];

    private PermissionManager(Activity activity) {
        mActivity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager setNecessaryPermissions(String... permissions) {
        // Replaces any earlier list instead of adding to it.
        mNecessaryPermissions = permissions;
        return this;
    }

    public boolean isLackPermission() {
        return getShouldShowRequestPermissionsCode() != CODE_GRANTED;
    }

    public void requestPermissions() {
        mActivity.requestPermissions(mNecessaryPermissions, REQUEST_CODE);
    }

    /**
     * @return CODE_SHOW_AGAIN、CODE_NEVER_ASK，或全部已授权时 CODE_GRANTED
     */
    public int getShouldShowRequestPermissionsCode() {
        // Stops at the first permission not yet granted, so array order decides which permission
        // sets the code. For example, with CAMERA granted and a later permission denied while its
        // rationale flag is true, the result is CODE_SHOW_AGAIN.
        for (String permission : mNecessaryPermissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return mActivity.shouldShowRequestPermissionRationale(permission) ? CODE_SHOW_AGAIN : CODE_NEVER_ASK;
            }
        }
        return CODE_GRANTED;
    }

    /**
     * 打开本应用的设置详情页
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivity(intent);
    }
}
