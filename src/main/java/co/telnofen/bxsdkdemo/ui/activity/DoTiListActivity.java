package co.telnofen.bxsdkdemo.ui.activity;

/**
 * 做题记录列表页，即 ShiTiListActivity
 */
public class DoTiListActivity extends ShiTiListActivity {
}
