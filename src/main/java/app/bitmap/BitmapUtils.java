/*
 * Builds a page background bitmap of the requested size from an image at a path that may be a raw
 * resource, an asset or a file. The image is decoded twice, first for its bounds to pick a sample
 * size and then for its pixels. It is painted onto a new ARGB_8888 canvas, and nine-patch
 * page-edge images are overlaid in a layout chosen by type 1, 2 or 3. Any exception or
 * OutOfMemoryError is logged and gives null.
 */
package app.bitmap;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.torbedor.utils.LOG;

import app.reader.nav.DrawableRes2;

import java.io.FileInputStream;
import java.io.InputStream;

import app.device.AppContext;
import app.image.GlideImageLoader;

public class BitmapUtils {

	/**
	 * 判断该图片是否已经被回收.
	 */
	public final static boolean isRecycle(Bitmap bitmap) {

		// A null bitmap counts as recycled, so one check covers both cases.
		if (bitmap == null || bitmap.isRecycled()) {
			return true;
		}
		return false;
	}

	/**
	 * 根据目标宽高计算解码采样率, 像素总数不超过目标像素数的两倍.
	 */
	public final static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 2000x1000 image asked for 500x500 starts at round(1000/500)=2, using the
		// smaller side. Then 2,000,000/4 = 500,000 is not above the cap of 500*500*2, so the
		// result stays 2.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}

		return inSampleSize;
	}

	public final static Bitmap create_BgGL(int width, int height, String bgUrl, int type, RectF leftRect, RectF topRect, RectF rightRect) {

		if (TextUtils.isEmpty(bgUrl)) return null;

		InputStream is = null;
		try {
			is = readBMStream(bgUrl);
			BitmapFactory.Options opts_1 = new BitmapFactory.Options();
			opts_1.inJustDecodeBounds = true;
			// The bounds-only pass consumes the stream, so it is closed and reopened before the
			// real decode.
			BitmapFactory.decodeStream(is, null, opts_1);
			is.close();
			int originWidth = opts_1.outWidth;
			// The sample size is computed against the output canvas size, not the edge rects.
			opts_1.inSampleSize = calculateInSampleSize(opts_1, width, height);
            opts_1.inJustDecodeBounds = false;
            opts_1.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts_1.inPurgeable=true;

            is = readBMStream(bgUrl);
			Bitmap bitmapCache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Bitmap temp = BitmapFactory.decodeStream(is, null, opts_1);

			Canvas canvas = new Canvas(bitmapCache);
			is.close();

			BitmapDrawable bDrawable = new BitmapDrawable(temp);
			// A source narrower than 400 pixels is tiled across the page, while a wider one is
			// stretched to the bounds.
			if (originWidth < 400) {
				bDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
			bDrawable.setBounds(new Rect(0, 0, width, height));
			bDrawable.draw(canvas);
			// For type 2 the background is painted again between the two edges, and for type 1
			// from the left side up to the right edge.
			if (type == 2) {
				bDrawable.setBounds(new Rect((int) leftRect.width(), 0, (int) (width - rightRect.width()), height));
				bDrawable.draw(canvas);
			} else if (type == 1) {
				bDrawable.setBounds(new Rect(0, 0, (int) (width - rightRect.width()), height));
				bDrawable.draw(canvas);
			}

            Application application = AppContext.getContext();
			if (type == 3) {
                Bitmap bitmapSetting = GlideImageLoader.getBitmap(application, DrawableRes2.pageEdgeRight);
				NinePatch mNinePatch = new NinePatch(bitmapSetting, bitmapSetting.getNinePatchChunk(), null);
				canvas.save();
				Matrix m = new Matrix();
				// This matrix maps x to leftRect.right - x, so the right-edge image is flipped
				// horizontally; a leftRect starting at x=0 lands on itself. setMatrix replaces the
				// canvas matrix, so save and restore are needed to undo it.
				m.setValues(new float[]{-1f, 0, leftRect.right, 0, 1, 0, 0, 0, 1});
				canvas.setMatrix(m);
				mNinePatch.draw(canvas, leftRect);
				canvas.restore();

				Bitmap bitmapMferenece = GlideImageLoader.getBitmap(application, DrawableRes2.pageEdgeLeft);
				mNinePatch = new NinePatch(bitmapMferenece, bitmapMferenece.getNinePatchChunk(), null);
				canvas.save();
				m = new Matrix();
				// The matrix maps x to left + right - x, which flips rightRect onto itself.
				m.setValues(new float[]{-1f, 0, rightRect.right + rightRect.left, 0, 1, 0, 0, 0, 1});
				canvas.setMatrix(m);
				mNinePatch.draw(canvas, rightRect);
				canvas.restore();
			} else if (type == 1) {
                // Type 1 draws both edge images as they are, with no mirroring.
                Bitmap bitmapMferenece = GlideImageLoader.getBitmap(application, DrawableRes2.pageEdgeLeft);
				NinePatch mNinePatch2 = new NinePatch(bitmapMferenece, bitmapMferenece.getNinePatchChunk(), null);
				mNinePatch2.draw(canvas, leftRect);

                bitmapMferenece = GlideImageLoader.getBitmap(application, DrawableRes2.pageEdgeRight);
				mNinePatch2 = new NinePatch(bitmapMferenece, bitmapMferenece.getNinePatchChunk(), null);
				mNinePatch2.draw(canvas, rightRect);
			} else if (type == 2) {
                Bitmap bitmapSetting = GlideImageLoader.getBitmap(application, DrawableRes2.pageEdgeRight);
				NinePatch mNinePatch = new NinePatch(bitmapSetting, bitmapSetting.getNinePatchChunk(), null);
				canvas.save();
				Matrix m = new Matrix();
				m.setValues(new float[]{-1f, 0, leftRect.right, 0, 1, 0, 0, 0, 1});
				canvas.setMatrix(m);
				mNinePatch.draw(canvas, leftRect);
				canvas.restore();

                // Type 2 also stretches the center edge image over topRect.
                bitmapSetting = GlideImageLoader.getBitmap(application, DrawableRes2.pageEdgeCenter);
				mNinePatch = new NinePatch(bitmapSetting, bitmapSetting.getNinePatchChunk(), null);
				mNinePatch.draw(canvas, topRect);

                bitmapSetting = GlideImageLoader.getBitmap(application, DrawableRes2.pageEdgeRight);
				mNinePatch = new NinePatch(bitmapSetting, bitmapSetting.getNinePatchChunk(), null);
				mNinePatch.draw(canvas, rightRect);
			}
			return bitmapCache;
		} catch (Exception e) {
			LOG.e(e);
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					LOG.e(e);
				}
			}
		}
	}

	public static InputStream readBMStream(String url) {

		Context application = AppContext.getContext();
		InputStream is = null;

		try {
			// The prefix is stripped for the asset fallback. For example "/res/raw/bg.jpg" becomes
			// asset "bg.jpg" (9 chars), and "/assets/p.png" becomes "p.png" (8 chars). Any other
			// string is opened as a file path.
			if (url.startsWith("/res/raw/")) {
				is = BitmapUtils.class.getResourceAsStream(url);
				if (is == null) {
					is = application.getAssets().open(url.substring(9));

				}
			} else if (url.startsWith("/assets/")) {
				is = application.getAssets().open(url.substring(8));

			} else {
				is = new FileInputStream(url);
			}
		} catch (Exception e) {
			// Failures are only logged, and null is returned.
			LOG.e(e);
		}
		return is;
	}
}
