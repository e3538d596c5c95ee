/*
 * Static bitmap helpers for page rendering: drawing two nine-patch book-side images onto a canvas,
 * and creating blank or background-filled bitmaps. Every method logs its arguments first, then
 * either draws or returns a new bitmap.
 */
package com.torbedor.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;

import com.torbedor.utils.LOG;

import app.device.AppContext;
import app.image.GlideImageLoader;
import app.reader.nav.DrawableRes2;
import app.bitmap.BitmapUtils;

public class BitmapMgr {

    /**
     * Each image is loaded through Glide and wrapped in a NinePatch using its own chunk, so it
     * stretches to fill its rect; the first image fills firstRect, the second fills secondRect.
     */
    public static void drawBookSideToBitmap(Canvas canvas, RectF firstRect, RectF secondRect) {
        LOG.E("BitmapMgrProvider", "drawBookSideToBitmap【" + firstRect + "】【" + secondRect + "】");
        Application appContext = AppContext.getContext();
        Bitmap bitmap = GlideImageLoader.getBitmap(appContext, Integer.valueOf(DrawableRes2.bookSideFirst));
        NinePatch ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        ninePatch.draw(canvas, firstRect);
        Bitmap secondBitmap = GlideImageLoader.getBitmap(appContext, Integer.valueOf(DrawableRes2.bookSideSecond));
        NinePatch secondNinePatch = new NinePatch(secondBitmap, secondBitmap.getNinePatchChunk(), null);
        secondNinePatch.draw(canvas, secondRect);
    }

    public static Bitmap getBitmapWH(int width, int height, Bitmap.Config config) {
        LOG.E("BitmapMgrProvider", "getBitmapWH【" + width + "】【" + height + "】【" + config + "】");
        // A null config falls back to ARGB_8888, four bytes per pixel, so a 100 x 200 request
        // allocates 80,000 bytes.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * The string-background variant hands all of its work to BitmapUtils.create_BgGL.
     */
    public static Bitmap getBitmapWH_BgGL(int width, int height, String background, int option, RectF rect1, RectF rect2, RectF rect3) {
        LOG.E("BitmapMgrProvider", "getBitmapWH_BgGL【" + width + "】【" + height + "】【" + background + "】【" + option + "】【" + rect1 + "】【" + rect2 + "】【" + rect3 + "】");
        return BitmapUtils.create_BgGL(width, height, background, option, rect1, rect2, rect3);
    }

    /**
     * In this int-colour variant, option and the three rects are only logged; the result is an
     * ARGB_8888 bitmap filled entirely with bgColor.
     */
    public static Bitmap getBitmapWH_BgGL(int width, int height, int bgColor, int option, RectF rect1, RectF rect2, RectF rect3) {
        LOG.E("BitmapMgrProvider", "getBitmapWH_BgGL【" + width + "】【" + height + "】【" + bgColor + "】【" + option + "】【" + rect1 + "】【" + rect2 + "】【" + rect3 + "】");
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        createBitmap.eraseColor(bgColor);
        return createBitmap;
    }
}
