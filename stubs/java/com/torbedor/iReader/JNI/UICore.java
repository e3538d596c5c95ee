// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
// Lays out the current chapter into pages with StaticLayout, draws the current page into MainView
// and talks back through the app's Handler (JNIHandler) and callbacks. Page-turn effects are
// accepted and ignored; only the current chapter's pages are kept.
//
// Messages posted: 90001 surface ready, 90002/90004 open start/success, 90003 open failed,
// 90006/90007/90008 already first/last page (90008 when the catalog says more chapters exist),
// 90009 chapter needed (arg1 book id, arg2 chapter index), 90056 DRM token needed (arg1 book id,
// arg2 chapter number = index + 1), 90012 centre tap (menu), 90014 tap while auto-scrolling,
// 90017/90018 auto-scroll started/stopped, 90034 (arg1 100) and 90035 chapter paginated,
// 90037 page shown after a navigation (arg1 1 on the book's last page).
// The info bar is drawn by the app's com.torbedor.app.JNIPaintInfoBar and fonts come from its
// com.torbedor.app.TypeFaceManager, both looked up by name as the native side did.
package com.torbedor.iReader.JNI;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import com.torbedor.iReader.JNI.controler.MainView;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.graphics.IJNIPaintInfoBar;
import com.torbedor.iReader.JNI.graphics.ITypefaceManager;
import com.torbedor.iReader.JNI.highlight.ICoreDrawCallback;
import com.torbedor.iReader.JNI.highlight.MarkRenderDrawParam;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchLoadCallback;
import com.torbedor.iReader.JNI.ui.JNIEnum;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.JNI.ui.JNIInformation;
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UICore extends core {
    private static final String TAG = "iReaderStandIn";

    public enum LAYOUT_H_ALIGN_ENUM {
        LAYOUT_H_ALIGN_LEFT,
        LAYOUT_H_ALIGN_CENTER,
        LAYOUT_H_ALIGN_RIGHT
    }

    /** Lines first..last of one paragraph's layout (para -1 = the title), drawn from y = top on the page. */
    private static class Block {
        StaticLayout layout;
        int first, last, para, paraStart;
        float top;
    }

    private static class Page {
        final List<Block> blocks = new ArrayList<>();
        final List<JNIAdItem> ads = new ArrayList<>();
        int start, end;
        boolean fee, placeholder, slotPage;
    }

    private static class Mark {
        long id;
        int type;
        String start, end;
    }

    private final JNIHandler mJNIHandler;
    private final Handler mTimer = new Handler(Looper.getMainLooper());
    private MainView mMainView;
    private JNIEventCallback mEventCallback;
    private JNIChapterPatchLoadCallback mPatchCallback;
    private ICoreDrawCallback mDrawCallback;
    private JNIAdItemCallback mAdItemCallback;
    private JNITokenLoader mTokenLoader;
    private IJNIPaintInfoBar mInfoBar;
    private boolean mInfoBarLooked;

    // configuration the app sets
    private int mBgColor = 0xFFFFFFFF;
    private String mBgImgPath;
    private boolean mUseBgImg;
    private Bitmap mBgBitmap;
    private String mBgBitmapPath;
    private int mFontColor = 0xFF222222;
    private float mFontSize = 42f;
    private float mDefFontSize = 42f;
    private float mInfobarFontSize;
    private String mFontFamily;
    private String mFontEnFamily;
    private float mLineSpacePer = 0.4f;
    private float mLineSpaceInnerPer = 0.2f;
    private float mSectSpacePer = 0.6f;
    private float mSectSpaceInnerPer = 0.6f;
    private final int[] mMargin = new int[4];
    private final int[] mPadding = {32, 32, 32, 32};
    private int mInfobarTopH;
    private int mInfobarH;
    private float mTextIndent = 2f;
    private int mTitleHAlign;
    private LAYOUT_H_ALIGN_ENUM mLayoutHAlign = LAYOUT_H_ALIGN_ENUM.LAYOUT_H_ALIGN_LEFT;
    private int mEffectMode;
    private int mEnableFlag;
    private int mScrollMode;
    private int mScrollSpeed = 50;
    private int mLanguage;
    private int mMiddleRidge;
    private int mTouchMinMoveDistance;
    private float mActiveImageBorder;
    private boolean mVerticalLayout;
    private boolean mLowMemory;
    private boolean mEnableAdMode;
    private boolean mEnableBgDivide;
    private boolean mEnableDrawBarInfo = true;
    private boolean mEnableFlingInTTSMode;
    private boolean mEnableHighlight;
    private boolean mEnableLayoutFeeHtmlOnePage = true;
    private boolean mEnablePageTurnScrollAction;
    private boolean mEnableRemoveChapterEndSpace;
    private boolean mEnableRemoveChapterTitle;
    private boolean mEnableRemoveCopyRightPage;
    private boolean mEnableSerialFullProgress;
    private boolean mEnableShortStoryMode;
    private boolean mEnableAdPageResetPosition;
    private boolean mEnableLayoutAdInPageTwoByFeeHtml;
    private boolean mForceFullscreenBgContainLayout;
    private boolean mMainTextUseSystemFont;
    private boolean mUseNewHighLighterStyle;
    private int mHighlighterTurnPageTime;
    private int mHighlighterTurnPageCountLimit;
    private RectF mInformationIdeaRect;
    private int mGestureCols;
    private int[][] mGestureAreas;

    // state
    private int mWidth, mHeight;
    private boolean mSurfaceReady;
    private boolean mPendingNavigation;
    private List<Page> mPages = new ArrayList<>();
    private int mCurPage;
    private boolean mEnteredAtEnd;
    private List<Chap> mPendingCatalog;
    private boolean mCatalogComplete = true;
    private int mNetMaxChapterIndex;
    private final List<Mark> mMarks = new ArrayList<>();
    private boolean mAutoScrolling;
    private boolean mAutoScrollSuspended;
    private final Runnable mAutoScrollTick = this::autoScrollTick;

    public UICore(JNIHandler handler) {
        mJNIHandler = handler;
    }

    protected boolean isDebugAble() {
        return false;
    }

    // ================================================================== wiring

    public MainView createMainView(Context context) {
        mMainView = new MainView(context, new MainView.Host() {
            @Override
            public void draw(Canvas canvas) {
                drawPage(canvas);
            }

            @Override
            public void tap(float x, float y) {
                onTap(x, y);
            }

            @Override
            public void fling(float vx, float vy) {
                if (Math.abs(vx) >= Math.abs(vy)) {
                    if (vx < 0) onNextPage((int) x(0.9f), 0); else onPrevPage((int) x(0.1f), 0);
                } else {
                    if (vy < 0) onNextPage(0, 0); else onPrevPage(0, 0);
                }
            }
        });
        return mMainView;
    }

    private float x(float fraction) {
        return mWidth * fraction;
    }

    public void onSurfaceChange(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        boolean first = !mSurfaceReady;
        boolean changed = width != mWidth || height != mHeight;
        mWidth = width;
        mHeight = height;
        mSurfaceReady = true;
        if (first) {
            post(90001, 0, 0, null);
        }
        if (mPendingNavigation) {
            mPendingNavigation = false;
            gotoChapter(mCurChap, mCurOffset, false, true);
        } else if (changed) {
            refresh();
        }
    }

    public void setEventCallback(JNIEventCallback callback) {
        mEventCallback = callback;
    }

    public void setChapterPatchLoadCallback(JNIChapterPatchLoadCallback callback) {
        mPatchCallback = callback;
    }

    public void setCoreDrawCallback(ICoreDrawCallback callback) {
        mDrawCallback = callback;
    }

    public void setAdItemCallback(JNIAdItemCallback callback) {
        mAdItemCallback = callback;
    }

    public void setTokenLoader(JNITokenLoader loader) {
        mTokenLoader = loader;
    }

    /** Ordinals of JNIEnum.KeyCode / KeyAction. Volume keys turn pages, menu opens the menu. */
    public boolean onKey(int keyCode, int keyAction) {
        boolean down = keyAction == JNIEnum.KeyAction.KeyAction_Down.ordinal();
        if (keyCode == JNIEnum.KeyCode.KeyCode_Volume_Up.ordinal()) {
            if (down) onPrevPage(0, 0);
            return true;
        }
        if (keyCode == JNIEnum.KeyCode.KeyCode_Volume_Down.ordinal()) {
            if (down) onNextPage(0, 0);
            return true;
        }
        if (keyCode == JNIEnum.KeyCode.KeyCode_Menu.ordinal()) {
            if (keyAction == JNIEnum.KeyAction.KeyAction_Up.ordinal()) post(90012, 0, 0, null);
            return true;
        }
        return false;
    }

    public void cancelOpen() {
        // Opening is synchronous here; nothing runs in the background to cancel.
    }

    public void close() {
        onStopAutoScroll();
        // The open that close ends reports nothing more: its start, failure and success messages
        // that the app has not handled yet are taken back.
        Handler handler = mJNIHandler == null ? null : mJNIHandler.getHandler();
        if (handler != null) {
            for (int what : new int[] {90002, 90003, 90004}) handler.removeMessages(what);
        }
        closeBook();
        mPendingNavigation = false;
        mMarks.clear();
        invalidate();
    }

    // ================================================================== open

    @Override
    protected void closeBook() {
        dropPages();
        super.closeBook();
    }

    @Override
    protected void onBookOpened(int error) {
        if (error == 0) {
            post(90002, 0, 0, null);
            post(90004, 0, 0, null);
        } else {
            post(90003, error, 0, mOpenError);
        }
    }

    public ZLError getOpenError() {
        return mOpenError;
    }

    /** Unknown or foreign positions open chapter 0. A serialized book without a catalog fails with 613. */
    @Override
    public boolean openPosition(String position, boolean online) {
        if (!mOpened) {
            return false;
        }
        if (mChaps.isEmpty()) {
            mOpenError = new ZLError(isSerial() ? ERR_NO_CATALOG : ERR_BAD_FORMAT);
            return false;
        }
        super.openPosition(position, online);
        if (mSurfaceReady) {
            gotoChapter(mCurChap, mCurOffset, false, true);
        } else {
            mPendingNavigation = true;
        }
        return true;
    }

    public boolean appendEpub(String path) {
        return path != null && new File(path).isFile();
    }

    public boolean appendChap(String path, ZLError error) {
        return appendChapFile(mBookPath, path, mBookInfo == null ? 0 : mBookInfo.mBookID, error);
    }

    @Override
    protected byte[] tokenFromApp(int bookId, int chapNo) {
        try {
            return mTokenLoader == null ? null : mTokenLoader.loadToken(bookId, chapNo);
        } catch (Throwable t) {
            Log.w(TAG, "loadToken failed", t);
            return null;
        }
    }

    // ================================================================== navigation

    public void onNextPage(int x, int y) {
        if (!ready()) return;
        if (mCurPage < mPages.size() - 1) {
            showPage(mCurPage + 1, true);
        } else if (mCurChap < mChaps.size() - 1) {
            gotoChapter(mCurChap + 1, 0, false, true);
        } else {
            onStopAutoScroll();
            post(moreOnline() ? 90008 : 90007, 0, 0, null);
        }
    }

    public void onPrevPage(int x, int y) {
        if (!ready()) return;
        if (mCurPage > 0) {
            showPage(mCurPage - 1, true);
        } else if (mCurChap > 0) {
            gotoChapter(mCurChap - 1, 0, true, true);
        } else {
            post(90006, 0, 0, null);
        }
    }

    public void onNextChap() {
        if (!ready()) return;
        if (hasNextChap()) gotoChapter(mCurChap + 1, 0, false, true);
        else post(moreOnline() ? 90008 : 90007, 0, 0, null);
    }

    public void onPrevChap() {
        if (!ready()) return;
        if (hasPrevChap()) gotoChapter(mCurChap - 1, 0, false, true);
        else post(90006, 0, 0, null);
    }

    public boolean hasNextChap() {
        return mOpened && mCurChap < mChaps.size() - 1;
    }

    public boolean hasPrevChap() {
        return mOpened && mCurChap > 0;
    }

    public void onGotoChap(int chapIndex) {
        if (ready() && chapIndex >= 0 && chapIndex < mChaps.size()) {
            gotoChapter(chapIndex, 0, false, true);
        }
    }

    /** A page of the current chapter. */
    public void onGotoPage(int page) {
        if (ready() && !mPages.isEmpty()) {
            showPage(Math.max(0, Math.min(page, mPages.size() - 1)), true);
        }
    }

    /** 0..1 of the whole book (values above 1 are read as percent). */
    public void onGotoPercent(float percent) {
        if (!ready()) return;
        float p = percent > 1f ? percent / 100f : Math.max(0f, percent);
        float at = Math.min(p, 0.99999f) * mChaps.size();
        int chap = (int) at;
        gotoChapter(chap, 0, false, true);
        if (!mPages.isEmpty()) {
            showPage(Math.min(mPages.size() - 1, (int) ((at - chap) * mPages.size())), false);
        }
    }

    public void onGotoPosition(String position) {
        if (!ready()) return;
        int[] p = parsePosition(position);
        gotoChapter(p[0] < mChaps.size() ? p[0] : 0, p[0] < mChaps.size() ? p[1] : 0, false, true);
    }

    public boolean isChapTailPageCur() {
        return !mPages.isEmpty() && mCurPage == mPages.size() - 1;
    }

    public boolean isChapterLastPageCur(boolean unused) {
        return isChapTailPageCur();
    }

    public boolean isHtmlFeePageCur() {
        Page page = curPage();
        return page != null && page.fee;
    }

    public boolean isPositionInCurPage(String position) {
        Page page = curPage();
        if (page == null) return false;
        int[] p = parsePosition(position);
        return p[0] == mCurChap && p[1] >= page.start
                && (p[1] < page.end || (p[1] == page.end && mCurPage == mPages.size() - 1));
    }

    public boolean isTwoPage() {
        return false;
    }

    /** First character offset of a page of the current chapter; -1 if there is no such page. */
    public int getPageMinSrcOffset(int page) {
        return page >= 0 && page < mPages.size() ? mPages.get(page).start : -1;
    }

    public int getPageLayoutHeight() {
        return Math.max(0, contentBottom() - contentTop());
    }

    public int getScrollTopHeight() {
        return 0;
    }

    private boolean ready() {
        return mOpened && !mChaps.isEmpty() && mSurfaceReady;
    }

    private boolean moreOnline() {
        return !mCatalogComplete || mNetMaxChapterIndex > mChaps.size();
    }

    private void onTap(float x, float y) {
        if (mAutoScrolling) {
            post(90014, 0, 0, null);
        } else if (x < mWidth / 3f) {
            onPrevPage((int) x, (int) y);
        } else if (x > mWidth * 2f / 3f) {
            onNextPage((int) x, (int) y);
        } else {
            post(90012, (int) x, (int) y, null);
        }
    }

    /** Lays out chapter chap and shows the page holding offset (or its last page). */
    private void gotoChapter(int chap, int offset, boolean atEnd, boolean navigated) {
        hideCurrent();
        mCurChap = chap;
        mEnteredAtEnd = atEnd;
        layoutChapter(navigated);
        showPage(pageFor(offset, atEnd), navigated);
    }

    /** Lays the current chapter out again (new settings, a chapter arrived) and keeps the place. */
    private void refresh() {
        if (!ready() || mPages.isEmpty()) {
            invalidate();
            return;
        }
        Page page = curPage();
        boolean atEnd = page != null && page.placeholder && mEnteredAtEnd;
        int offset = mCurOffset;
        hideCurrent();
        layoutChapter(false);
        showPage(pageFor(offset, atEnd), false);
    }

    private int pageFor(int offset, boolean atEnd) {
        if (atEnd) return Math.max(0, mPages.size() - 1);
        int index = 0;
        for (int i = 0; i < mPages.size(); i++) {
            if (mPages.get(i).start <= offset) index = i;
        }
        return index;
    }

    private Page curPage() {
        return mCurPage >= 0 && mCurPage < mPages.size() ? mPages.get(mCurPage) : null;
    }

    private void showPage(int index, boolean navigated) {
        Page old = curPage();
        if (old != null && index != mCurPage) {
            hideCurrent();
        }
        mCurPage = index;
        Page page = curPage();
        mCurOffset = page == null ? 0 : page.start;
        if (page != null && !page.placeholder && navigated) {
            mEnteredAtEnd = false;
        }
        PageView pageView = mMainView == null ? null : mMainView.getPageView();
        if (pageView != null) {
            pageView.removeAllViews();
            // A slot's own page holds its views in the text area, between the header and the footer.
            boolean slotPage = page != null && page.slotPage;
            pageView.setPadding(0, slotPage ? contentTop() : 0, 0, slotPage ? mHeight - contentBottom() : 0);
        }
        if (page != null) {
            for (JNIAdItem item : page.ads) {
                try {
                    if (mDrawCallback != null) mDrawCallback.onDrawPageAdItem(pageView, item);
                    if (mAdItemCallback != null) mAdItemCallback.onShow(item);
                } catch (Throwable t) {
                    Log.w(TAG, "slot " + item.adId + " failed", t);
                }
            }
        }
        if (mEventCallback != null) {
            mEventCallback.onPageEventChange(JNIEventCallback.EventType.EventTypeShow.value, mCurChap, mCurPage, mCurPage, mPages.size());
        }
        invalidate();
        if (navigated) {
            boolean end = mCurChap == mChaps.size() - 1 && mCurPage == mPages.size() - 1;
            post(90037, end ? 1 : 0, 0, null);
        }
    }

    private void hideCurrent() {
        Page page = curPage();
        if (page != null && mAdItemCallback != null) {
            for (JNIAdItem item : page.ads) mAdItemCallback.onHide(item);
        }
    }

    private void dropPages() {
        hideCurrent();
        for (Page page : mPages) {
            for (JNIAdItem item : page.ads) {
                if (mAdItemCallback != null) mAdItemCallback.onDestory(item);
            }
        }
        mPages = new ArrayList<>();
        mCurPage = 0;
        if (mMainView != null) mMainView.getPageView().removeAllViews();
    }

    // ================================================================== pagination

    /** navigated: a turn or jump landed here, so a missing chapter or token may be asked for. */
    private void layoutChapter(boolean navigated) {
        dropPages();
        ChapterText text = loadChapter(mCurChap);
        int bid = mBookInfo == null ? 0 : mBookInfo.mBookID;
        if (text.state == CHAP_OK) {
            mPages = layoutText(text.title, text.paragraphs, false);
            addFooterItems();
        } else {
            String html = text.state == CHAP_MISSING ? feeHtml(mCurChap) : null;
            if (navigated) {
                // A chapter the app shows as a fee page is not asked for: that page buys and fetches it.
                if (text.state != CHAP_MISSING) post(90056, bid, mChaps.get(mCurChap).chapIndex + 1, null);
                else if (html == null) post(90009, bid, mCurChap, null);
            }
            if (html != null) {
                mPages = layoutText(text.title, htmlToParagraphs(html), true);
                while (mPages.size() > 1) mPages.remove(mPages.size() - 1);
                Page page = mPages.get(0);
                JNIAdItem fee = new JNIAdItem();
                fee.adId = 1002;
                fee.adType = JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_CHAPTER_END.value;
                fee.adDataSourceType = mCurChap;
                fee.adRect = new RectF(contentLeft(), contentTop() + usedHeight(page), contentRight(), contentBottom());
                page.ads.add(fee);
            } else {
                mPages = layoutText(text.title, new String[0], false);
            }
            for (Page page : mPages) page.placeholder = true;
        }
        post(90034, 100, 0, null);
        post(90035, 0, 0, null);
    }

    private String feeHtml(int chap) {
        try {
            JNIHtmlItem item = mEventCallback == null ? null : mEventCallback.onLoadFeeHtml(chap);
            if (item == null || item.mHtml == null) return null;
            String html = item.mHtml;
            File file = new File(html);
            return !html.trim().startsWith("<") && file.isFile() ? readText(file) : html;
        } catch (Throwable t) {
            Log.w(TAG, "onLoadFeeHtml(" + chap + ") failed", t);
            return null;
        }
    }

    /** Footer slots of the chapter: a slot as tall as the view gets a page of its own. */
    private void addFooterItems() {
        JNIAdItem[] items;
        try {
            items = mPatchCallback == null ? null : mPatchCallback.loadChapterFooterAdItem(mCurChap);
        } catch (Throwable t) {
            Log.w(TAG, "loadChapterFooterAdItem failed", t);
            items = null;
        }
        if (items == null || mPages.isEmpty()) return;
        Page last = mPages.get(mPages.size() - 1);
        for (JNIAdItem item : items) {
            if (item == null) continue;
            if (!item.adForbidSelfPage && item.adRect != null && item.adRect.height() >= 0.9f * mHeight) {
                Page own = new Page();
                own.start = own.end = last.end;
                own.slotPage = true;
                own.ads.add(item);
                mPages.add(own);
            } else {
                last.ads.add(item);
            }
        }
    }

    private List<Page> layoutText(String title, String[] paragraphs, boolean fee) {
        List<Page> pages = new ArrayList<>();
        int width = Math.max(1, contentRight() - contentLeft());
        float height = Math.max(1, contentBottom() - contentTop());
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mFontSize);
        paint.setColor(mFontColor);
        paint.setTypeface(typeface());
        float paraGap = mSectSpacePer * mFontSize;
        Page page = new Page();
        page.fee = fee;
        pages.add(page);
        float y = 0;
        if (!mEnableRemoveChapterTitle && title != null && !title.isEmpty()) {
            TextPaint titlePaint = new TextPaint(paint);
            titlePaint.setTextSize(mFontSize * 1.3f);
            titlePaint.setFakeBoldText(true);
            Layout.Alignment align = mTitleHAlign == 1 ? Layout.Alignment.ALIGN_CENTER
                    : mTitleHAlign == 2 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            StaticLayout layout = build(title, titlePaint, width, align, 0);
            int last = layout.getLineCount() - 1;
            while (last > 0 && layout.getLineBottom(last) > height) last--;
            page.blocks.add(block(layout, 0, last, 0f, -1, 0));
            y = layout.getLineBottom(last) + mFontSize;
        }
        Layout.Alignment align = mLayoutHAlign == LAYOUT_H_ALIGN_ENUM.LAYOUT_H_ALIGN_CENTER ? Layout.Alignment.ALIGN_CENTER
                : mLayoutHAlign == LAYOUT_H_ALIGN_ENUM.LAYOUT_H_ALIGN_RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        int paraStart = 0;
        for (int p = 0; p < paragraphs.length; p++) {
            CharSequence text = paragraphs[p];
            if (mTextIndent > 0) {
                SpannableString s = new SpannableString(paragraphs[p]);
                s.setSpan(new LeadingMarginSpan.Standard((int) (mTextIndent * mFontSize), 0), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                text = s;
            }
            StaticLayout layout = build(text, paint, width, align, mLineSpacePer * mFontSize);
            int line = 0;
            int count = layout.getLineCount();
            while (line < count) {
                float startTop = layout.getLineTop(line);
                int end = line;
                while (end < count && layout.getLineBottom(end) - startTop <= height - y) end++;
                if (end == line) {
                    if (page.blocks.isEmpty()) {
                        end = line + 1;
                    } else {
                        page = newPage(pages, fee);
                        y = 0;
                        continue;
                    }
                }
                page.blocks.add(block(layout, line, end - 1, y, p, paraStart));
                y += layout.getLineBottom(end - 1) - startTop;
                line = end;
                if (line < count) {
                    page = newPage(pages, fee);
                    y = 0;
                }
            }
            y += paraGap;
            paraStart += paragraphs[p].length() + 1;
        }
        int bodyLength = Math.max(0, paraStart - 1);
        for (int i = 0; i < pages.size(); i++) {
            Page pg = pages.get(i);
            pg.start = 0;
            for (Block b : pg.blocks) {
                if (b.para >= 0) {
                    pg.start = b.paraStart + b.layout.getLineStart(b.first);
                    break;
                }
            }
            if (i == 0) pg.start = 0;
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).end = i + 1 < pages.size() ? pages.get(i + 1).start : bodyLength;
        }
        return pages;
    }

    private static Page newPage(List<Page> pages, boolean fee) {
        Page page = new Page();
        page.fee = fee;
        pages.add(page);
        return page;
    }

    private static Block block(StaticLayout layout, int first, int last, float top, int para, int paraStart) {
        Block b = new Block();
        b.layout = layout;
        b.first = first;
        b.last = last;
        b.top = top;
        b.para = para;
        b.paraStart = paraStart;
        return b;
    }

    private static StaticLayout build(CharSequence text, TextPaint paint, int width, Layout.Alignment align, float spacingAdd) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(align)
                .setLineSpacing(spacingAdd, 1f)
                .setIncludePad(false)
                .build();
    }

    private float usedHeight(Page page) {
        float h = 0;
        for (Block b : page.blocks) {
            h = Math.max(h, b.top + b.layout.getLineBottom(b.last) - b.layout.getLineTop(b.first));
        }
        return h + mFontSize;
    }

    private Typeface typeface() {
        Typeface tf = null;
        if (mFontFamily != null && !mFontFamily.isEmpty()) {
            try {
                Object manager = Class.forName("com.torbedor.app.TypeFaceManager").getMethod("getInstance").invoke(null);
                if (manager instanceof ITypefaceManager) {
                    tf = ((ITypefaceManager) manager).getTypeFace(mFontFamily, Typeface.NORMAL);
                }
            } catch (Throwable t) {
                Log.w(TAG, "no TypeFaceManager: " + t);
            }
        }
        return tf != null ? tf : Typeface.DEFAULT;
    }

    private int infobarTop() {
        return mEnableDrawBarInfo ? mInfobarTopH : 0;
    }

    private int infobarBottom() {
        return mEnableDrawBarInfo ? mInfobarH : 0;
    }

    private int contentLeft() {
        return mPadding[0] + mMargin[0];
    }

    private int contentTop() {
        return mPadding[1] + infobarTop() + mMargin[1];
    }

    private int contentRight() {
        return mWidth - mPadding[2] - mMargin[2];
    }

    private int contentBottom() {
        return mHeight - mPadding[3] - infobarBottom() - mMargin[3];
    }

    // ================================================================== drawing

    private void invalidate() {
        if (mMainView == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) mMainView.invalidate();
        else mMainView.postInvalidate();
    }

    private void drawPage(Canvas canvas) {
        canvas.drawColor(mBgColor);
        Bitmap bg = background();
        if (bg != null) {
            canvas.drawBitmap(bg, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
        Page page = curPage();
        ICoreDrawCallback cb = mDrawCallback;
        try {
            if (cb != null) cb.drawPageBegin();
            if (page != null) {
                List<MarkRenderDrawParam> marks = markParams(page);
                if (cb != null) for (MarkRenderDrawParam m : marks) cb.drawBeforeRend(canvas, m);
                for (Block b : page.blocks) {
                    canvas.save();
                    canvas.translate(contentLeft(), contentTop() + b.top - b.layout.getLineTop(b.first));
                    canvas.clipRect(0, b.layout.getLineTop(b.first), b.layout.getWidth(), b.layout.getLineBottom(b.last));
                    b.layout.draw(canvas);
                    canvas.restore();
                }
                if (cb != null) {
                    for (MarkRenderDrawParam m : marks) {
                        cb.drawAfterRend(canvas, m);
                        if ((m.lineState & 4) != 0) cb.drawActionTrigger(canvas, m);
                    }
                }
                drawInfoBar(canvas);
                if (cb != null) {
                    cb.drawDecorationAfterDrawPage(canvas, createPosition(mCurChap, page.start, false), createPosition(mCurChap, page.end, false));
                }
            }
            if (cb != null) cb.drawPageEnd();
        } catch (Throwable t) {
            Log.w(TAG, "draw callback failed", t);
        }
    }

    private Bitmap background() {
        if (!mUseBgImg || mBgImgPath == null) return null;
        if (!mBgImgPath.equals(mBgBitmapPath)) {
            mBgBitmapPath = mBgImgPath;
            mBgBitmap = BitmapFactory.decodeFile(mBgImgPath);
        }
        return mBgBitmap;
    }

    /** One MarkRenderDrawParam per line of each highlight on this page. */
    private List<MarkRenderDrawParam> markParams(Page page) {
        List<MarkRenderDrawParam> out = new ArrayList<>();
        for (Mark mark : mMarks) {
            int[] s = parsePosition(mark.start);
            int[] e = parsePosition(mark.end);
            if (s[0] > mCurChap || e[0] < mCurChap) continue;
            int from = s[0] < mCurChap ? 0 : s[1];
            int to = e[0] > mCurChap ? Integer.MAX_VALUE : e[1];
            boolean firstLine = true;
            MarkRenderDrawParam lastParam = null;
            for (Block b : page.blocks) {
                if (b.para < 0) continue;
                for (int line = b.first; line <= b.last; line++) {
                    int ls = b.paraStart + b.layout.getLineStart(line);
                    int le = b.paraStart + b.layout.getLineEnd(line);
                    int a = Math.max(from, ls), z = Math.min(to, le);
                    if (a >= z) continue;
                    float top = contentTop() + b.top + b.layout.getLineTop(line) - b.layout.getLineTop(b.first);
                    float bottom = top + b.layout.getLineBottom(line) - b.layout.getLineTop(line);
                    float x1 = b.layout.getPrimaryHorizontal(a - b.paraStart);
                    float x2 = z >= le ? b.layout.getLineRight(line) : b.layout.getPrimaryHorizontal(z - b.paraStart);
                    MarkRenderDrawParam p = new MarkRenderDrawParam();
                    p.markId = mark.id;
                    p.markType = mark.type;
                    p.chapterIndex = mCurChap;
                    p.paragraphID = b.para;
                    p.paragraphSrcOffset = a - b.paraStart;
                    p.lineState = firstLine ? 1 : 0;
                    p.markRect.set(contentLeft() + Math.min(x1, x2), top, contentLeft() + Math.max(x1, x2), bottom);
                    p.lineRect.set(contentLeft(), top, contentRight(), bottom);
                    out.add(p);
                    firstLine = false;
                    lastParam = p;
                }
            }
            if (lastParam != null && to <= page.end) lastParam.lineState |= 4;
        }
        return out;
    }

    private void drawInfoBar(Canvas canvas) {
        if (!mEnableDrawBarInfo || (mInfobarTopH <= 0 && mInfobarH <= 0)) return;
        if (!mInfoBarLooked) {
            mInfoBarLooked = true;
            try {
                Object bar = Class.forName("com.torbedor.app.JNIPaintInfoBar").getDeclaredConstructor().newInstance();
                if (bar instanceof IJNIPaintInfoBar) mInfoBar = (IJNIPaintInfoBar) bar;
            } catch (Throwable t) {
                Log.w(TAG, "no JNIPaintInfoBar: " + t);
            }
        }
        if (mInfoBar == null) return;
        JNIInformation info = new JNIInformation();
        info.mChapName = getChapterNameCur();
        info.mPageIndex = mCurPage + 1;
        info.mPageCount = mPages.size();
        info.mReadPercent = getPositionPercent();
        info.mPowerPercent = batteryPercent();
        JNIInformationbarArea area = new JNIInformationbarArea();
        area.mShowBarFlag = (mInfobarTopH > 0 ? 1 : 0) | (mInfobarH > 0 ? 2 : 0);
        area.mTop = mPadding[1];
        area.mBottom = mHeight - mPadding[3] - mInfobarH;
        area.mLeft = contentLeft();
        area.mRight = contentRight();
        area.mWidth = area.mRight - area.mLeft;
        area.mBarHeightT = mInfobarTopH;
        area.mBarHeightB = mInfobarH;
        mInfoBar.setPaintParam(mFontColor, 1f);
        mInfoBar.drawToCanvas(info, canvas, area, false);
    }

    private float batteryPercent() {
        try {
            Intent battery = mMainView.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            return level >= 0 && scale > 0 ? (float) level / scale : 1f;
        } catch (Throwable t) {
            return 1f;
        }
    }

    // ================================================================== position queries

    @Override
    public float getPositionPercent() {
        if (mChaps.isEmpty()) return 0f;
        float inChapter = mPages.isEmpty() ? 0f : (mCurPage + 1f) / mPages.size();
        return Math.min(1f, (mCurChap + inChapter) / mChaps.size());
    }

    @Override
    public String getPositionContent() {
        Page page = curPage();
        if (page == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Block b : page.blocks) {
            if (b.para < 0) continue;
            CharSequence text = b.layout.getText();
            sb.append(text.subSequence(b.layout.getLineStart(b.first), b.layout.getLineEnd(b.last)));
            if (sb.length() >= 100) break;
        }
        return sb.length() > 100 ? sb.substring(0, 100) : sb.toString();
    }

    @Override
    public int[] getCurrentPageParagraphIDs() {
        Page page = curPage();
        if (page == null) return new int[0];
        Set<Integer> ids = new LinkedHashSet<>();
        for (Block b : page.blocks) if (b.para >= 0) ids.add(b.para);
        int[] out = new int[ids.size()];
        int i = 0;
        for (int id : ids) out[i++] = id;
        return out;
    }

    // ================================================================== redraw and relayout

    public void applyConfigChange() {
        onMain(this::refresh);
    }

    public void onRefreshPage(boolean relayout) {
        if (relayout) onMain(this::refresh); else invalidate();
    }

    public void onRefreshInfobar() {
        invalidate();
    }

    public void reloadTurnEffect() {
        // Page-turn effects are not drawn by the stand-in.
    }

    public void reloadScrollEffect() {
    }

    public void reloadChapter() {
        refresh();
    }

    public void reloadChapterPatchItem(boolean unused) {
        refresh();
    }

    public void reloadFeeHtml(int[] chapters) {
        boolean hit = isHtmlFeePageCur();
        if (chapters != null) for (int c : chapters) hit |= c == mCurChap || c < 0;
        if (hit) onMain(this::refresh);
    }

    /** A chapter or token the engine asked for arrived (or failed); lay the chapter out again. */
    public void notifyDownLoadChapFinish(boolean success) {
        onMain(this::refresh);
    }

    /** Download and token callbacks may come from other threads; views change on the main one. */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else mTimer.post(r);
    }

    // ================================================================== catalog

    public void clearCatalogList() {
        mPendingCatalog = new ArrayList<>();
    }

    public void addCatalogStart(int version, int progressVersion) {
        mPendingCatalog = new ArrayList<>();
    }

    public void addCatalogItem(String name, int wordCount, int chapIndex, int editVersion, boolean deleted) {
        if (mPendingCatalog == null) mPendingCatalog = new ArrayList<>();
        Chap c = new Chap();
        c.name = name;
        c.words = wordCount;
        c.chapIndex = chapIndex;
        c.deleted = deleted;
        mPendingCatalog.add(c);
    }

    public void addCatalogData(int chapIndex, int level, String[] files, int[] words, int[] sizes) {
        if (mPendingCatalog == null) return;
        for (Chap c : mPendingCatalog) {
            if (c.chapIndex == chapIndex) c.level = level;
        }
    }

    /** The catalog the app fed replaces a serialized book's chapter list. */
    public void addCatalogOver() {
        List<Chap> list = mPendingCatalog;
        mPendingCatalog = null;
        if (list == null || list.isEmpty() || !isSerial()) return;
        mChaps.clear();
        mChaps.addAll(list);
        if (mCurChap >= mChaps.size()) {
            mCurChap = mChaps.size() - 1;
            mCurOffset = 0;
        }
        refresh();
    }

    public void setCatalogStatus(boolean complete) {
        mCatalogComplete = complete;
    }

    public void setCatalogUpdated() {
        refresh();
    }

    public void setNetMaxChapterIndex(int index) {
        mNetMaxChapterIndex = index;
    }

    // ================================================================== highlights

    public void clearHighlightItems() {
        mMarks.clear();
        invalidate();
    }

    public void addHighlightItem(long id, int markType, String start, String end) {
        Mark m = new Mark();
        m.id = id;
        m.type = markType;
        m.start = start;
        m.end = end;
        mMarks.add(m);
        invalidate();
    }

    public void setEnableHighlight(boolean enable) {
        mEnableHighlight = enable;
    }

    public void setUseNewHighLighterStyle(boolean use) {
        mUseNewHighLighterStyle = use;
    }

    public void setHighlighterTurnPageTime(int ms) {
        mHighlighterTurnPageTime = ms;
    }

    public void setHighlighterTurnPageCountLimit(int count) {
        mHighlighterTurnPageCountLimit = count;
    }

    // ================================================================== slots and fee page

    public List<JNIAdItem> getCurtPageAdList() {
        Page page = curPage();
        return page == null ? new ArrayList<>() : new ArrayList<>(page.ads);
    }

    /** 0 the current page, 1 the one before, 2 the one after; null when that page has none. */
    public List<JNIAdItem> getPageAdList(int which) {
        int index = which == 1 ? mCurPage - 1 : which == 2 ? mCurPage + 1 : mCurPage;
        if (index < 0 || index >= mPages.size() || mPages.get(index).ads.isEmpty()) return null;
        return new ArrayList<>(mPages.get(index).ads);
    }

    public RectF getPageAdLayoutRect(int which) {
        List<JNIAdItem> ads = getPageAdList(which);
        return ads == null || ads.get(0).adRect == null ? new RectF() : new RectF(ads.get(0).adRect);
    }

    /** adType of the current page's last slot; -1 when it has none. */
    public int getLashAdTypeCur() {
        Page page = curPage();
        return page == null || page.ads.isEmpty() ? -1 : page.ads.get(page.ads.size() - 1).adType;
    }

    /** Fonts the book names but the device lacks: none, the stand-in draws with what it has. */
    public String[] getUnSupportFonts() {
        return new String[0];
    }

    // ================================================================== auto scroll (a page at a time)

    public boolean isAutoScrolling() {
        return mAutoScrolling;
    }

    public void onTryStartAutoScroll() {
        if (mAutoScrolling || !ready()) return;
        mAutoScrolling = true;
        mAutoScrollSuspended = false;
        post(90017, 0, 0, null);
        mTimer.postDelayed(mAutoScrollTick, autoScrollInterval());
    }

    public void onStopAutoScroll() {
        if (!mAutoScrolling) return;
        mAutoScrolling = false;
        mTimer.removeCallbacks(mAutoScrollTick);
        post(90018, 0, 0, null);
    }

    public void onSuspendAutoScroll() {
        mAutoScrollSuspended = true;
    }

    public void onResumeAutoScroll() {
        mAutoScrollSuspended = false;
    }

    private long autoScrollInterval() {
        return Math.max(1000, 15000 - 140L * Math.max(1, Math.min(100, mScrollSpeed)));
    }

    private void autoScrollTick() {
        if (!mAutoScrolling) return;
        if (!mAutoScrollSuspended) onNextPage(0, 0);
        if (mAutoScrolling) mTimer.postDelayed(mAutoScrollTick, autoScrollInterval());
    }

    // ================================================================== messages

    private void post(int what, int arg1, int arg2, Object obj) {
        Handler handler = mJNIHandler == null ? null : mJNIHandler.getHandler();
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, arg1, arg2, obj));
        }
    }

    // ================================================================== configuration

    public void setConfigBg(int color, String imagePath, boolean useImage) {
        mBgColor = color;
        mBgImgPath = imagePath;
        mUseBgImg = useImage;
        invalidate();
    }

    public void setConfigFontColor(int color) {
        mFontColor = color;
    }

    public void setConfigFontSize(int px) {
        mFontSize = px;
    }

    public void setConfigFontSize(float px) {
        mFontSize = px;
    }

    public void setConfigDefFontSize(int px) {
        mDefFontSize = px;
    }

    public void setConfigDefFontSize(float px) {
        mDefFontSize = px;
    }

    public void setConfigInfobarFontSize(int px) {
        mInfobarFontSize = px;
    }

    public void setConfigInfobarFontSize(float px) {
        mInfobarFontSize = px;
    }

    public void setConfigFontFamily(String family) {
        mFontFamily = family;
    }

    public void setConfigFontEnFamily(String family) {
        mFontEnFamily = family;
    }

    /** Extra space between lines, as a fraction of the font size. */
    public void setConfigLineSpacePer(float fraction) {
        mLineSpacePer = fraction;
    }

    public void setConfigLineSpaceInnerPer(float fraction) {
        mLineSpaceInnerPer = fraction;
    }

    /** Extra space between paragraphs, as a fraction of the font size. */
    public void setConfigSectSpacePer(float fraction) {
        mSectSpacePer = fraction;
    }

    public void setConfigSectSpaceInnerPer(float fraction) {
        mSectSpaceInnerPer = fraction;
    }

    public void setConfigMargin(int left, int top, int right, int bottom) {
        mMargin[0] = left;
        mMargin[1] = top;
        mMargin[2] = right;
        mMargin[3] = bottom;
    }

    public void setConfigPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
    }

    public void setConfigInfobarH(int height) {
        mInfobarTopH = height;
        mInfobarH = height;
    }

    public void setConfigInfobarH(int top, int bottom) {
        mInfobarTopH = top;
        mInfobarH = bottom;
    }

    public void setConfigMiddleRidge(int px) {
        mMiddleRidge = px;
    }

    public void setConfigActiveImageBorder(float px) {
        mActiveImageBorder = px;
    }

    /** 0 none, 1 curl, 2 swipe, 3 vertical scroll, 8 slide: kept, pages just switch. */
    public void setConfigEffectMode(int mode) {
        mEffectMode = mode;
    }

    public void setConfigEnableFlag(int flag) {
        mEnableFlag = flag;
    }

    public void setConfigScrollMode(int mode) {
        mScrollMode = mode;
    }

    public void setConfigScrollSpeed(int speed) {
        mScrollSpeed = speed;
    }

    public void setConfigLanguage(int language) {
        mLanguage = language;
    }

    public void setConfigLowMemory(boolean low) {
        mLowMemory = low;
    }

    /** Kept; the stand-in always lays out horizontally. */
    public void setConfigIsVerticalLayout(boolean vertical) {
        mVerticalLayout = vertical;
    }

    /** First-line indent in characters (font sizes). */
    public void setConfigTextIndent(float chars) {
        mTextIndent = chars;
    }

    public float getConfigTextIndent() {
        return mTextIndent;
    }

    public void setTitleHAlign(int align) {
        mTitleHAlign = align;
    }

    public int getTitleHAlign() {
        return mTitleHAlign;
    }

    public void setLayoutHAlign(LAYOUT_H_ALIGN_ENUM align) {
        mLayoutHAlign = align;
    }

    public LAYOUT_H_ALIGN_ENUM getLayoutHAlign() {
        return mLayoutHAlign;
    }

    public void setGestureArea(int columns, int[] row1, int[] row2, int[] row3) {
        mGestureCols = columns;
        mGestureAreas = new int[][]{row1, row2, row3};
    }

    public void setTouchMinMoveDistance(int px) {
        mTouchMinMoveDistance = px;
    }

    public void setInformationIdeaRectParam(RectF rect) {
        mInformationIdeaRect = rect;
    }

    public void setEnableAdMode(boolean enable) {
        mEnableAdMode = enable;
    }

    public boolean getEnableAdMode() {
        return mEnableAdMode;
    }

    public void setEnableBgDivide(boolean enable) {
        mEnableBgDivide = enable;
    }

    public boolean getEnableBgDivide() {
        return mEnableBgDivide;
    }

    public void setEnableDrawBarInfo(boolean enable) {
        mEnableDrawBarInfo = enable;
    }

    public void setEnableFlingInTTSMode(boolean enable) {
        mEnableFlingInTTSMode = enable;
    }

    public void setEnableLayoutFeeHtmlOnePage(boolean enable) {
        mEnableLayoutFeeHtmlOnePage = enable;
    }

    public boolean getEnableLayoutFeeHtmlOnePage() {
        return mEnableLayoutFeeHtmlOnePage;
    }

    public void setEnablePageTurnScrollAction(boolean enable) {
        mEnablePageTurnScrollAction = enable;
    }

    public void setEnableRemoveChapterEndSpace(boolean enable) {
        mEnableRemoveChapterEndSpace = enable;
    }

    public boolean getEnableRemoveChapterEndSpace() {
        return mEnableRemoveChapterEndSpace;
    }

    public void setEnableRemoveChapterTitle(boolean enable) {
        mEnableRemoveChapterTitle = enable;
    }

    public void setEnableRemoveCopyRightPage(boolean enable) {
        mEnableRemoveCopyRightPage = enable;
    }

    public boolean getEnableRemoveCopyRightPage() {
        return mEnableRemoveCopyRightPage;
    }

    public void setEnableSerialFullProgress(boolean enable) {
        mEnableSerialFullProgress = enable;
    }

    public void setEnableShortStoryMode(boolean enable) {
        mEnableShortStoryMode = enable;
    }

    public void setEnableAdPageResetPosition(boolean enable) {
        mEnableAdPageResetPosition = enable;
    }

    public boolean getEnableAdPageResetPosition() {
        return mEnableAdPageResetPosition;
    }

    public void setEnableLayoutAdInPageTwoByFeeHtml(boolean enable) {
        mEnableLayoutAdInPageTwoByFeeHtml = enable;
    }

    public boolean getEnableLayoutAdInPageTwoByFeeHtml() {
        return mEnableLayoutAdInPageTwoByFeeHtml;
    }

    public void setForceFullscreenBgContainLayout(boolean force) {
        mForceFullscreenBgContainLayout = force;
    }

    public void setIsMainTextUseSystemFont(boolean use) {
        mMainTextUseSystemFont = use;
    }
}
