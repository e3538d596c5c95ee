/*
 * Binds a layout that groups a check box, a PayMethodListView and a RecyclerView under one
 * ConstraintLayout. inflate builds the tree from the layout resource and passes its root to bind.
 * bind looks the three children up in that order and returns them as public final fields alongside
 * the root. The first one missing is reported by resource name in a NullPointerException.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.wallet.impl.view.PayMethodListView;

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class PayMethodCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final PayMethodListView payMethodList;

  @NonNull
  public final RecyclerView recyclerView;

  private PayMethodCheckBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull PayMethodListView payMethodList, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.payMethodList = payMethodList;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayMethodCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayMethodCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so that bind gets the layout root; attaching through the inflater would
    // return the parent and break the cast in bind.
    View root = inflater.inflate(LayoutRes.virtual_module_balance_pay_method_check_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayMethodCheckBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = IdRes.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = IdRes.payMethodList;
      // The result is cast to PayMethodListView by assignment, so a plain view carrying this id
      // fails with ClassCastException, not with the missing-view message.
      PayMethodListView payMethodList = ViewBindings.findChildViewById(rootView, id);
      if (payMethodList == null) {
        break missingId;
      }

      id = IdRes.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      // Example: with checkBox and payMethodList present and recyclerView absent, id is
      // IdRes.recyclerView when the break runs, so its name appears in the message.
      if (recyclerView == null) {
        break missingId;
      }

      return new PayMethodCheckBinding((ConstraintLayout) rootView, checkBox, payMethodList,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
