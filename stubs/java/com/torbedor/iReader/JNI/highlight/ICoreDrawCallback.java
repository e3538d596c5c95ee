// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.highlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.ui.JNIAdItem;

/**
 * Drawing hooks the engine calls while it draws a page (highlights, bookmark, ad slots).
 */
public interface ICoreDrawCallback {
    Picture getPicture();

    void onDrawPageAdItem(PageView pageView, JNIAdItem item);

    void requestRefreshView();

    void drawPageBegin();

    void drawPageEnd();

    void drawPicture(Canvas canvas);

    void drawBeforeRend(Canvas canvas, MarkRenderDrawParam param);

    void drawAfterRend(Canvas canvas, MarkRenderDrawParam param);

    RectF drawActionTrigger(Canvas canvas, MarkRenderDrawParam param);

    RectF drawParagraphTrigger(Canvas canvas, MarkRenderDrawParam param);

    void drawActiveImageEffect(Canvas canvas, RectF rect);

    void drawDecorationAfterDrawPage(Canvas canvas, String startPosition, String endPosition);

    void drawGalleryImageEffect(Canvas canvas, RectF clip, int pos, int total);

    void drawHand(Canvas canvas);

    void drawMagnifier(Bitmap bitmap, Canvas canvas, int x, int y, float scale);

    void drawMagnifierView(View view, Canvas canvas, int x, int y, float scale);

    void drawSelectRend(Canvas canvas, RectF markRect, RectF lineRect, int alignType);

    void drawTurnPageArea(Canvas canvas);

    boolean isSupportDict();

    void correctMarkParargaphAttrBeforeDrawPage(int markType, long markId, int chapterIndex, int paragraphIndex, int paragraphSrcOffset);

    void notifyJavaHighlighter(int type);

    void setDrawVisibility(boolean visible);

    void setHighlightTurnPagePoints(float startX, float startY, float endX, float endY);

    void setPageClipRect(RectF clip);

    void setPoints(PointF cursor, MarkLineInfo info, int state);

    void setSelectModeByIndex(int index);
}
