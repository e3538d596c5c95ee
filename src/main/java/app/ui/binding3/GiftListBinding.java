/*
 * Binds the gift-list layout to typed view fields. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up an image, a recycler list and a title text
 * beneath that root and keeps them, with the root, in final fields. bind can also be called on its
 * own for a tree inflated elsewhere. The first required child that cannot be found stops the
 * lookup and becomes an exception naming that child's resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class GiftListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  private GiftListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout's own root and not the
    // parent, while the parent, if given, still supplies layout parameters.
    View root = inflater.inflate(LayoutRes.virtual_module_balance_gift_list, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent; the one-argument inflate passes null with false and
      // so never reaches this.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Lookups run in a fixed order and id always holds the one being tried. For example, if the
    // image is found but giftRecyclerView is not, id still holds giftRecyclerView at the break and
    // titleView is never searched.
    missingId: {
      id = IdRes.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = IdRes.giftRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new GiftListBinding((ConstraintLayout) rootView, imageView, recyclerView, titleView);
    }
    // Reached only through a break; the int id kept from the failed step becomes its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
