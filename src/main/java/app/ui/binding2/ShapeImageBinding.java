/*
 * Gives typed access to the shape_image layout: a ConstraintLayout root holding one
 * ShapeableImageView. inflate builds the tree detached, optionally adds it to parent, and passes
 * it to bind. bind returns a binding only if the image is found, and otherwise throws naming its
 * ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * {@link ViewBinding} for {@link LayoutIds#shape_image}.
 */
public final class ShapeImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeableImageView shapeImage;

  private ShapeImageBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ShapeableImageView shapeImage) {
    this.rootLayout = rootLayout;
    this.shapeImage = shapeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ShapeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShapeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; addView below needs parent non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.shape_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShapeImageBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failure path can name the ID that was not found.
    int id;
    missingId: {
      id = BarTitleRes.shape_image;
      ShapeableImageView shapeImage = ViewBindings.findChildViewById(rootView, id);
      if (shapeImage == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a missing image is reported before a
      // wrongly typed root raises a ClassCastException.
      return new ShapeImageBinding((ConstraintLayout) rootView, shapeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
