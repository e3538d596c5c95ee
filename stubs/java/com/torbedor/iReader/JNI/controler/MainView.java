// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.controler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The reading surface: draws the current page and turns taps and flings into engine calls. Holds
 * the PageView overlay as its only child, so slot views sit above the text.
 */
public class MainView extends FrameLayout {
    /** What the engine does for this view. */
    public interface Host {
        void draw(Canvas canvas);

        void tap(float x, float y);

        void fling(float velocityX, float velocityY);
    }

    private final Host mHost;
    private final PageView mPageView;
    private final GestureDetector mDetector;

    public MainView(Context context, Host host) {
        super(context);
        mHost = host;
        setWillNotDraw(false);
        mPageView = new PageView(context);
        addView(mPageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mHost.tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mHost.fling(velocityX, velocityY);
                return true;
            }
        });
    }

    public PageView getPageView() {
        return mPageView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mHost.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
