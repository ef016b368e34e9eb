package co.telnofen.bxsdkdemo.ui.activity;

/**
 * 错题列表页，即 ShiTiListActivity
 */
public class ErrorTiListActivity extends ShiTiListActivity {
}
