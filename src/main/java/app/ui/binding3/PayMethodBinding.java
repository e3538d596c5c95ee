/*
 * Binds the pay_method layout, whose root is a CustomConstraintLayout, to typed fields for its
 * check boxes, texts, panels, icon, loading image and list views. inflate creates the tree and
 * passes it to bind. bind resolves twenty children by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. contentLayout is not searched for: it
 * is the root itself, cast to CustomConstraintLayout partway through bind, so contentLayout and
 * getRoot() return the same object.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.sdk.ballprogressbar.LoadingImage;
import com.torbedor.valrovel.sdk.layout.list.ListLayout;
import com.torbedor.valrovel.wallet.impl.view.CustomConstraintLayout;
import com.torbedor.valrovel.wallet.impl.view.PayMethodListView;

import res.Layouts;
import res.ViewIds;

public final class PayMethodBinding implements ViewBinding {
  /**
   * The same instance as contentLayout, since both are set from the one rootView passed to bind.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final CheckBox firstCheckBox;

  @NonNull
  public final CheckBox secondCheckBox;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final AppCompatTextView confirmText;

  /**
   * Not a child view: bind assigns the root here, so changes made through this field affect the
   * whole layout.
   */
  @NonNull
  public final CustomConstraintLayout contentLayout;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView payText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final LinearLayout methodContainer;

  @NonNull
  public final ListLayout optionListLayout;

  /**
   * Bound to ViewIds.footer_text, not an ID matching its field name.
   */
  @NonNull
  public final AppCompatTextView selectedText;

  @NonNull
  public final AppCompatTextView methodNameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final PayMethodListView methodListView;

  /**
   * Bound to ViewIds.method_title_text, just as subtitleText is bound to
   * ViewIds.method_subtitle_text.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LoadingImage loadingImage;

  @NonNull
  public final AppCompatTextView infoText;

  /**
   * bind passes arguments in this parameter order, which differs from its lookup order; many
   * parameters share the TextView type, so a misplaced argument still compiles.
   */
  private PayMethodBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull CheckBox firstCheckBox, @NonNull CheckBox secondCheckBox,
      @NonNull ConstraintLayout bottomPanel, @NonNull AppCompatTextView confirmText,
      @NonNull CustomConstraintLayout contentLayout, @NonNull TextView discountText,
      @NonNull TextView feeText, @NonNull TextView priceText, @NonNull TextView payText,
      @NonNull TextView tagText, @NonNull ConstraintLayout topPanel,
      @NonNull LinearLayout methodContainer, @NonNull ListLayout optionListLayout,
      @NonNull AppCompatTextView selectedText, @NonNull AppCompatTextView methodNameText,
      @NonNull TextView subtitleText, @NonNull PayMethodListView methodListView,
      @NonNull TextView titleText, @NonNull ImageView iconView,
      @NonNull LoadingImage loadingImage, @NonNull AppCompatTextView infoText) {
    this.rootView = rootView;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.bottomPanel = bottomPanel;
    this.confirmText = confirmText;
    this.contentLayout = contentLayout;
    this.discountText = discountText;
    this.feeText = feeText;
    this.priceText = priceText;
    this.payText = payText;
    this.tagText = tagText;
    this.topPanel = topPanel;
    this.methodContainer = methodContainer;
    this.optionListLayout = optionListLayout;
    this.selectedText = selectedText;
    this.methodNameText = methodNameText;
    this.subtitleText = subtitleText;
    this.methodListView = methodListView;
    this.titleText = titleText;
    this.iconView = iconView;
    this.loadingImage = loadingImage;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    // Returns the root typed as CustomConstraintLayout, so callers can use that class's members
    // without a cast.
    return rootView;
  }

  @NonNull
  public static PayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated root for bind; the parent only
    // shapes its layout parameters.
    View root = inflater.inflate(Layouts.pay_method, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayMethodBinding bind(@NonNull View rootView) {
    // Tracks which ID is being looked up so the error path reports the view that was missing.
    int id;
    // The block either returns a binding or is left by a break, so the code after it runs only on
    // a failed lookup.
    missingId: {
      id = ViewIds.first_check_box;
      CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = ViewIds.second_check_box;
      CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = ViewIds.method_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.method_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ViewIds.discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = ViewIds.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = ViewIds.top_panel;
      ConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = ViewIds.bottom_panel;
      ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = ViewIds.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Casting here, after ten lookups, means a root that is not a CustomConstraintLayout throws
      // ClassCastException only once those ten views are found; a missing view among them is
      // reported first instead.
      CustomConstraintLayout contentLayout = (CustomConstraintLayout) rootView;

      id = ViewIds.pay_text;
      TextView payText = ViewBindings.findChildViewById(rootView, id);
      if (payText == null) {
        break missingId;
      }

      id = ViewIds.fee_text;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = ViewIds.loading_image;
      LoadingImage loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = ViewIds.method_container;
      LinearLayout methodContainer = ViewBindings.findChildViewById(rootView, id);
      if (methodContainer == null) {
        break missingId;
      }

      id = ViewIds.method_name_text;
      AppCompatTextView methodNameText = ViewBindings.findChildViewById(rootView, id);
      if (methodNameText == null) {
        break missingId;
      }

      id = ViewIds.method_list_view;
      PayMethodListView methodListView = ViewBindings.findChildViewById(rootView, id);
      if (methodListView == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      AppCompatTextView selectedText = ViewBindings.findChildViewById(rootView, id);
      if (selectedText == null) {
        break missingId;
      }

      id = ViewIds.option_list_layout;
      ListLayout optionListLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionListLayout == null) {
        break missingId;
      }

      id = ViewIds.confirm_text;
      AppCompatTextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = ViewIds.info_text;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // This cast cannot fail once the earlier cast has succeeded, since both cast the same
      // rootView.
      return new PayMethodBinding((CustomConstraintLayout) rootView, firstCheckBox, secondCheckBox,
          bottomPanel, confirmText, contentLayout, discountText, feeText, priceText, payText, tagText, topPanel,
          methodContainer, optionListLayout, selectedText, methodNameText, subtitleText, methodListView, titleText,
          iconView, loadingImage, infoText);
    }
    // For example, if every view through loading_image is found but method_container is absent, id
    // is ViewIds.method_container and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
