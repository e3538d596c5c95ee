/*
 * Gives typed access to the image_text_pair layout, whose root is a ConstraintLayout holding two
 * images and three text views. inflate builds the tree without attaching it, adds it to parent
 * only when asked, and binds it. bind can also be called on a view inflated elsewhere. It looks up
 * each child under its pair_ ID in order, and the first one missing stops binding with an
 * exception naming it.
 */
package app.ui.binding2;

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

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

/**
 * {@link ViewBinding} for {@link LayoutIds#image_text_pair}.
 */
public final class ImageTextPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  /**
   * Private; only bind creates instances, after it has found every argument.
   */
  private ImageTextPairBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageLeft,
      @NonNull ImageView imageRight, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView countText) {
    this.rootLayout = rootLayout;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ImageTextPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. attachToParent set to true with a null
    // parent fails at addView.
    View root = inflater.inflate(LayoutIds.image_text_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextPairBinding bind(@NonNull View rootView) {
    // Keeps the current lookup's ID so that, after a break, the failure path can report which one
    // was missing.
    int id;
    // Lookups run in field order. If pair_title and pair_count are both absent, the error names
    // pair_title. A view of the wrong type under an ID fails at its assignment with a
    // ClassCastException instead.
    missingId: {
      id = BarTitleRes.pair_image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = BarTitleRes.pair_image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = BarTitleRes.pair_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = BarTitleRes.pair_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = BarTitleRes.pair_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a missing child is reported
      // before a wrongly typed root.
      return new ImageTextPairBinding((ConstraintLayout) rootView, imageLeft, imageRight,
          titleText, subtitleText, countText);
    }
    // Reached only when a lookup breaks out; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
