package co.telnofen.bxsdkdemo.ui.activity;

/**
 * 收藏列表页，即 ShiTiListActivity
 */
public class CollectionTiListActivity extends ShiTiListActivity {
}
