/*
 * Draws the reader's highlight decorations onto page canvases: underlines and active backgrounds
 * for marks, selection handles and fills, count badges for line and paragraph notes, the bookmark
 * ribbon, gallery counters and a circular magnifier with a nine-patch frame. Callers store state
 * first through setDrawRange, setPoints, setPageClipRect, setHighlightTurnPagePoints and the
 * bookmark setters, and the draw methods read those fields later, so each setter must run before
 * the draw that depends on it. Note data comes from the inherited ideaManager, and page position
 * queries come from the inherited core. Several paints and every bitmap field are static, so all
 * instances share them, while each instance's Picture holds recorded overlays that drawPicture and
 * both magnifier methods replay.
 */
package com.torbedor.component.reader.impl.note.highlight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.torbedor.component.reader.api.INoteManagerProvider;
import com.torbedor.component.reader.core.TurnBookEffectMode;
import com.torbedor.iReader.JNI.highlight.MarkLineInfo;
import com.torbedor.iReader.JNI.highlight.MarkRenderDrawParam;
import com.torbedor.iReader.JNI.highlight.TwoPointF;
import com.torbedor.read.api.util.Device;
import com.torbedor.utils.LOG;
import com.torbedor.utils.Util;

import app.reader2.ReaderBook;
import app.reader.callback.BookMarkController;
import app.reader.callback.PageViewHost;
import app.reader.callback.SelectColorListener;
import app.reader.config.ConfigManager;
import drawable.HighlightDrawables;
import app.reader.contract.ReaderHost;
import app.reader4.BookNote;
import app.reader4.Highlight;
import app.reader3.PageDrawStub;
import resource.BookmarkDrawables;
import app.book2.ReaderConfigAccess;
import util.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 划线、书签绘制类
 * 实现放大镜效果
 */

public class HighLighter<T extends Highlight>   extends PageDrawStub<T> implements  BookMarkController, SelectColorListener {
    private static final String TAG = "HighLighter";
    //资源
    //小间距
    private final int paddingSmall = Util.dipToPixel(AppContextHolder.getAppContext(), 2);
    //图集计数背景宽度
    private final int galleryWidth = Util.dipToPixel(AppContextHolder.getAppContext(), 50);
    //图集计数背景高度
    private final int galleryHeight = Util.dipToPixel(AppContextHolder.getAppContext(), 30);
    //图集计数文字底部距离
    private final int galleryBottomMargin = Util.dipToPixel(AppContextHolder.getAppContext(), 20);
    //图集计数背景边距
    private final int galleryInset = Util.dipToPixel(AppContextHolder.getAppContext(), 10);
    //图集计数文字大小
    private final int galleryTextSize = Util.sp2px(AppContextHolder.getAppContext(), 12.0F);
    //触发大小
    private final int triggerSize = Util.dipToPixel(AppContextHolder.getAppContext(), 15);
    //选择柄圆点半径
    private final float markRadius;
    //翻页区域宽度
    private final int turnPageAreaWidth;
    //激活背景圆角半径
    private final int activeRadius;
    //选择模式 线条(默认)/矩形
    private SelectMode selectMode = SelectMode.line;
    //背景画笔
    private static Paint backgroundPaint;
    //激活背景圆角矩形画笔
    private static Paint roundRectPaint;
    //划线下划线画笔
    private static Paint linePaint;
    //选择区域画笔
    private static Paint selectPaint;
    //书签Bitmap
    private static Bitmap bookmarkBitmap;
    //夜间模式书签Bitmap
    private static Bitmap bookmarkNightBitmap;
    //图集计数文字画笔
    private final TextPaint galleryTextPaint = new TextPaint();
    //书签
    private List<BookNote> bookMarks = new ArrayList<BookNote>();
    //是否在书签动画
    private boolean bookMarkAnimating;
    //选择柄显示状态
    private int markState;
    //节点角标背景
    private final ShapeDrawable countBadge;
    //节点角标点击范围
    private final RectF triggerRect;

    /**
     * Rounded pill behind the count text; drawTriggerBadge widens it by half the corner radius on
     * each side of triggerRect and insets it vertically by paddingSmall.
     */
    private final RectF badgeRect;
    //节点角标画笔
    private static Paint countPaint;
    //绘制范围起点
    private int drawRangeStart;
    //绘制范围终点
    private int drawRangeEnd;
    /**
     * Colour of the note whose badge or underline is being drawn; drawTriggerBadge resets it to
     * BookHighLight.DEFAULT_COLOR unless it is one of four accepted values, and
     * drawParagraphTrigger reuses whatever the previous call left here.
     */
    private int actionColor;
    /**
     * Handle geometry from the latest setPoints; drawHand and both handle painters dereference it
     * without a null check, so setPoints must come first.
     */
    private MarkLineInfo markLineInfo;
    /**
     * Bottom limit for badges in vertical-scroll mode; while it is null, drawTriggerBadge skips
     * the overflow shift.
     */
    private RectF pageClipRect;
    /**
     * Decoded on the first drawActiveNinePatch call and then shared by every instance.
     */
    private static Bitmap activeNinePatchBitmap;

    /**
     * Null until setHighlightTurnPagePoints runs, and drawTurnPageArea draws nothing while it is
     * null.
     */
    private TwoPointF turnPagePoints;
    private RectF leftTurnPageRect;
    private RectF rightTurnPageRect;

    /**
     * Last badge label; counts above 99 become "99+".
     */
    private String countText;
    /**
     * One reused pair of points; setPoints overwrites it in place and notifyJavaHighlighter hands
     * this same object to the UI on an update message.
     */
    private final TwoPointF highlightPoints;
    /**
     * Recorded overlay replayed by drawPicture and on top of the magnified page; clearPicture
     * empties it by recording nothing.
     */
    private final Picture picture;
    /**
     * Set by setPoints; drawHand uses it to choose between drawRightHandles and drawLeftHandles.
     */
    private boolean verticalLayout;

    //放大镜相关对象
    private final Paint dimPaint;
    /**
     * Sized to handleBitmap in initResources; only its bottom, the handle height, is read, to
     * offset the magnified content.
     */
    private Rect magnifierBounds;
    /**
     * Clamped finger position, rewritten on each magnifier draw.
     */
    private Point magnifierPoint;
    private Path magnifierPath;
    private Paint shadowPaint;
    private static Bitmap magnifierBitmap;
    private static Bitmap handleBitmap;
    private int handleOffset;
    private int magnifierDistance;
    /**
     * Side of the square lens and of its nine-patch frame, 100 dp in pixels; all magnifier
     * clamping is expressed in fractions of it.
     */
    private int magnifierSize;
    /**
     * Gap used when the lens flips below the finger because it would leave the top edge.
     */
    private int magnifierVerticalOffset;
    /**
     * Right limit for the lens; each magnifier draw copies drawRangeStart into it before clamping.
     */
    private int magnifierClipRight;

    /**
     * Builds the paints in an order that matters: selectPaint must exist before setSelectColor
     * colours it, and initResources runs last because it reads the decoded magnifier bitmap. The
     * static paints are recreated on every construction, so a new instance resets colours that
     * earlier instances share, while the static bitmaps are decoded only once.
     */
    public HighLighter() {
        int markWidth = Util.dipToPixel2(AppContextHolder.getAppContext(), 1);
        markRadius = Util.dipToPixel2(AppContextHolder.getAppContext(), 4);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0x552E4F51);
        roundRectPaint = new Paint();
        roundRectPaint.setColor(0xffffa200);
        linePaint = new Paint();
        linePaint.setColor(0xffff7800);
        linePaint.setStrokeWidth(markWidth);
        selectPaint = new Paint();
        selectPaint.setStrokeWidth(markWidth);
        // The saved highlight colour, falling back to BookHighLight.DEFAULT_COLOR, seeds the
        // selection paint.
        int color = ReaderConfigAccess.accessor.getInt("HighlightColor", BookHighLight.DEFAULT_COLOR);
        setSelectColor(color);
        // A tenth of the display width, e.g. 108 px on a display 1080 px wide;
        // setHighlightTurnPagePoints sizes the page-turn zones from it.
        turnPageAreaWidth = (Device.getDisplayWidth(AppContextHolder.getAppContext()) / 10);
        activeRadius = Util.dipToPixel2(AppContextHolder.getAppContext(), 3);
        countBadge = new ShapeDrawable(new OvalShape());
        triggerRect = new RectF();
        badgeRect = new RectF();
        countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countPaint.setTextSize(Util.sp2px(AppContextHolder.getAppContext(), 8.0F));
        countPaint.setColor(0x99FFFFFF);
        countPaint.setTextAlign(Paint.Align.CENTER);
        highlightPoints = new TwoPointF();
        picture = new Picture();
        verticalLayout = false;
        dimPaint = new Paint();
        // Alpha is round(255 × 0.6) = 153 over black, used to darken the active nine-patch in
        // night mode.
        dimPaint.setColor(Color.argb(Math.round(255 * 0.6f), 0x00, 0x00, 0x00));

        // The null checks make later constructions reuse the bitmaps already decoded.
        if (null == bookmarkBitmap) {
            bookmarkBitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(), BookmarkDrawables.bookmark, null);
        }
        if (null == bookmarkNightBitmap) {
            bookmarkNightBitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(), BookmarkDrawables.bookmarkNight, null);
        }

        initResources();
    }

    /**
     * 颜色亮度调整
     *
     * @param color 待调整颜色
     * @return 设置过亮度后的颜色
     */
    private static int adjustColorBrightness(int color, float sLightPercent) {
        // Only a positive percentage changes the colour: hue and saturation are kept, and
        // lightness is replaced by the value read from PageViewHost.defaultListener at this
        // moment. A percentage of 0 or less returns the colour untouched.
        if (sLightPercent > 0) {
            float[] hsl = new float[3];
            Util.rgb2hsl(color, hsl);
            return Util.hsl2rgb(hsl[0], hsl[1], PageViewHost.defaultListener.getSLightPercent());
        }
        return color;
    }

    /**
     * 画角标(图片背景)
     *
     * @param canvas  被绘制目标Canvas
     * @param clip    待绘制范围
     */
    private void drawActiveNinePatch(Canvas canvas, RectF clip) {

        // If either argument is missing, nothing is drawn.
        if (null == canvas || null == clip) {
            return;
        }

        // If getDrawable yields null, the bitmap stays null and the next call tries to load it
        // again.
        if (null == activeNinePatchBitmap) {
            BitmapDrawable drawable = (BitmapDrawable) (ResourcesCompat.getDrawable(AppContextHolder.getResources(), HighlightDrawables.activeImage, null));
            activeNinePatchBitmap = (null == drawable) ? null : drawable.getBitmap();
        }

        if (null == activeNinePatchBitmap) {
            return;
        }

        // The bitmap's nine-patch chunk lets the frame stretch to any rectangle while its corners
        // keep their size.
        NinePatch leftNinePatch = new NinePatch(activeNinePatchBitmap, activeNinePatchBitmap.getNinePatchChunk(), null);
        // The float edges are truncated to int and then grown by 3 px on each side, so a 100 × 40
        // mark gets a 106 × 46 frame.
        int inset = 3;
        Rect dst = new Rect(((int)clip.left) - inset, ((int)clip.top) - inset, ((int)clip.right) + inset, ((int)clip.bottom) + inset);
        leftNinePatch.draw(canvas, dst);

        // Night mode lays the 60% black dimPaint over the same enlarged rectangle.
        if (ConfigManager.getInstance().getGeneralConfig().nightMode) {
            canvas.drawRect(dst, dimPaint);
        }
    }

    /**
     * 画左侧选择柄
     *
     * @param canvas 被绘制目标Canvas
     */
    private void drawLeftHandles(Canvas canvas) {
        // Bit value 1 of markState shows the top handle and bit value 2 the bottom one; a state of
        // 3 shows both, and 0 shows neither.
        boolean hasTopHand = (markState & 1) == 1;
        boolean hasBottomHand = (markState & 2) == 2;
        // Rect mode pairs each dot with a bar along the mark's edge; line mode draws dots only, on
        // the underline of the first and last lines.
        if (selectMode == SelectMode.rect) {
            if (hasTopHand) {
                // The top dot sits one radius above topMarkRect's top-left corner, so it meets the
                // bar drawn down the left edge.
                canvas.drawCircle(markLineInfo.topMarkRect.left, markLineInfo.topMarkRect.top - markRadius, markRadius, selectPaint);
                canvas.drawLine(markLineInfo.topMarkRect.left, markLineInfo.topMarkRect.top, markLineInfo.topMarkRect.left, markLineInfo.topMarkRect.bottom, selectPaint);
            }

            if (hasBottomHand) {
                // The bottom handle mirrors it, with a dot one radius below the bottom-right
                // corner and a bar up the right edge.
                canvas.drawCircle(markLineInfo.bottomMarkRect.right, markLineInfo.bottomMarkRect.bottom + markRadius, markRadius, selectPaint);
                canvas.drawLine(markLineInfo.bottomMarkRect.right, markLineInfo.bottomMarkRect.bottom, markLineInfo.bottomMarkRect.right, markLineInfo.bottomMarkRect.top, selectPaint);
            }
        } else {
            if (hasTopHand) {
                // Dots are centred on the underline: at the left end of the first line and the
                // right end of the last.
                canvas.drawCircle(markLineInfo.topMarkRect.left, markLineInfo.topLineRect.bottom, markRadius, selectPaint);
            }
            if (hasBottomHand) {
                canvas.drawCircle(markLineInfo.bottomMarkRect.right, markLineInfo.bottomLineRect.bottom, markRadius, selectPaint);
            }
        }
    }

    /**
     * 画右侧选择柄
     *
     * @param canvas 被绘制目标Canvas
     */

    private void drawRightHandles(Canvas canvas) {
        boolean hasTopHand = (markState & 1) == 1;
        boolean hasBottomHand = (markState & 2) == 2;
        // Used for vertical layout, where handles turn a quarter turn: in rect mode they sit
        // beside the top-right and bottom-left corners, with bars along the top and bottom edges.
        if (selectMode == SelectMode.rect) {
            if (hasTopHand) {
                // Top dot one radius right of topMarkRect's top-right corner, with a horizontal
                // bar across the top edge.
                canvas.drawCircle(markLineInfo.topMarkRect.right + markRadius, markLineInfo.topMarkRect.top, markRadius, selectPaint);
                canvas.drawLine(markLineInfo.topMarkRect.right, markLineInfo.topMarkRect.top, markLineInfo.topMarkRect.left, markLineInfo.topMarkRect.top, selectPaint);
            }

            if (hasBottomHand) {
                // Bottom dot one radius left of the bottom-left corner, with a bar across the
                // bottom edge.
                canvas.drawCircle(markLineInfo.bottomMarkRect.left - markRadius, markLineInfo.bottomMarkRect.bottom, markRadius, selectPaint);
                canvas.drawLine(markLineInfo.bottomMarkRect.left, markLineInfo.bottomMarkRect.bottom, markLineInfo.bottomMarkRect.right, markLineInfo.bottomMarkRect.bottom, selectPaint);
            }
        } else {
            if (hasTopHand) {
                // Line mode places dots at the left side of the first and last line rectangles,
                // level with the mark's top and bottom.
                canvas.drawCircle(markLineInfo.topLineRect.left, markLineInfo.topMarkRect.top, markRadius, selectPaint);
            }
            if (hasBottomHand) {
                canvas.drawCircle(markLineInfo.bottomLineRect.left, markLineInfo.bottomMarkRect.bottom, markRadius, selectPaint);
            }
        }
    }

    /**
     * 画触发器气泡
     *
     * @param canvas      被绘制目标Canvas
     * @param markType    划线类型
     * @param idea_id     划线ID
     * @param chapterIndex   章节索引
     * @param paragraph_index   段索引
     * @param paragraphSrcOffset 绝对偏移位置
     * @param clip        待绘制范围
     * @param count       待展示数量
     */
    private void drawTriggerBadge(Canvas canvas, int markType, long idea_id, int chapterIndex, int paragraph_index, int paragraphSrcOffset, RectF clip, int count) {
        // Only the three listed values and BookHighLight.DEFAULT_COLOR are kept; any other note
        // colour is replaced by the default before it tints the badge.
        switch (actionColor) {
            case -12408335:
            case -11093194:
            case -6004769:
            case BookHighLight.DEFAULT_COLOR:
                break;
            default:
                actionColor = BookHighLight.DEFAULT_COLOR;
                break;
        }

        // Read once so the badge and text colours below use one consistent value for this draw.
        float sLightPercent = PageViewHost.defaultListener.getSLightPercent();
        if (count > 0) {
            LOG.I(TAG, "drawActionTrigger count:" + count + " markType:" + markType + " mActionColor:" + actionColor + " LINE_COLOR_ORANGE:-36352 mIsVerticalLayout:" + verticalLayout);
            // markType 1 tints the pill with the note colour and uses white text at 40% or 60%
            // alpha; -3 uses a neutral pill whose light or dark variant depends on whether the
            // percentage is zero. Any other type keeps the paint colours left from the previous
            // badge.
            if (markType == 1) {
                countBadge.getPaint().setColor(adjustColorBrightness(actionColor, sLightPercent));
                // applyAlpha scales white's 255 alpha: 0.6 gives 153 and 0.4 gives 102.
                countPaint.setColor(applyAlpha(Color.WHITE, sLightPercent!=0? 0.4f: 0.6f));
            } else if (markType == -3) {
                if(sLightPercent==0){
                    countBadge.getPaint().setColor(applyAlpha(Color.BLACK, 0.2f));
                    countPaint.setColor(applyAlpha(Color.WHITE, 0.6f));
                }else{
                    countBadge.getPaint().setColor(applyAlpha(Color.WHITE, 0.2f));
                    countPaint.setColor(applyAlpha(Color.BLACK, 0.4f));
                }
            }

            //限定气泡绘制范围
            int max = (!ConfigManager.getInstance().getReadConfig().hvLayout) ? drawRangeStart : drawRangeEnd;

            // max is drawRangeStart when hvLayout is false, otherwise drawRangeEnd. A badge
            // straddling it is moved left so it ends paddingSmall short of max: with max 1080,
            // paddingSmall 6 and clip 1070–1114, clip becomes 1030–1074 and keeps its 44 px width.
            if ((int) clip.left < max && (int) clip.right > max - paddingSmall) {
                clip.left = max - clip.width() - paddingSmall;
                clip.right = max - paddingSmall;
            }
            // triggerRect keeps the clamped square for placing the text, and the caller's clip is
            // changed as well, so the rectangle returned by the callers matches what was drawn.
            triggerRect.set(clip.left, clip.top, clip.right, clip.bottom);
            // Corner radius is half the height left after removing paddingSmall at top and bottom,
            // which gives fully rounded ends; a 44 px square with paddingSmall 6 gives radius 16,
            // and the pill is widened by 8 px on each side.
            float radius = (clip.bottom - clip.top - (paddingSmall << 1)) / 2;
            badgeRect.set(clip.left -radius/2, clip.top + paddingSmall, clip.right + radius/2, clip.bottom - paddingSmall);
            Paint paint = countBadge.getPaint();
            //限定气泡绘制位置
            float outOfTop = 0;
            // Only in vertical-scroll mode with a page clip set: a pill hanging past the clip
            // bottom is lifted by the overflow, and clip and the text baseline are lifted by the
            // same amount so they stay aligned.
            if (ConfigManager.getInstance().getReadConfig().bookEffectMode == TurnBookEffectMode.PAGE_FLIP_VERTICAL_SCROLL.getBookEffectMode() && pageClipRect != null) {
                if (badgeRect.bottom > pageClipRect.bottom) {
                    outOfTop = badgeRect.bottom - pageClipRect.bottom;
                    float top = badgeRect.top - outOfTop;
                    badgeRect.top = top;
                    badgeRect.bottom = pageClipRect.bottom;
                    clip.top -= outOfTop;
                    clip.bottom -= outOfTop;
                }
            }

            canvas.drawRoundRect(badgeRect, radius, radius, paint);
            Paint.FontMetricsInt fontMetricsInt = countPaint.getFontMetricsInt();
            // Centres the text's font box on triggerRect, then shifts it up by half the radius;
            // paddingSmall is added back when the text is drawn.
            float baseLine = (triggerRect.bottom + triggerRect.top - fontMetricsInt.bottom - fontMetricsInt.top - radius) / 2;
            countText = count > 99 ? "99+" : String.valueOf(count);

            if (outOfTop != 0) {
                baseLine = baseLine - outOfTop;
            }

            canvas.drawText(countText, triggerRect.centerX(), baseLine + paddingSmall, countPaint);
        }
    }

    /**
     * Multiplies the colour's own alpha by percent and truncates to int, keeping the RGB channels;
     * for percent between 0 and 1 the alpha stays within 0–255.
     */
    private int applyAlpha(int color, float percent) {
        int alpha = (int) (Color.alpha(color) * percent), red = Color.red(color), green = Color.green(color), blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 初始化画图用参数
     */
    private void initResources() {
        // Both bitmaps are static and decoded only while still null.
        if (null == handleBitmap) {
            handleBitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(), HighlightDrawables.handle);
        }
        if (null == magnifierBitmap) {
            magnifierBitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(), HighlightDrawables.magnifier);
        }
        // handleOffset is 2h minus h/2 with integer shifts, so a magnifier bitmap 40 px high gives
        // 80 - 20 = 60.
        this.handleOffset = (magnifierBitmap.getHeight() << 1) - (magnifierBitmap.getHeight() >> 1);
        this.magnifierDistance = Util.dipToPixel(AppContextHolder.getAppContext(), 120);
        this.magnifierSize = Util.dipToPixel(AppContextHolder.getAppContext(), 100);
        this.magnifierVerticalOffset = Util.dipToPixel(AppContextHolder.getAppContext(), 70);
        this.magnifierPoint = new Point();
        // drawRangeStart is still 0 at construction; the magnifier methods copy the current value
        // again before each use.
        this.magnifierClipRight = this.drawRangeStart;
        // Only the handle height, its bottom, is read later, to set the default vertical shift of
        // the magnified page.
        this.magnifierBounds = new Rect(0, 0, handleBitmap.getWidth(), handleBitmap.getHeight());
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(0x2200FF00);
        this.magnifierPath=new Path();
    }

    /**
     * Skips a null paint; otherwise it applies the brightness adjustment before setting the
     * colour.
     */
    private static  void setPaintColor(Paint paint,int nor,float sLightPercent) {
        if (null != paint) {
            paint.setColor(adjustColorBrightness(nor, sLightPercent));
        }
    }

    @Override
    public void clearPicture() {
        // Recording an empty 0 × 0 picture replaces the earlier content, so later replays in
        // drawPicture and the magnifier draw nothing.
        if (null != picture) {
            picture.beginRecording(0, 0);
            picture.endRecording();
        }
    }

    @Override
    public RectF drawActionTrigger(Canvas canvas, MarkRenderDrawParam param) {
        // Bit value 4 of lineState must be set; without it no badge is drawn and null is returned.
        if ((param.lineState & 4) == 0) {
            return null;
        }
        //仅下划线类型展示角标
        if(param.markType != 1){
            return null;
        }
        //画点击部分
        Highlight idea = ideaManager.getNote(param.markId);
        // A mark whose note is missing draws nothing.
        if (null == idea) {
            return null;
        }

        actionColor = idea.color;


        // Number of line remarks attached to this mark; zero means no badge.
        int count = ideaManager.getNoteInfoNum(param, INoteManagerProvider.NoteInfoType.LINE_REMARK);

        if (count > 0) {
            RectF clip = new RectF();
            // The square is triggerSize wide, centred on the mark's end at underline height;
            // triggerSize / 2 is integer division, so 45 px gives a half-size of 22 and a 44 px
            // square.
            float left = param.markRect.right - (triggerSize / 2);
            float top = param.lineRect.bottom - (triggerSize / 2);
            clip.set(left, top, param.markRect.right + (triggerSize / 2), param.lineRect.bottom + (triggerSize / 2));
            // drawTriggerBadge may move clip, so the returned rectangle is where the badge was
            // drawn.
            drawTriggerBadge(canvas, param.markType, param.markId, param.chapterIndex, param.paragraphID, param.paragraphSrcOffset, clip, count);
            return clip;
            // 角标end
        }
        return null;
    }

    @Override
    public void drawActiveImageEffect(Canvas canvas, RectF markRect) {
        // With adDrawListener set, nothing is drawn here; the rectangle is moved into screen
        // coordinates and handed to the listener instead.
        if (null != canvas && null != markRect) {
            if (null != adDrawListener) {
                // Mapping the origin through the canvas matrix gives the canvas translation. Width
                // and height are read first because left and top change before right and bottom
                // are rebuilt; with translation (0, 200), a mark at 10, 20, 110, 60 becomes 10,
                // 220, 110, 260. The caller's markRect itself is modified.
                float[] matrixValues = {0, 0};
                canvas.getMatrix().mapPoints(matrixValues);
                float w = markRect.width();
                float h = markRect.height();
                markRect.left = markRect.left + matrixValues[0];
                markRect.top = markRect.top + matrixValues[1];
                markRect.right = markRect.left + w;
                markRect.bottom = markRect.top + h;
                adDrawListener.activeAdImageRect(markRect);
            } else {
                drawActiveNinePatch(canvas, markRect);
            }
        }
    }

    @Override
    public void drawAfterRend(Canvas canvas, MarkRenderDrawParam param) {
        // Types 0 and 1 get an underline along the bottom of the line; other types draw nothing
        // here.
        switch (param.markType) {
            case 0:
            case 1:
                Highlight idea = ideaManager.getNote(param.markId);
                // When the note is not found, linePaint keeps the colour from the previous draw.
                if (null != idea) {
                    actionColor = idea.color;
                    setPaintColor(linePaint, idea.color, PageViewHost.defaultListener.getSLightPercent());
                }
                float startX = param.markRect.left;
                float stopX = param.markRect.right;
                float Y = param.lineRect.bottom;
                canvas.drawLine(startX, Y, stopX, Y, linePaint);
                break;
        }
    }

    @Override
    public void drawBeforeRend(Canvas canvas, MarkRenderDrawParam param) {
        // -2 paints the active background as a rounded rectangle with activeRadius corners, 2
        // fills the selected area with backgroundPaint, and other types draw nothing before the
        // text.
        switch (param.markType) {
            case -2: //激活背景
                RectF wrap = new RectF(param.markRect);
                canvas.drawRoundRect(wrap, activeRadius, activeRadius, roundRectPaint);
                break;
            case 2: //选中
                canvas.drawRect(param.markRect, backgroundPaint);
                break;
        }

    }

     //书签
    @Override
    public void drawDecorationAfterDrawPage(Canvas canvas,String startPosition, String endPosition) {
        // The ribbon shows only when the page is not auto-scrolling, the effect is not vertical
        // scroll unless two pages are shown, no bookmark animation is running, and a bookmark lies
        // within the page's range.
        if (!this.core.autoScrolling
                && (this.core.getcurrentEffectMode() != TurnBookEffectMode.PAGE_FLIP_VERTICAL_SCROLL.getBookEffectMode() || this.core.isTwoPage())
                && !bookMarkAnimating && hasBookMark(startPosition,
                endPosition)) {
            // The ribbon is drawn at the top edge, 35.5 dp left of drawRangeStart, or of the
            // display width when drawRangeStart is 0 or less.
            Bitmap bitmap = ConfigManager.getInstance().getGeneralConfig().nightMode ? bookmarkNightBitmap : bookmarkBitmap;
            canvas.drawBitmap(
                    bitmap,
                    ((drawRangeStart <= 0 ? Device.getDisplayWidth(AppContextHolder.getAppContext()) : drawRangeStart))
                            - Util.dipToPixel(AppContextHolder.getAppContext(), 35.5f), 0, null);
        }
    }

    @Override
    public void drawGalleryImageEffect(Canvas canvas, RectF clip, int pos, int total) {
        // The background pill spans from 10 dp to 50 dp right of clip.left and from 30 dp to 10 dp
        // above clip.bottom, with 10 dp corners.
        galleryTextPaint.setAntiAlias(true);
        galleryTextPaint.setColor(0x55000000);
        float left = clip.left + galleryInset;
        float top = clip.bottom - galleryHeight;
        float right = clip.left + galleryWidth;
        float bottom = clip.bottom - galleryInset;
        RectF gallery = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(gallery, galleryInset, galleryInset, galleryTextPaint);
        galleryTextPaint.setColor((Color.WHITE));
        galleryTextPaint.setTextSize(galleryTextSize);
        StringBuilder sb = new StringBuilder();
        // Position is shown one-based, so pos 0 of 5 reads "1 / 5".
        sb.append((pos + 1)).append(" / ").append(total);
        String text = sb.toString();
        int count = text.length();
        float[] widths;
        widths = new float[count];
        // The per-character widths are summed into the text width used for centring.
        galleryTextPaint.getTextWidths(text, widths);
        float textWidth = 0;
        for (int i = 0; i < count; i++) {
            textWidth += widths[i];
        }
        float textHeight = Math.abs(galleryTextPaint.ascent()) + galleryTextPaint.descent();
        // Text is centred at clip.left + 30 dp, the middle of the 10–50 dp box.
        float textLeft = clip.left + galleryHeight - (textWidth/2);
        // The baseline puts the text's vertical centre 20 dp above clip.bottom, the middle of the
        // box's 10–30 dp band.
        float textBottom = clip.bottom - galleryBottomMargin - (textHeight/2) + Math.abs(galleryTextPaint.ascent());
        canvas.drawText(text, textLeft, textBottom, galleryTextPaint);
    }

    @Override
    public void drawHand(Canvas canvas) {
        // verticalLayout comes from the latest setPoints call.
        if (verticalLayout) {
            drawRightHandles(canvas);
        } else {
            drawLeftHandles(canvas);
        }
    }

    @Override
    public void drawMagnifier(Bitmap bitmap, Canvas canvas, int x, int y, float scale) {
        // The finger's y is clamped between half a lens and two thirds of a lens above
        // drawRangeEnd; with a 300 px lens and drawRangeEnd 2000, y = 50 becomes 150 and y = 1900
        // becomes 1800.
        magnifierPoint.x = x;
        if (y < (magnifierSize / 2)) {
            magnifierPoint.y = magnifierSize / 2;
        } else if (y > (drawRangeEnd - (2 * magnifierSize / 3))) {
            magnifierPoint.y = drawRangeEnd - (2 * magnifierSize / 3);
        } else {
            magnifierPoint.y = y;
        }

        magnifierClipRight = this.drawRangeStart;
        // No lens is drawn when x is 0 or the clamped y is 0.
        if (0 == x || 0 == magnifierPoint.y) {
            return;
        }

        // The lens normally sits one full size above the point, and the page is shifted up by the
        // lens size minus the handle height; 300 and 60 give -240.
        int top = magnifierPoint.y - magnifierSize;
        int left = x - (magnifierSize >> 1);
        int translateY = -(magnifierSize - magnifierBounds.bottom);
        // When there is no room above, the lens flips below the point by magnifierVerticalOffset,
        // and the page shift becomes half a lens plus that offset.
        if (top < 0) {
            top = magnifierPoint.y + magnifierVerticalOffset;
            translateY = magnifierSize / 2 + magnifierVerticalOffset;
        }

        // Keeps the lens between 0 and magnifierClipRight horizontally.
        if (left < 0) {
            left = 0;
        } else if (left + magnifierSize > magnifierClipRight) {
            left = magnifierClipRight - magnifierSize;
        }
        // restore undoes the clip and translation, so later drawing on this canvas is unaffected.
        canvas.save();
        magnifierPath.reset();
        magnifierPath.addCircle(left + magnifierSize / 2, top + magnifierSize/2, magnifierSize / 2, Path.Direction.CW);
        canvas.clipPath(magnifierPath);
        canvas.translate(0, translateY);
        // The page bitmap is drawn first and the recorded Picture after it, so highlights and
        // other overlays appear above the text inside the lens.
        canvas.drawBitmap(bitmap, 0, 0, null);
        //绘制划线，ad等
        canvas.drawPicture(picture);
        canvas.restore();

        canvas.save();
        // The frame's left edge is clamped in the opposite order to the lens: the right limit
        // first, then zero.
        int bubbleLeft = (magnifierPoint.x - (magnifierSize >> 1));
        if (bubbleLeft + magnifierSize > magnifierClipRight) {
            bubbleLeft = magnifierClipRight - magnifierSize;
        } else if (bubbleLeft < 0) {
            bubbleLeft = 0;
        }
        canvas.translate(bubbleLeft, top);
        // The frame is a nine-patch stretched to the lens size and drawn at the same top as the
        // lens.
        final NinePatch leftNinePatch = new NinePatch(magnifierBitmap, magnifierBitmap.getNinePatchChunk(), null);
        final Rect dstLeft = new Rect(0, 0, magnifierSize, magnifierSize);
        leftNinePatch.draw(canvas, dstLeft);
        canvas.restore();
    }

    @Override
    public void drawMagnifierView(View view, Canvas canvas, int x, int y, float scale) {
        // Uses the same geometry and clamping as drawMagnifier, except that the view draws the
        // magnified content instead of a bitmap; a change to the placement in one method needs the
        // same change here.
        magnifierPoint.x = x;
        if (y < (magnifierSize / 2)) {
            magnifierPoint.y = magnifierSize / 2;
        } else if (y > (drawRangeEnd - (2 * magnifierSize / 3))) {
            magnifierPoint.y = drawRangeEnd - (2 * magnifierSize / 3);
        } else {
            magnifierPoint.y = y;
        }

        magnifierClipRight = this.drawRangeStart;
        if (0 == x || 0 == magnifierPoint.y) {
            return;
        }

        int top = magnifierPoint.y - magnifierSize;
        int left = x - (magnifierSize >> 1);
        int translateY = -(magnifierSize - magnifierBounds.bottom);
        if (top < 0) {
            top = magnifierPoint.y + magnifierVerticalOffset;
            translateY = magnifierSize / 2 + magnifierVerticalOffset;
        }

        if (left < 0) {
            left = 0;
        } else if (left + magnifierSize > magnifierClipRight) {
            left = magnifierClipRight - magnifierSize;
        }
        canvas.save();
        magnifierPath.reset();
        magnifierPath.addCircle(left + magnifierSize / 2, top + magnifierSize/2, magnifierSize / 2, Path.Direction.CW);
        canvas.clipPath(magnifierPath);
        canvas.translate(0, translateY);
        view.draw(canvas);
        //绘制划线，ad等
        canvas.drawPicture(picture);
        canvas.restore();

        canvas.save();
        int bubbleLeft = (magnifierPoint.x - (magnifierSize >> 1));
        if (bubbleLeft + magnifierSize > magnifierClipRight) {
            bubbleLeft = magnifierClipRight - magnifierSize;
        } else if (bubbleLeft < 0) {
            bubbleLeft = 0;
        }
        canvas.translate(bubbleLeft, top);
        final NinePatch leftNinePatch = new NinePatch(magnifierBitmap, magnifierBitmap.getNinePatchChunk(), null);
        final Rect dstLeft = new Rect(0, 0, magnifierSize, magnifierSize);
        leftNinePatch.draw(canvas, dstLeft);
        canvas.restore();
    }

    @Override
    public void drawPageBegin() {

    }

    @Override
    public void drawPageEnd() {

    }

    @Override
    public RectF drawParagraphTrigger(Canvas canvas, MarkRenderDrawParam param) {
        // 段标注绘制
        int count = ideaManager.getNoteInfoNum(param, INoteManagerProvider.NoteInfoType.PARAGRAPH);
        // Paragraph notes get a badge of the same size and placement as line remarks, but without
        // the lineState, markType and note checks, so actionColor is whatever the previous draw
        // set.
        if (count > 0) {
            RectF clip = new RectF();
            float left = param.markRect.right - (triggerSize / 2);
            float top = param.lineRect.bottom - (triggerSize / 2);
            clip.set(left, top, param.markRect.right + (triggerSize / 2), param.lineRect.bottom + (triggerSize / 2));
            drawTriggerBadge(canvas, param.markType, param.markId, param.chapterIndex, param.paragraphID, param.paragraphSrcOffset, clip, count);

            return clip;
        } else {
            return null;
        }
    }

    @Override
    public void drawPicture(Canvas canvas) {
        if (null == picture) {
            return;
        }

        canvas.save();
        picture.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawSelectRend(Canvas canvas, RectF markRect, RectF lineRect, int AlignType) {

        if (null == selectMode) {
            return;
        }

        // Line mode draws an underline with selectPaint along the line bottom; rect mode fills the
        // mark with backgroundPaint.
        switch (selectMode) {
            case line: //画线选择
                canvas.drawLine(markRect.left, lineRect.bottom, markRect.right, lineRect.bottom, selectPaint);
                break;
            case rect: //画矩形选择
                canvas.drawRect(markRect, backgroundPaint);
                break;
            default:
                break;
        }
    }

    /**
     * 绘制长按滑动翻页区域
     */
    @Override
    public void drawTurnPageArea(Canvas canvas) {

        // A new translucent fill paint is built on every call.
        Paint paint = new Paint();
        paint.setColor(0x11FF0000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Both zones are drawn only after setHighlightTurnPagePoints has stored points.
        if (null != turnPagePoints) {
            canvas.save();
            canvas.drawRect(leftTurnPageRect, paint);
            canvas.restore();

            canvas.save();
            canvas.drawRect(rightTurnPageRect, paint);
            canvas.restore();
        }
    }

    public List<BookNote> getBookMarks() {
        // Returns the held list itself, so changes made by the caller change what hasBookMark
        // sees.
        return this.bookMarks;
    }

    @Override
    public Picture getPicture() {
        return this.picture;
    }

    @Override
    public boolean hasBookMark() {
        // A null list, possible after refreshBookMarks or setBookMarks, counts as no bookmarks.
        if (null == bookMarks) {
            return false;
        }
        // Stops at the first bookmark that core places on the current page.
        Iterator<BookNote> it = bookMarks.iterator();
        while (it.hasNext()) {
            BookNote bookNote = it.next();
            //书签位置是否在当前页内
            if (this.core.isPositionInCurPage(bookNote.position)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasBookMark(String l_Start_Position,
                               String l_End_Position) {
        if (null == bookMarks) {
            return false;
        }
        // Both comparisons accept zero, so a bookmark exactly at the start or end position counts
        // as inside the range.
        Iterator<BookNote> it = bookMarks.iterator();
        while (it.hasNext()) {
            BookNote bookNote = it.next();
            //书签位置是否在起止位置之间
            if ((com.torbedor.iReader.JNI.core.comparePosition(l_Start_Position, bookNote.position) <= 0)
                    && (com.torbedor.iReader.JNI.core.comparePosition(l_End_Position, bookNote.position) >= 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isBookMarkAnimating() {
        return this.bookMarkAnimating;
    }

    @Override
    public void notifyJavaHighlighter(int message) {

        // Every message needs uiRouter; without it the call only logs an error.
        if (this.uiRouter == null) {
            LOG.E("MSG", "ICoreDrawProvider not set CoreDrawUIListener");
            return;
        }
        // 0 shows the window at the current highlightPoints, 1 closes it, 2 creates the tool
        // window in line mode, and 3 shows the limit toast; other values are ignored.
        switch (message) {
            case 1: { //划线取消
                //隐藏划线工具窗口
                this.uiRouter.closeHighLightWindow(false);
            }
            break;

            case 2: { //划线结束
                //构建/显示工具窗口
                uiRouter.createHighLight(SelectMode.line.ordinal());
            }
            break;

            case 0: { //划线更新
                //重新设置用户选中开始位置结束位置
                this.uiRouter.showHighLightWindow(highlightPoints);
            }
            break;

            case 3: //划线选择最大字数
                this.uiRouter.showToast("选中文字已达上限");
                break;
        }
    }

    public void recycle() {
        // Only drops the listener, so drawActiveImageEffect falls back to drawing the nine-patch.
        adDrawListener = null;
    }

    @Override
    public void refreshBookMarks() {
        // Takes the book's list as returned, even when it is null; hasBookMark handles a null
        // list.
        ReaderBook reader_book = browserData.getMBook();
        if (null != reader_book) {
            bookMarks = reader_book.getBookMarkList();
        }
    }

    @Override
    public void requestRefreshView() {
    }

    @Override
    public void setBookMarkAnimating(boolean animating) {
        this.bookMarkAnimating = animating;
    }

    public void setBookMarks(List<BookNote> bookMarks) {
        this.bookMarks = bookMarks;
    }

    @Override
    public void setBrowserData(@NonNull ReaderHost reflowView) {
        // The base class stores the host first; unlike refreshBookMarks, this replaces the list
        // only when the book returns a non-null one.
        super.setBrowserData(reflowView);
        //书签最新数据查询
        ReaderBook reader_book = reflowView.getMBook();
        if (null != reader_book && null != reader_book.getBookMarkList()) {
            bookMarks = reader_book.getBookMarkList();
        }
    }

    @Override
    public void setDrawRange(int drawRangeStart, int drawRangeEnd) {
        // drawRangeStart is the right limit for the magnifier and the bookmark ribbon, and the
        // badge limit when hvLayout is false; drawRangeEnd bounds the magnifier's y and is the
        // badge limit when hvLayout is true.
        this.drawRangeStart = drawRangeStart;
        this.drawRangeEnd = drawRangeEnd;
    }

    @Override
    public void setDrawVisibility(boolean visible) {
    }

    @Override
    public void setHighlightTurnPagePoints(float startx, float starty, float endx,
                                           float endy) {
        // A new TwoPointF is stored on each call, and once turnPagePoints is non-null,
        // drawTurnPageArea draws the zones.
        this.turnPagePoints = new TwoPointF();
        PointF point = this.turnPagePoints.mPoint1;
        point.x = startx;
        point.y = starty;

        point = this.turnPagePoints.mPoint2;
        point.x = endx;
        point.y = endy;

        // With turnPageAreaWidth 108 and hvLayout false, the left zone runs from the origin to
        // (startx + 54, starty + 54), and the right zone from (endx - 54, endy - 54) to (endx +
        // 216, endy + 216).
        if (!ConfigManager.getInstance().getReadConfig().hvLayout) {
            leftTurnPageRect = new RectF(0, 0, startx + turnPageAreaWidth / 2, starty + turnPageAreaWidth / 2);
            rightTurnPageRect = new RectF(endx - turnPageAreaWidth / 2, endy - turnPageAreaWidth / 2,
                    endx + turnPageAreaWidth * 2, endy + turnPageAreaWidth * 2);
        } else {
            // With hvLayout true, the left zone is a 54 px strip just left of startx from the top
            // down to starty + 54, and the right zone is a 54 px strip right of endx from endy -
            // 54 to endy + 216.
            leftTurnPageRect = new RectF(startx - turnPageAreaWidth / 2, 0, startx, starty + turnPageAreaWidth / 2);
            rightTurnPageRect = new RectF(endx, endy - turnPageAreaWidth / 2,
                    endx + turnPageAreaWidth / 2, endy + turnPageAreaWidth * 2);
        }
    }

    @Override
    public void setPageClipRect(RectF clip) {
        // Stored as given; drawTriggerBadge reads its bottom in vertical-scroll mode.
        this.pageClipRect = clip;
    }

    //设置两个选择点
    @Override
    public void setPoints(PointF cursor, MarkLineInfo markInfo, int state) {
        // Vertical layout takes the top mark's top-right corner and the bottom mark's bottom-left
        // corner; otherwise it takes top-left and bottom-right, matching where the handles are
        // drawn.
        this.markLineInfo = markInfo;
        boolean isVerticalLayout = markInfo.isVerticalLayout;
        if (isVerticalLayout) {
            this.highlightPoints.mPoint1.x = markInfo.topMarkRect.right;
            this.highlightPoints.mPoint1.y = markInfo.topMarkRect.top;

            this.highlightPoints.mPoint2.x = markInfo.bottomMarkRect.left;
            this.highlightPoints.mPoint2.y = markInfo.bottomMarkRect.bottom;
        } else {
            //算出左右两点的位置
            this.highlightPoints.mPoint1.x = markInfo.topMarkRect.left;
            this.highlightPoints.mPoint1.y = markInfo.topMarkRect.top;

            this.highlightPoints.mPoint2.x = markInfo.bottomMarkRect.right;
            this.highlightPoints.mPoint2.y = markInfo.bottomMarkRect.bottom;
        }
        //选择柄显示状态
        this.markState = state;
        // markState and verticalLayout together decide which handles drawHand paints and on which
        // sides.
        this.verticalLayout = isVerticalLayout;
    }

    //设置选择颜色
    @Override
    public void setSelectColor(int nor) {
        // The colour goes through the same brightness adjustment as underlines, using the current
        // percentage.
        float sLightPercent = PageViewHost.defaultListener.getSLightPercent();
        setPaintColor(selectPaint, nor,sLightPercent);
    }

    @Override
    public void setSelectModeByIndex(int index) {
        // index selects by ordinal, 0 for line and 1 for rect; any other value throws
        // ArrayIndexOutOfBoundsException.
        this.selectMode = SelectMode.values()[index];
    }

    @Override
    public boolean isSupportDict() {
        return false;
    }

    @Override
    public void correctMarkParargaphAttrBeforeDrawPage(int markType, long idea_id, int chapter_index, int paragraph_index, int paragraphSrcOffset) {
    }

    /**
     * setSelectModeByIndex and notifyJavaHighlighter rely on the ordinals line = 0 and rect = 1,
     * so the order of these constants must stay as it is.
     */
    public enum SelectMode {
        line, rect
    }
}
