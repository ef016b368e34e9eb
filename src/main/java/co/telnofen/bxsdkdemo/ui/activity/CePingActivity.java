package co.telnofen.bxsdkdemo.ui.activity;

/**
 * 测评列表页，即 ShiTiListActivity
 */
public class CePingActivity extends ShiTiListActivity {
}
