package com.mitanix.tools.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * Decodes the drawable resId scaled down by the largest power of two that keeps it at least
     * w x h, so a big splash image is not decoded at full size. Null if it can't be decoded.
     */
    public static Bitmap adaptiveBitmap(Context ctx, int resId, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), resId, options);
        int sample = 1;
        while (w > 0 && h > 0 && options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(ctx.getResources(), resId, options);
    }
}
