/*
 * A plain FrameLayout used as the reader's rendering root. Its only code is constructor chaining
 * and a pass-through focus callback.
 */
package com.torbedor.component.reader.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Reader 渲染 root view
 */
public class RalvoLiaRootView extends FrameLayout {

    /**
     * The two shorter constructors chain down to the three-argument one, filling in null
     * attributes and a zero default style attribute.
     */
    public RalvoLiaRootView(Context context) {
        this(context, null);
    }

    public RalvoLiaRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RalvoLiaRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
