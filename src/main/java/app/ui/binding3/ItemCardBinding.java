/*
 * Binds a card layout with a ConstraintLayout root to a nested content ConstraintLayout, two
 * ImageViews (icon and image) and four TextViews (title, subtitle, price and badge). Both inflate
 * overloads produce the card's own root view and pass it to bind. bind resolves the seven children
 * one by one in declaration order. It returns a fully populated binding or throws a
 * NullPointerException naming the first ID it failed to find. Fields are final and public, so
 * callers read views directly but cannot reassign them.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView badge;

  private ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull ImageView icon, @NonNull ImageView image, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull TextView price, @NonNull TextView badge) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
    this.price = price;
    this.badge = badge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: the card is inflated without a parent and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false the inflater returns the card root rather than parent, which bind needs, and
    // parent still supplies layout params when it is given.
    View root = inflater.inflate(LayoutRes.itemCardLayout, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the missing view. If image is absent, id
    // is IdRes.imageId and title, subtitle, price and badge are never looked up.
    missingId: {
      id = IdRes.contentId;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The icon field is found by IdRes.cardIconId, while the layout ID for the card title is
      // IdRes.cardTitleId; each field's ID is fixed here and must match the layout.
      id = IdRes.cardIconId;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = IdRes.imageId;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = IdRes.cardTitleId;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = IdRes.cardSubtitleId;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = IdRes.priceId;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = IdRes.badgeId;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // This point is reached only after all seven lookups found a view. The cast needs the root
      // to be a ConstraintLayout, or ClassCastException is thrown.
      return new ItemCardBinding((ConstraintLayout) rootView, content, icon, image, title,
          subtitle, price, badge);
    }
    // The numeric ID is converted to its resource name for the message; an ID unknown to the
    // resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
