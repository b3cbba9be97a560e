/*
 * Image helpers: stamping centered text onto a local image file, converting dp and sp to pixels,
 * and loading remote images into views through Picasso. watermarkImage redraws the decoded bitmap
 * onto a new ARGB canvas and draws the text with a style chosen by the app's package name. It
 * writes the result to one shared output path, so each call overwrites the previous output.
 * loadImage and loadImageNoCache share the same guards and placeholder handling; the second
 * bypasses Picasso's memory cache on both read and write.
 */
package com.evsavel.giftcommon.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.brimevia.gameservice.common.util.StoragePaths;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * Draws text, centered horizontally, onto a copy of the image at url, at a height set by the
     * per-package TextStyle, and returns the copy's file at StoragePaths.imageOutputPath. Returns
     * null for an empty url or a file that cannot be decoded.
     */
    public static File watermarkImage(Context ctx, String url, String text) {
        if (TextUtils.isEmpty(url))
            return null;

        // The format is chosen by substring, so a url containing ".png" anywhere, even in a
        // directory name, is saved as PNG; everything else is saved as JPEG.
        boolean isPng = false;
        if (url.contains(".png") || url.contains(".PNG")) {
            isPng = true;
        }

        File imageFile = null;
        // url is decoded as a local file path, not fetched from the network.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        if (bitmap == null) {
            return null;
        }
        // decodeFile returns an immutable bitmap by default and Canvas needs a mutable one, so the
        // pixels are copied onto a fresh bitmap of the same size.
        Bitmap alteredBitmap
                = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(alteredBitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, src, dst, paint);

        final TextStyle textStyle = getWatermarkConfig(ctx);

        Paint textPaint
                = new Paint(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(spToPx(ctx, textStyle.fontSize));
        // parseColor throws on a malformed color string, and this line sits outside the try block,
        // so that exception reaches the caller.
        textPaint.setColor(Color.parseColor(textStyle.color));
        float textWidth = textPaint.measureText(text);

        // 只显示中间位置
        int x = (int) ((bitmap.getWidth() - textWidth) / 2);
        // value is the text baseline as a fraction of image height; 0.52 on an 800 px tall image
        // puts the baseline at 416.
        int y = (int) (bitmap.getHeight() * textStyle.value);
        canvas.drawText(text, x, y, textPaint);

        FileOutputStream out = null;
        // Failures to open or write the file are only logged. The method still returns the output
        // path, whose file may then be missing, partial or left over from an earlier call.
        try {
            out = new FileOutputStream(new File(
                    StoragePaths.imageOutputPath));
            // Quality 100 gives JPEG its best setting; PNG is lossless and ignores the quality
            // value.
            alteredBitmap.compress(
                    isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    100,
                    out
            );

        } catch (Exception e) {
            Log.d("imageUtils", "ImageUtils compress throw " + e.getLocalizedMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.d("imageUtils", "ImageUtils close throw " + e.getLocalizedMessage());
                }
            }
        }

        // Points at the shared output path whether or not compress succeeded.
        imageFile = new File(StoragePaths.imageOutputPath);

        return imageFile;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp(标度像素) 的单位 转成为 px(像素)
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the result grows with system
        // text scaling; 24 sp at a scaled density of 2.0 gives 48 px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Picks the baseline fraction by package name and, for a few packages, also the color and font
     * size; other properties keep whatever the TextStyle constructor sets. Unlisted packages get
     * 0.52.
     */
    private static TextStyle getWatermarkConfig(Context ctx) {
        final String pkgName = ctx.getPackageName();
        TextStyle config;
        switch (pkgName) {
            case "com.glottery.whale":
                config = new TextStyle(0.52)
                        .setColor("#ff3366")
                        .setFontSize(24);
                break;
            case "com.glottery.wolf":
                config = new TextStyle(0.56)
                        .setColor("#ff3366")
                        .setFontSize(24);
                break;
            case "com.glottery.sparrow":
                config = new TextStyle(0.56)
                        .setColor("#ff3366")
                        .setFontSize(24);
                break;
            case "com.glottery.trilobite":
                config = new TextStyle(0.52);
                break;
            case "com.glottery.mammoth":
                config = new TextStyle(0.87);
                break;
            case "com.glottery.dodoes":
                config = new TextStyle(0.18);
                break;
            case "com.glottery.limulus":
                config = new TextStyle(0.91);
                break;
            case "com.glottery.ray":
                config = new TextStyle(0.8);
                break;
            case "com.glottery.halloween":
                config = new TextStyle(0.28);
                break;
            case "com.glottery.leopard":
                config = new TextStyle(0.84);
                break;
            case "com.glottery.titanis":
                config = new TextStyle(0.76);
                break;
            case "com.glottery.polarbear":
                config = new TextStyle(0.88)
                        .setColor("#ff3366");
                break;
            case "com.glottery.bahamut":
                config = new TextStyle(0.83);
                break;
            case "com.glottery.phoenix":
                config = new TextStyle(0.91);
                break;
            case "com.glottery.christmas":
                config = new TextStyle(0.908);
                break;
            case "com.tordalix.donaldcoins":
                config = new TextStyle(0.865)
                        .setFontSize(28);
                break;
            default:
                config = new TextStyle(0.52); // default.
        }
        return config;
    }

    /**
     * Returns without work for a null context or view, and for an Activity that is finishing, so
     * no load starts against a view being torn down. An empty url shows the default resource
     * directly, or leaves the view unchanged when the id is 0. A non-zero id is also used as
     * Picasso's placeholder. fit() sizes the image to the view, so the request waits until the
     * view has been laid out.
     */
    public static void loadImage(Context context, String imageUrl, int defaultImageResId, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (defaultImageResId != 0) {
                imageView.setImageResource(defaultImageResId);
            }
        } else {
            if (defaultImageResId == 0) {
                Picasso.with(context)
                        .load(imageUrl)
                        .fit()
                        .into(imageView);
            } else {
                Picasso.with(context)
                        .load(imageUrl)
                        .placeholder(defaultImageResId)
                        .fit()
                        .into(imageView);
            }
        }
    }

    /**
     * Follows the same rules as loadImage, but the memory policy neither reads from nor stores
     * into Picasso's in-memory cache, so an image that changes behind the same url is not served
     * from memory.
     */
    public static void loadImageNoCache(Context context, String imageUrl, int defaultImageResId, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (defaultImageResId != 0) {
                imageView.setImageResource(defaultImageResId);
            }
        } else {
            if (defaultImageResId == 0) {
                Picasso.with(context)
                        .load(imageUrl)
                        .fit()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView);
            } else {
                Picasso.with(context)
                        .load(imageUrl)
                        .placeholder(defaultImageResId)
                        .fit()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView);
            }
        }
    }
}
