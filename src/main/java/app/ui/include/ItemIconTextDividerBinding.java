/*
 * Binds the Layouts.itemIconTextDivider layout: an icon found under ViewIds.iconAlt, a text view,
 * a divider of plain View type, and the root FrameLayout, which is also exposed as containerView.
 * inflate creates the view tree and passes its root to bind. bind requires all three children and
 * throws a NullPointerException whose message carries the resource name of the first one missing.
 */
package app.ui.include;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.Layouts;
import res.ViewIds;

public final class ItemIconTextDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final TextView textView;

  /**
   * Typed as a plain View, so callers only get generic View operations on the divider without a
   * cast.
   */
  @NonNull
  public final View dividerView;

  private ItemIconTextDividerBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconView,
      @NonNull FrameLayout containerView, @NonNull TextView textView,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.containerView = containerView;
    this.textView = textView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconTextDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconTextDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layouts.itemIconTextDivider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconTextDividerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order: icon, then text, then divider. If both text and divider are
      // missing, the exception names the text ID, because the first break wins.
      id = ViewIds.iconAlt;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      FrameLayout containerView = (FrameLayout) rootView;

      id = ViewIds.text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new ItemIconTextDividerBinding((FrameLayout) rootView, iconView, containerView,
          textView, dividerView);
    }
    // id holds whichever ID failed last, and that is always the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
