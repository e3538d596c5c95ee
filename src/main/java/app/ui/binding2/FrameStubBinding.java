/*
 * Gives typed access to the frame_stub layout: its root FrameLayout, a content frame, a ViewStub,
 * an image and an inner frame. inflate builds the tree detached, optionally attaches it, and
 * passes it to bind. bind returns a binding only when all four descendant IDs resolve and
 * otherwise throws naming the first missing one. overlayFrame and the private root field refer to
 * the same root view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

/**
 * {@link ViewBinding} for {@link LayoutIds#frame_stub}.
 */
public final class FrameStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * The ViewStub as found at bind time. A ViewStub removes itself from its parent when it is
   * inflated, so calling bind after that point can make the frame_stub lookup fail.
   */
  @NonNull
  public final ViewStub stubView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final FrameLayout frameBottom;

  private FrameStubBinding(@NonNull FrameLayout rootFrame, @NonNull FrameLayout contentFrame,
      @NonNull ViewStub stubView, @NonNull ImageView imageView, @NonNull FrameLayout overlayFrame,
      @NonNull FrameLayout frameBottom) {
    this.rootFrame = rootFrame;
    this.contentFrame = contentFrame;
    this.stubView = stubView;
    this.imageView = imageView;
    this.overlayFrame = overlayFrame;
    this.frameBottom = frameBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static FrameStubBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent, so the root receives no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent only supplies layout parameters here; attachment
    // happens through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.frame_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameStubBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, once a lookup breaks out of the block, it still names
    // the view that was not found.
    int id;
    missingId: {
      id = BarTitleRes.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = BarTitleRes.frame_stub;
      ViewStub stubView = ViewBindings.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      id = BarTitleRes.frame_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root view itself is also exposed as a named field.
      FrameLayout overlayFrame = (FrameLayout) rootView;

      id = BarTitleRes.inner_frame;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      // The root cast comes after all child lookups, so a missing child is reported first; a root
      // that is not a FrameLayout fails with a ClassCastException.
      return new FrameStubBinding((FrameLayout) rootView, contentFrame, stubView, imageView,
          overlayFrame, frameBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
