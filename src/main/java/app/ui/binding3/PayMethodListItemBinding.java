/*
 * Binds a layout whose only required child is a PayMethodListView under a ConstraintLayout root.
 * inflate builds the tree and calls bind. bind finds the child by id and fails with the child's
 * resource name if it is absent. Otherwise it returns a holder exposing the child, and the root
 * through getRoot.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.wallet.impl.view.PayMethodListView;

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class PayMethodListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PayMethodListView payMethodListView;

  private PayMethodListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull PayMethodListView payMethodListView) {
    this.rootView = rootView;
    this.payMethodListView = payMethodListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayMethodListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayMethodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached so that bind receives the item root. The parent, when given,
    // supplies layout parameters and is added to only if attachToParent is true.
    View root = inflater.inflate(LayoutRes.virtual_module_balance_pay_method_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayMethodListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = IdRes.payMethodListView;
      PayMethodListView payMethodListView = ViewBindings.findChildViewById(rootView, id);
      if (payMethodListView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException after the child was already found.
      return new PayMethodListItemBinding((ConstraintLayout) rootView, payMethodListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
