/*
 * Loads images from a URL into an ImageView through Glide, showing a placeholder resource while
 * loading and cross-fading in the result, with a variant that blurs the image first. Any exception
 * thrown while building a request is swallowed, so a failure leaves the view as it was instead of
 * crashing.
 */
package co.telnofen.bxsdkdemo.collectionlibary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 描述： glide工具说明
 */
public class GlideUtils {
    /**
     * Defaults for the short blur overload: radius 25, and sampling 1, which by the sampling
     * parameter's meaning does not shrink the image before blurring.
     */
    private static final int DEFAULT_BLUR_RADIUS = 25;
    private static final int DEFAULT_BLUR_SAMPLING = 1;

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

    /**
     * 加载模糊图片，使用默认的模糊半径与缩放倍数
     */
    public static void loadImgBlur(Context context, String url, int mDefaultImgResId, ImageView imageView) {
        loadImgBlur(context, url, mDefaultImgResId, imageView, DEFAULT_BLUR_RADIUS, DEFAULT_BLUR_SAMPLING);
    }

    /**
     * 加载模糊图片
     *
     * @param radius   模糊半径
     * @param sampling 模糊前图片缩小的倍数
     */
    public static void loadImgBlur(Context context, String url, int mDefaultImgResId, ImageView imageView, int radius, int sampling) {
        try {
            Glide.with(context).load(url).placeholder(mDefaultImgResId).crossFade()
                    .bitmapTransform(new BlurTransformation(context, radius, sampling)).into(imageView);
        } catch (Exception ex) {
        }
    }

}
