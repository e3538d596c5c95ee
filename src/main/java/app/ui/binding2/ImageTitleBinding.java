/*
 * Gives typed access to the image_title layout, a ConstraintLayout root with two images and a
 * title text. inflate builds the tree detached, optionally attaches it to parent, and passes it to
 * bind. bind finds the three children by title_ ID in order and throws naming the first missing
 * one, so a returned binding has every field set.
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
 * {@link ViewBinding} for {@link LayoutIds#image_title}.
 */
public final class ImageTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final TextView titleText;

  /**
   * Private; instances come only from bind.
   */
  private ImageTitleBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageLeft,
      @NonNull ImageView imageRight, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attachment is left to addView, which needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.image_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTitleBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the exception below can name whichever lookup broke out.
    int id;
    missingId: {
      id = BarTitleRes.title_image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = BarTitleRes.title_image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = BarTitleRes.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast last, so a missing child is reported before a root of the wrong type
      // raises a ClassCastException.
      return new ImageTitleBinding((ConstraintLayout) rootView, imageLeft, imageRight, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
