package co.telnofen.bxsdkdemo.collectionlibary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 描述： glide工具说明
 */
public class GlideUtils {
    /**
     * 加载正常图片
     *
     * @param context
     * @param url
     * @param mDefaultImgResId
     * @param imageView
     */
    public static void loadImg(Context context, String url, int mDefaultImgResId, ImageView imageView) {
        try {
            Glide.with(context).load(url).placeholder(mDefaultImgResId).crossFade().into(imageView);
        } catch (Exception ex) {
        }
    }

    public static void loadImgBlur(Context context, String url, int mDefaultImgResId, ImageView imageView) {
    }

    public static void loadImgBlur(Context context, String url, int mDefaultImgResId, ImageView imageView, int radius, int sampling) {
    }

}
