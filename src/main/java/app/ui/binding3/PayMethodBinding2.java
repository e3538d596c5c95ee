/*
 * Inflates a payment layout directly into a caller-given container and binds views found under
 * that container, not under a separate root. Seven children are needed: a content
 * ConstraintLayout, two ImageViews, two ListLayouts, a PayMethodView and an amount TextView. bind
 * looks them up in that order, and the first absent one produces a NullPointerException naming its
 * resource. Unlike the other bindings here, getRoot returns the parent passed to inflate, and
 * there is no overload that leaves the views detached.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.sdk.layout.list.ListLayout;
import com.torbedor.valrovel.wallet.impl.view.PayMethodView;

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class PayMethodBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final ListLayout primaryList;

  @NonNull
  public final ListLayout secondaryList;

  @NonNull
  public final PayMethodView payMethodView;

  @NonNull
  public final TextView amountText;

  private PayMethodBinding2(@NonNull View rootView, @NonNull ConstraintLayout content,
      @NonNull ImageView iconLeft, @NonNull ImageView iconRight, @NonNull ListLayout primaryList,
      @NonNull ListLayout secondaryList, @NonNull PayMethodView payMethodView,
      @NonNull TextView amountText) {
    this.rootView = rootView;
    this.content = content;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.payMethodView = payMethodView;
    this.amountText = amountText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PayMethodBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this check fails at once with the parameter
    // name instead of failing later inside inflation or lookup.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent. The
    // returned view is ignored because the binding works from parent.
    inflater.inflate(LayoutRes.payMethodLayout, parent);
    // Lookups search every descendant of parent, including children it held before this call. An
    // earlier child with a matching ID can therefore be returned instead of the newly inflated
    // one.
    return bind(parent);
  }

  @NonNull
  public static PayMethodBinding2 bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view. If only amountText
    // is absent, id ends as IdRes.amountTextId.
    missingId: {
      id = IdRes.payContentId;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = IdRes.iconLeftId;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = IdRes.iconRightId;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = IdRes.primaryListId;
      ListLayout primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = IdRes.secondaryListId;
      ListLayout secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = IdRes.payMethodViewId;
      // The cast to PayMethodView happens on assignment; a view with this ID of another class
      // throws ClassCastException.
      PayMethodView payMethodView = ViewBindings.findChildViewById(rootView, id);
      if (payMethodView == null) {
        break missingId;
      }

      id = IdRes.amountTextId;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // rootView is stored as given with no cast, so bind accepts any View that contains the seven
      // children.
      return new PayMethodBinding2(rootView, content, iconLeft, iconRight, primaryList,
          secondaryList, payMethodView, amountText);
    }
    // The numeric ID becomes a resource name so the failure says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
