/*
 * Binds the Layouts.itemIconTextAlt layout to typed fields: an icon ImageView, a TextView and the
 * root FrameLayout, which also fills containerView. Both inflate overloads hand the inflated root
 * to bind. bind looks up each required child by ID and throws a NullPointerException naming the
 * first ID it cannot find.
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

public final class ItemIconTextAltBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final TextView textView;

  private ItemIconTextAltBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconView,
      @NonNull FrameLayout containerView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.containerView = containerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconTextAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconTextAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layouts.itemIconTextAlt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconTextAltBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID it was
    // searching for, so the code after the block can name the missing view.
    missingId: {
      id = ViewIds.icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The root doubles as the container, so the root must be a FrameLayout for this cast to
      // succeed.
      FrameLayout containerView = (FrameLayout) rootView;

      id = ViewIds.text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemIconTextAltBinding((FrameLayout) rootView, iconView, containerView, textView);
    }
    // Only reached through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
