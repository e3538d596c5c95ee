/*
 * Resolves scroll conflicts between a refresh layout and a CoordinatorLayout content view. When
 * the child is a CoordinatorLayout, nested scrolling on the refresh layout is switched off. Each
 * direct AppBarLayout child then gets an offset listener that tells CoordinatorLayoutListener
 * whether the bar is fully expanded and whether it is fully collapsed. Any other child changes
 * nothing.
 */
package ui.coordinator;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

public  class CoordinatorScrollHelper {

	/**
	 * 处理AppBarLayout和RefreshLayout的滑动冲突
	 */
	public static void checkCoordinatorLayout(View child, RefreshKernel refreshHost,
											  CoordinatorLayoutListener updateListener) {
		try {
			if (child instanceof CoordinatorLayout) {
				refreshHost.getRefreshLayout().setEnableNestedScroll(false);
				ViewGroup coordinatorLayout = (ViewGroup) child;
				int size = coordinatorLayout.getChildCount();
				// Every AppBarLayout child found gets its own listener.
				for (int i = size - 1; i >= 0; i--) {
					View childAt = coordinatorLayout.getChildAt(i);
					if (childAt instanceof AppBarLayout) {
						((AppBarLayout) childAt).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
							@Override
							public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
								// The offset is 0 when the bar is fully expanded and negative as
								// it collapses. With a scroll range of 200, an offset of -200
								// gives 0 <= 0, so bottom is enabled, while -150 gives 50 and
								// bottom stays disabled.
								boolean topEnable = offset >= 0;
								boolean bottomEnable = appBarLayout.getTotalScrollRange() + offset <= 0;
								updateListener.onCoordinatorUpdate(topEnable, bottomEnable);
							}
						});
					}
				}
			}
		} catch (Throwable throwable) {
			// Errors are printed, not rethrown, and nested scrolling may already be off by then.
			throwable.printStackTrace();
		}
	}

}
