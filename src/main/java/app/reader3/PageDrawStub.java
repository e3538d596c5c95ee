/*
 * Supplies the page view host used during page drawing, with nearly every drawing, highlight and
 * magnifier hook left empty. Its working parts come from ReaderAdDelegate. Ad item drawing is sent
 * either to one explicit draw listener or to the per-type dispatcher, and setBrowserData wires the
 * host's core to that dispatcher. setIdeaManager only stores the note manager.
 */
package app.reader3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import com.torbedor.component.reader.api.INoteManagerProvider;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.highlight.MarkLineInfo;
import com.torbedor.iReader.JNI.highlight.MarkRenderDrawParam;
import com.torbedor.iReader.JNI.ui.JNIAdItem;

import app.reader.callback.PageViewHost;
import app.reader.contract.ReaderHost;
import app.reader4.Highlight;

public class PageDrawStub<T extends Highlight> extends ReaderAdDelegate implements PageViewHost<T> {
    /**
     * Held as a raw type, so the T bound given to setIdeaManager is not kept once stored.
     */
    protected INoteManagerProvider ideaManager;

    @Override
    public Picture getPicture() {
        // Creates a new empty Picture on each call; nothing has been recorded into it.
        return new Picture();
    }

    @Override
    public void onDrawPageAdItem(PageView thiz, JNIAdItem adItem) {
        // An explicit listener from setAdDrawListener takes every ad item; only without it are
        // items routed by adId through the dispatcher.
        if (adDrawListener != null) {
            adDrawListener.onDrawPageAdItem(thiz, adItem);
        } else {
            dispatcher.onDrawPageAdItem(thiz, adItem);
        }
    }

    @Override
    public void requestRefreshView() {

    }

    @Override
    public RectF drawActionTrigger(Canvas canvas, MarkRenderDrawParam param) {
        // No trigger area is drawn, so no rectangle is returned.
        return null;
    }

    @Override
    public void drawActiveImageEffect(Canvas canvas, RectF rect) {

    }

    /**
     * 标记绘制
     */
    @Override
    public void drawAfterRend(Canvas canvas, MarkRenderDrawParam param) {

    }

    /**
     * 标记绘制
     */
    @Override
    public void drawBeforeRend(Canvas canvas, MarkRenderDrawParam param) {

    }

    @Override
    public void drawDecorationAfterDrawPage(Canvas canvas, String path, String password) {

    }

    /**
     * 绘制画廊操作的图片效果
     *
     * @param clipRect 图片区域
     */
    @Override
    public void drawGalleryImageEffect(Canvas canvas, RectF clipRect, int scrollX, int scrollY) {

    }

    @Override
    public void drawHand(Canvas canvas) {

    }

    @Override
    public void drawMagnifier(Bitmap bitmap, Canvas canvas, int touchX, int touchY, float offset) {

    }

    @Override
    public void drawMagnifierView(View view, Canvas canvas, int touchX, int touchY, float offset) {

    }

    @Override
    public void drawPageBegin() {

    }

    @Override
    public void drawPageEnd() {

    }

    @Override
    public RectF drawParagraphTrigger(Canvas canvas, MarkRenderDrawParam param) {
        // As with the action trigger, no paragraph trigger rectangle is produced.
        return null;
    }

    @Override
    public void drawPicture(Canvas canvas) {

    }

    /**
     * 标记选择区域绘制
     */
    @Override
    public void drawSelectRend(Canvas canvas, RectF beginRect, RectF endRect, int touchMode) {

    }

    @Override
    public void drawTurnPageArea(Canvas canvas) {

    }

    @Override
    public boolean isSupportDict() {
        // Dictionary lookup is reported as unsupported.
        return false;
    }

    @Override
    public void clearPicture() {

    }

    @Override
    public void correctMarkParargaphAttrBeforeDrawPage(int chapterIndex, long startOffset, int endOffset, int color, int channel) {

    }

    @Override
    public void notifyJavaHighlighter(int type) {

    }

    @Override
    public void setBrowserData(@NonNull ReaderHost browserData) {
        // Order matters: the core is read from the host before use, and the host must return a
        // non-null core or the next call fails. Installing the dispatcher as the core's ad item
        // callback replaces any callback set earlier through setAdItemCallback, so native ad
        // events are again routed by adId.
        this.browserData = browserData;
        this.core = browserData.getMCore();
        this.core.setAdItemCallback(dispatcher);
    }

    @Override
    public void setDrawRange(int width, int height) {

    }

    @Override
    public void setDrawVisibility(boolean visibility) {

    }

    @Override
    public void setHighlightTurnPagePoints(float beginX, float beginY, float endX, float endY) {

    }

    @Override
    public void setIdeaManager(@NonNull INoteManagerProvider<T> ideaManager) {
        this.ideaManager = ideaManager;
    }

    @Override
    public void setPageClipRect(RectF clipRect) {

    }

    @Override
    public void setPoints(PointF point, MarkLineInfo info, int touchMode) {

    }

    @Override
    public void setSelectModeByIndex(int index) {

    }
}
