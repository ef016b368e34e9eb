/*
 * transform works on plain int arrays through the shared average helper, and each stage reads the
 * one before it: downsample, then the horizontal pass, then the vertical pass. The result keeps
 * the reduced size, and outWidth and outHeight are not read.
 */
package co.telnofen.bxsdkdemo.collectionlibary.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 描述： Glide 模糊变换：先按 sampling 缩小图片（每 sampling×sampling 个像素取平均），再以 radius 做横纵两次均值模糊
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        // Clamped to at least 1 so the size division and the block steps never use zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int sourceWidth = toTransform.getWidth();
        int sourceHeight = toTransform.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        toTransform.getPixels(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        // Integer division drops leftover edge pixels: a 100x50 source with sampling 4 gives a
        // 25x12 grid, and source rows 48 and 49 are never read.
        int width = Math.max(1, sourceWidth / sampling);
        int height = Math.max(1, sourceHeight / sampling);
        int[] scaled = new int[width * height];
        int[] horizontal = new int[width * height];
        int[] blurred = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = average(source, sourceWidth, x * sampling, y * sampling,
                        Math.min(sourceWidth, (x + 1) * sampling), Math.min(sourceHeight, (y + 1) * sampling));
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Windows are cut at the edges, so fewer values are averaged there: with radius 2,
                // x=0 averages 3 values and interior points average 5. radius must be at least 0
                // to keep every window non-empty.
                horizontal[y * width + x] = average(scaled, width, Math.max(0, x - radius), y, Math.min(width, x + radius + 1), y + 1);
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                blurred[y * width + x] = average(horizontal, width, x, Math.max(0, y - radius), x + 1, Math.min(height, y + radius + 1));
            }
        }

        // The pool may hold no matching bitmap and return null, in which case a new one is
        // created.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(blurred, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 矩形区域内各通道的平均颜色
     */
    private static int average(int[] pixels, int stride, int left, int top, int right, int bottom) {
        long a = 0, r = 0, g = 0, b = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int color = pixels[y * stride + x];
                // The unsigned shift keeps alpha in 0..255, and the long sums cannot overflow for
                // any bitmap size.
                a += color >>> 24;
                r += (color >> 16) & 0xff;
                g += (color >> 8) & 0xff;
                b += color & 0xff;
            }
        }
        int count = (right - left) * (bottom - top);
        return (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so both parameters go into it and different
        // settings are cached apart.
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
