/*
 * Adapts the banner library's image-loading hook to the app's Glide helper, using a default task
 * icon as the placeholder.
 */
package co.telnofen.bxsdkdemo.util;

import android.content.Context;
import android.widget.ImageView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.collectionlibary.utils.GlideUtils;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
       // Banner items must be String URLs; any other object type makes this cast throw.
       GlideUtils.loadImg(context, (String) path,R.mipmap.icon_default_task,imageView);
    }
}
