/*
 * Holds the views of a list item made of one DefaultRechargeGearView in a ConstraintLayout.
 * inflate turns the layout resource into a tree and gives its root to bind. bind finds the gear
 * view by id and wraps it with the root, or throws an exception naming the missing id.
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

import com.torbedor.valrovel.wallet.impl.view.DefaultRechargeGearView;

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class RechargeGearItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DefaultRechargeGearView rechargeGearView;

  private RechargeGearItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultRechargeGearView rechargeGearView) {
    this.rootView = rootView;
    this.rechargeGearView = rechargeGearView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeGearItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeGearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the item root; attaching here would make the
    // inflater return the parent instead.
    View root = inflater.inflate(LayoutRes.virtual_module_balance_recharge_select_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeGearItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = IdRes.rechargeGearView;
      // The type comes from the assignment, so a view with this id that is not a
      // DefaultRechargeGearView raises ClassCastException rather than the missing-view error.
      DefaultRechargeGearView rechargeGearView = ViewBindings.findChildViewById(rootView, id);
      if (rechargeGearView == null) {
        break missingId;
      }

      return new RechargeGearItemBinding((ConstraintLayout) rootView, rechargeGearView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
