/*
 * Gives typed access to the image_text_row layout, a ConstraintLayout root holding two images and
 * three text views found under row_ IDs. inflate creates the tree detached, optionally adds it to
 * parent, and hands it to bind. bind resolves each child in turn and returns a binding only if all
 * five exist; otherwise it throws with the name of the first ID it could not find.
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
 * {@link ViewBinding} for {@link LayoutIds#image_text_row}.
 */
public final class ImageTextRowBinding implements ViewBinding {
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
   * Private, so every instance comes from bind and has all fields non-null.
   */
  private ImageTextRowBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageLeft,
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
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; getRoot then has no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only informs layout parameters; attachToParent set to
    // true needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.image_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextRowBinding bind(@NonNull View rootView) {
    // Updated before each lookup; after a break it holds the ID that failed.
    int id;
    // Children are searched in field order, so with row_image_right and row_count both missing the
    // message names row_image_right. A child of the wrong type under an ID throws a
    // ClassCastException at its assignment.
    missingId: {
      id = BarTitleRes.row_image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = BarTitleRes.row_image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = BarTitleRes.row_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = BarTitleRes.row_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = BarTitleRes.row_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The cast runs after all lookups succeed; a root that is not a ConstraintLayout then fails
      // with a ClassCastException.
      return new ImageTextRowBinding((ConstraintLayout) rootView, imageLeft, imageRight, titleText,
          subtitleText, countText);
    }
    // Failure path only: resolves the numeric ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
