/*
 * Stand-in for the banner library's abstract image loader, which no registry serves at a version
 * that has it. The banner hands each image path to displayImage, the one member the app
 * implements (GlideImageLoader).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
