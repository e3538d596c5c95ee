/*
 * Gives typed access to the frame_container layout: its root FrameLayout plus a content frame, an
 * image and an inner frame found by ID. inflate builds the view tree detached, adds it to a parent
 * only when asked, and passes it to bind. bind returns a binding only when all three descendant
 * IDs resolve, and otherwise throws naming the first one missing. getRoot and the public frameLeft
 * field refer to the same root object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

/**
 * {@link ViewBinding} for {@link LayoutIds#frame_container}.
 */
public final class FrameContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout frameLeft;

  @NonNull
  public final FrameLayout frameRight;

  private FrameContainerBinding(@NonNull FrameLayout rootFrame, @NonNull FrameLayout contentFrame,
      @NonNull ImageView imageView, @NonNull FrameLayout frameLeft,
      @NonNull FrameLayout frameRight) {
    this.rootFrame = rootFrame;
    this.contentFrame = contentFrame;
    this.imageView = imageView;
    this.frameLeft = frameLeft;
    this.frameRight = frameRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent, so the root gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root while leaving attachment to the explicit addView below. attachToParent set to true
    // therefore needs a non-null parent.
    View root = inflater.inflate(LayoutIds.frame_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContainerBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the failure path can name it.
    int id;
    missingId: {
      id = BarTitleRes.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = BarTitleRes.frame_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root view itself is also exposed as a named field.
      FrameLayout frameLeft = (FrameLayout) rootView;

      id = BarTitleRes.inner_frame;
      FrameLayout frameRight = ViewBindings.findChildViewById(rootView, id);
      if (frameRight == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded, so a missing child is
      // reported before a root of the wrong type could raise a ClassCastException.
      return new FrameContainerBinding((FrameLayout) rootView, contentFrame, imageView, frameLeft,
          frameRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
