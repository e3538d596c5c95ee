/*
 * Binds the icon_text layout, a ConstraintLayout root with eight ImageViews and six TextViews, to
 * typed fields. inflate creates the tree and bind resolves each child by ID in a fixed order: the
 * six numbered icons, then the five numbered labels, then the remaining three views. Only then
 * does bind call the private constructor. The first ID that cannot be found becomes a
 * NullPointerException carrying its resource name, so a layout that only partly matches never
 * yields a binding.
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

import res.Layouts;
import res.ViewIds;

/**
 * Icons and labels pair up by number, except sixthIcon, which has no numbered label beside it.
 */
public final class IconTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final ImageView sixthIcon;

  @NonNull
  public final TextView tvDialogSubscribeRewardLabel;

  @NonNull
  public final ImageView ivDialogSubscribeRewardClose;

  @NonNull
  public final ImageView ivDialogSubscribeRewardCloseSmall;

  /**
   * Parameter order differs from the lookup order in bind, with the fifth pair ahead of the
   * fourth, so arguments must be matched by name; swapping two ImageView arguments would still
   * compile but wire the wrong views.
   */
  private IconTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstIcon,
      @NonNull TextView firstLabel, @NonNull ImageView secondIcon, @NonNull TextView secondLabel,
      @NonNull ImageView thirdIcon, @NonNull TextView thirdLabel, @NonNull ImageView fifthIcon,
      @NonNull TextView fifthLabel, @NonNull ImageView fourthIcon, @NonNull TextView fourthLabel,
      @NonNull ImageView sixthIcon, @NonNull TextView tvDialogSubscribeRewardLabel,
      @NonNull ImageView ivDialogSubscribeRewardClose,
      @NonNull ImageView ivDialogSubscribeRewardCloseSmall) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.secondIcon = secondIcon;
    this.secondLabel = secondLabel;
    this.thirdIcon = thirdIcon;
    this.thirdLabel = thirdLabel;
    this.fifthIcon = fifthIcon;
    this.fifthLabel = fifthLabel;
    this.fourthIcon = fourthIcon;
    this.fourthLabel = fourthLabel;
    this.sixthIcon = sixthIcon;
    this.tvDialogSubscribeRewardLabel = tvDialogSubscribeRewardLabel;
    this.ivDialogSubscribeRewardClose = ivDialogSubscribeRewardClose;
    this.ivDialogSubscribeRewardCloseSmall = ivDialogSubscribeRewardCloseSmall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, already narrowed to ConstraintLayout by the cast there.
    return rootView;
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the inflated root itself; the parent, when
    // present, only provides layout parameters.
    View root = inflater.inflate(Layouts.icon_text, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, which is what the error path reports after a break.
    int id;
    // The block ends in a return, so the code after it runs only when a lookup breaks out.
    missingId: {
      id = ViewIds.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ViewIds.fourth_icon;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = ViewIds.fifth_icon;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = ViewIds.sixth_icon;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = ViewIds.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ViewIds.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ViewIds.fifth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      // These last three are looked up after all numbered icons and labels, so a layout missing
      // both a numbered label and one of these reports the numbered label.
      id = ViewIds.tv_dialog_subscribe_reward_label;
      TextView tvDialogSubscribeRewardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSubscribeRewardLabel == null) {
        break missingId;
      }

      id = ViewIds.iv_dialog_subscribe_reward_close;
      ImageView ivDialogSubscribeRewardClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogSubscribeRewardClose == null) {
        break missingId;
      }

      id = ViewIds.iv_dialog_subscribe_reward_close_small;
      ImageView ivDialogSubscribeRewardCloseSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogSubscribeRewardCloseSmall == null) {
        break missingId;
      }

      // Casting rootView assumes a ConstraintLayout root; any other root type fails here with
      // ClassCastException.
      return new IconTextBinding((ConstraintLayout) rootView, firstIcon, firstLabel, secondIcon,
          secondLabel, thirdIcon, thirdLabel, fifthIcon, fifthLabel, fourthIcon, fourthLabel,
          sixthIcon, tvDialogSubscribeRewardLabel, ivDialogSubscribeRewardClose,
          ivDialogSubscribeRewardCloseSmall);
    }
    // If all six icons and first_label are found but second_label is absent, id is
    // ViewIds.second_label, and getResourceName turns it back into that entry's full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The constructor is never reached on this path, so a mismatched layout produces no partially
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
