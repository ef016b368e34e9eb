/*
 * Receives the page position that CommonTabLayout has just selected.
 */
package co.telnofen.bxsdkdemo.collectionlibary.customview.tablayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);
}
