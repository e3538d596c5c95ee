/*
 * Wraps a single-child layout: a PayMethodView inside a ConstraintLayout root. inflate creates the
 * tree from the layout resource and hands the root to bind. bind finds the one child and returns
 * it with the root, and it can also be given a tree that was inflated elsewhere.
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

import com.torbedor.valrovel.wallet.impl.view.PayMethodView;

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class PayMethodItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PayMethodView payMethodView;

  private PayMethodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull PayMethodView payMethodView) {
    this.rootView = rootView;
    this.payMethodView = payMethodView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayMethodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.virtual_module_balance_pay_method_layout_item, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here; the one-argument inflate avoids this by passing
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayMethodItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = IdRes.payMethodView;
      // With only one lookup, id is IdRes.payMethodView whenever the break below is taken, so
      // every missing-view error from this class names that id.
      PayMethodView payMethodView = ViewBindings.findChildViewById(rootView, id);
      if (payMethodView == null) {
        break missingId;
      }

      return new PayMethodItemBinding((ConstraintLayout) rootView, payMethodView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
