/*
 * Binds the recharge summary layout: a ConstraintLayout root containing an inner content layout,
 * nine icons, four labels, four values and one RollingTextView for the amount. inflate creates the
 * tree from the layout resource and passes the root to bind. bind resolves all nineteen children
 * in a fixed order and builds the holder only once every one of them exists. All fields are final;
 * callers reach the views through the public fields and the root through getRoot.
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

import com.yy.mobile.rollingtextview.RollingTextView;

import wallet.balance.IdRes;
import wallet.balance.LayoutRes;

public final class RechargeSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout, kept apart from rootView and found by its own id under the root
   * like the other children.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * iconFirst to iconNinth are nine separate ImageView fields, each resolved from its own id in
   * bind. There is no array, so code that works on all of them must name each one.
   */
  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ImageView iconFifth;

  @NonNull
  public final ImageView iconSixth;

  @NonNull
  public final ImageView iconSeventh;

  @NonNull
  public final ImageView iconEighth;

  @NonNull
  public final ImageView iconNinth;

  /**
   * labelFirst to labelFourth and valueFirst to valueFourth are looked up as independent
   * TextViews; nothing in this class pairs a label with a value.
   */
  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final TextView labelThird;

  @NonNull
  public final TextView labelFourth;

  /**
   * Declared as RollingTextView, so bind casts the view found under rollingAmountView to that
   * class, and a plain TextView with this id throws ClassCastException.
   */
  @NonNull
  public final RollingTextView rollingAmountView;

  @NonNull
  public final TextView valueFirst;

  @NonNull
  public final TextView valueSecond;

  @NonNull
  public final TextView valueThird;

  @NonNull
  public final TextView valueFourth;

  /**
   * Takes twenty parameters in declaration order. The icons share one type and so do the text
   * views, so two swapped arguments in bind's call would compile and bind the wrong views without
   * any error.
   */
  private RechargeSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull ImageView iconFourth,
      @NonNull ImageView iconFifth, @NonNull ImageView iconSixth, @NonNull ImageView iconSeventh,
      @NonNull ImageView iconEighth, @NonNull ImageView iconNinth, @NonNull TextView labelFirst,
      @NonNull TextView labelSecond, @NonNull TextView labelThird, @NonNull TextView labelFourth,
      @NonNull RollingTextView rollingAmountView, @NonNull TextView valueFirst,
      @NonNull TextView valueSecond, @NonNull TextView valueThird, @NonNull TextView valueFourth) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.iconSeventh = iconSeventh;
    this.iconEighth = iconEighth;
    this.iconNinth = iconNinth;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.rollingAmountView = rollingAmountView;
    this.valueFirst = valueFirst;
    this.valueSecond = valueSecond;
    this.valueThird = valueThird;
    this.valueFourth = valueFourth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(LayoutRes.default_recharge_summarize_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeSummaryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // Lookup order is contentLayout, iconFirst to iconNinth, labelFirst to labelFourth,
      // rollingAmountView, then valueFirst to valueFourth. For example, if iconFifth is missing,
      // the break leaves id at IdRes.iconFifth and the thirteen lookups after it never run. The
      // message then names iconFifth even if later views are missing too.
      id = IdRes.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdRes.iconFirst;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = IdRes.iconSecond;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = IdRes.iconThird;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = IdRes.iconFourth;
      ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = IdRes.iconFifth;
      ImageView iconFifth = ViewBindings.findChildViewById(rootView, id);
      if (iconFifth == null) {
        break missingId;
      }

      id = IdRes.iconSixth;
      ImageView iconSixth = ViewBindings.findChildViewById(rootView, id);
      if (iconSixth == null) {
        break missingId;
      }

      id = IdRes.iconSeventh;
      ImageView iconSeventh = ViewBindings.findChildViewById(rootView, id);
      if (iconSeventh == null) {
        break missingId;
      }

      id = IdRes.iconEighth;
      ImageView iconEighth = ViewBindings.findChildViewById(rootView, id);
      if (iconEighth == null) {
        break missingId;
      }

      id = IdRes.iconNinth;
      ImageView iconNinth = ViewBindings.findChildViewById(rootView, id);
      if (iconNinth == null) {
        break missingId;
      }

      id = IdRes.labelFirst;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = IdRes.labelSecond;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      id = IdRes.labelThird;
      TextView labelThird = ViewBindings.findChildViewById(rootView, id);
      if (labelThird == null) {
        break missingId;
      }

      id = IdRes.labelFourth;
      TextView labelFourth = ViewBindings.findChildViewById(rootView, id);
      if (labelFourth == null) {
        break missingId;
      }

      // This is searched after all four labels, so a layout missing both a label and
      // rollingAmountView reports the label.
      id = IdRes.rollingAmountView;
      RollingTextView rollingAmountView = ViewBindings.findChildViewById(rootView, id);
      if (rollingAmountView == null) {
        break missingId;
      }

      id = IdRes.valueFirst;
      TextView valueFirst = ViewBindings.findChildViewById(rootView, id);
      if (valueFirst == null) {
        break missingId;
      }

      id = IdRes.valueSecond;
      TextView valueSecond = ViewBindings.findChildViewById(rootView, id);
      if (valueSecond == null) {
        break missingId;
      }

      id = IdRes.valueThird;
      TextView valueThird = ViewBindings.findChildViewById(rootView, id);
      if (valueThird == null) {
        break missingId;
      }

      id = IdRes.valueFourth;
      TextView valueFourth = ViewBindings.findChildViewById(rootView, id);
      if (valueFourth == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the arguments must follow the
      // constructor's parameter order exactly.
      return new RechargeSummaryBinding((ConstraintLayout) rootView, contentLayout, iconFirst,
          iconSecond, iconThird, iconFourth, iconFifth, iconSixth, iconSeventh, iconEighth,
          iconNinth, labelFirst, labelSecond, labelThird, labelFourth, rollingAmountView,
          valueFirst, valueSecond, valueThird, valueFourth);
    }
    // getResourceName turns the id of the failed lookup back into its resource name; for an id
    // unknown to the resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
