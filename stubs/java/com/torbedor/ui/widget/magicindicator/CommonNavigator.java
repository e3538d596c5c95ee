// Stand-in for the MagicIndicator tab-strip library (JitPack only, not served here): a horizontally
// scrolling row of the adapter's title views with its indicator drawn over them. In adjust mode the
// tabs share the width equally. The scroll view takes the app's id "tab_scroll_view_id" when the
// app's resources have one, so callers can find it.
package com.torbedor.ui.widget.magicindicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements PageIndicatorListener {
    private PagerAdapter adapter;
    private boolean adjustMode;
    private boolean followTouch = true;
    private boolean smoothScroll = true;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private PagerIndicator indicator;
    private final List<PositionData> positionData = new ArrayList<>();
    private int selected;
    private int scrollState = ViewPager2.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        positionData.clear();
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        int scrollId = getResources().getIdentifier("tab_scroll_view_id", "id", context.getPackageName());
        if (scrollId != 0) {
            scrollView.setId(scrollId);
        }
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(adjustMode);
        int width = adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                titleContainer.addView((View) title, adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter == null ? null : adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(content, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (selected >= titleContainer.getChildCount()) {
            selected = 0;
        }
        applySelection();
    }

    private void applySelection() {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = (PagerTitleView) titleContainer.getChildAt(i);
            if (i == selected) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positionData.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View view = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = view.getLeft();
            data.right = view.getRight();
            data.contentLeft = data.left;
            data.contentRight = data.right;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                float textWidth = text.getPaint().measureText(String.valueOf(text.getText()));
                data.contentLeft = (int) (data.left + (view.getWidth() - textWidth) / 2);
                data.contentRight = (int) (data.contentLeft + textWidth);
            }
            positionData.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionData);
            if (scrollState == ViewPager2.SCROLL_STATE_IDLE && !positionData.isEmpty()) {
                indicator.onPageScrolled(selected, 0f, 0);
            }
        }
        if (scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            scrollToTab(selected, 0f, false);
        }
    }

    private void scrollToTab(int position, float offset, boolean smooth) {
        if (adjustMode || scrollView == null || positionData.isEmpty()) {
            return;
        }
        PositionData current = PositionDataUtils.getImitativePositionData(positionData, position);
        PositionData next = PositionDataUtils.getImitativePositionData(positionData, position + 1);
        float from = (current.left + current.right) / 2f;
        float to = (next.left + next.right) / 2f;
        int x = (int) (from + (to - from) * offset - getWidth() / 2f);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        if (position >= 0 && position < count) {
            ((PagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
        }
        if (position + 1 >= 0 && position + 1 < count) {
            ((PagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
        }
        if (followTouch) {
            scrollToTab(position, positionOffset, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        if (titleContainer != null) {
            applySelection();
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
            if (scrollState == ViewPager2.SCROLL_STATE_IDLE && !positionData.isEmpty()) {
                indicator.onPageScrolled(position, 0f, 0);
            }
        }
        if (!followTouch || scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            scrollToTab(position, 0f, smoothScroll);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
