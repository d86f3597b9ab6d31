package com.app.tpdd.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads pictures into image views through Glide.
 */
public class ImageLoader {

    private static final ColorDrawable PLACEHOLDER = new ColorDrawable(Color.LTGRAY);

    private static <T> DrawableRequestBuilder<T> base(DrawableRequestBuilder<T> request) {
        return request.placeholder(PLACEHOLDER).error(PLACEHOLDER).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /** A picture cropped to fill the view, faded in. */
    public static void LoaderNet(Context context, String url, ImageView imageView) {
        base(Glide.with(context).load(url)).centerCrop().crossFade().into(imageView);
    }

    /** A grid cell: cropped to fill, no fade. */
    public static void LoaderNetn(Context context, String url, ImageView imageView) {
        base(Glide.with(context).load(url)).centerCrop().dontAnimate().into(imageView);
    }

    /** An icon shown whole inside the view. */
    public static void LoaderNetbd(Context context, String url, ImageView imageView) {
        base(Glide.with(context).load(url)).fitCenter().into(imageView);
    }

    /** A head picture cut to a circle, from a URL. */
    public static void LoaderCircleNetHead(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(PLACEHOLDER).into(circle(context, imageView));
    }

    /** A head picture cut to a circle, from encoded image bytes. */
    public static void LoaderCircleNetHead(Context context, byte[] bytes, ImageView imageView) {
        Glide.with(context).load(bytes).asBitmap().centerCrop().placeholder(PLACEHOLDER).into(circle(context, imageView));
    }

    private static BitmapImageViewTarget circle(final Context context, final ImageView imageView) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        };
    }
}
