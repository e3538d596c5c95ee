/*
 * Inflates the tab-indicator layout, whose root is a LinearLayout, and binds its FrameLayout and
 * MagicIndicator children by IdRes.frameId and IdRes.indicatorId. Both inflate overloads end in
 * bind. bind finds the frame first, then the indicator, and builds the binding only when both
 * exist. Otherwise it throws a NullPointerException with the missing ID's resource name.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.ui.widget.magicindicator.MagicIndicator;

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class TabIndicatorBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final MagicIndicator indicator;

  private TabIndicatorBinding2(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull MagicIndicator indicator) {
    this.rootView = rootView;
    this.frame = frame;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicatorBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIndicatorBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root rather than parent, which is the view bind
    // must search.
    View root = inflater.inflate(LayoutRes.tabIndicatorLayout, parent, false);
    if (attachToParent) {
      // Attaching here requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIndicatorBinding2 bind(@NonNull View rootView) {
    int id;
    // After a break, id still names the view that failed. If only the indicator is missing, id is
    // IdRes.indicatorId.
    missingId: {
      id = IdRes.frameId;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = IdRes.indicatorId;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new TabIndicatorBinding2((LinearLayout) rootView, frame, indicator);
    }
    // The numeric ID becomes a resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
