/*
 * Inflates a layout whose root is a LinearLayout and keeps typed references to two of its
 * children, a FrameLayout and a MagicIndicator, so callers can use them without looking them up
 * again. Both inflate overloads end in bind. bind finds each child by ID in a fixed order and then
 * either builds the binding or throws, naming the first ID it could not find. All fields are final
 * and set once in the private constructor, so a binding that exists always holds both views.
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

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class FrameIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final MagicIndicator indicator;

  private FrameIndicatorBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull MagicIndicator indicator) {
    this.rootView = rootView;
    this.frame = frame;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached root, and no parent layout params
    // are applied during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that the call returns the layout's own root rather than the
    // parent; attaching is done by hand below. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(LayoutRes.frameIndicatorLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // On each missing child the code breaks out of this labeled block, and id still holds the ID
    // that failed, which the code after the block reports.
    missingId: {
      id = IdRes.frameId;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = IdRes.indicatorId;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FrameIndicatorBinding((LinearLayout) rootView, frame, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
