/*
 * Binds the tab_indicator layout, a LinearLayout root holding a FrameLayout found by the ID
 * container and an indicator view. inflate creates the tree and bind looks up both children. bind
 * throws a NullPointerException with the resource name of the first one missing, and otherwise
 * builds the binding.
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

import res.Layouts;
import res.ViewIds;

public final class TabIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout indicatorContainer;

  @NonNull
  public final MagicIndicator magicIndicator;

  private TabIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout indicatorContainer, @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.indicatorContainer = indicatorContainer;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned; the parent, if any, only supplies
    // layout parameters, and addView below needs a non-null parent.
    View root = inflater.inflate(Layouts.tab_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIndicatorBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break leaves the missing view's ID for the message.
    int id;
    missingId: {
      id = ViewIds.container;
      FrameLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = ViewIds.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new TabIndicatorBinding((LinearLayout) rootView, indicatorContainer, magicIndicator);
    }
    // For example, if container is found but magic_indicator is not, id is ViewIds.magic_indicator
    // and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
