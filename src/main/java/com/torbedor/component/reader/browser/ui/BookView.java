/*
 * A FrameLayout that reports each size change to a single registered listener, either immediately
 * inside onSizeChanged or, once the open-success flag is set, deferred through post so the
 * listener runs later from the view's message queue.
 */
package com.torbedor.component.reader.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 阅读引擎顶层View
 */
public class BookView extends FrameLayout {

    public BookView(Context context) {
        super(context);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SizeChangeListener sizeChangedCallback;

    /**
     * Only one listener is kept. A second call replaces the first, and passing null turns the
     * forwarding off.
     */
    public void addViewSizeChangedCallback(SizeChangeListener callback) {
        this.sizeChangedCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedCallback != null) {
            // With the flag off, the listener runs synchronously in the middle of layout. With it
            // on, the call is queued, so the listener still gets the w and h captured here but
            // runs only after onSizeChanged has returned.
            if (!callOnOpenSuccess) {
                sizeChangedCallback.onSizeChange(w, h);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        sizeChangedCallback.onSizeChange(w, h);
                    }
                });
            }
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    private boolean callOnOpenSuccess;

    /**
     * This picks which path onSizeChanged takes. It only affects size changes that happen after it
     * is set.
     */
    public void setCallOnJNIEventBookOpenSuccess(boolean callOnOpenSuccess) {
        this.callOnOpenSuccess = callOnOpenSuccess;
    }

    public interface SizeChangeListener {
        void onSizeChange(int w, int h);
    }
}
