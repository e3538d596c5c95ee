/*
 * Holds typed references to the twelve required descendant views of the flow layout, found by ID
 * under a parent that the layout is inflated straight into. inflate adds the layout's views to the
 * given parent and then calls bind on that same parent; bind can also be called directly on a view
 * that already contains them. bind looks the views up one at a time and either returns a binding
 * whose public fields are all non-null or throws. Fields are final, so a binding never changes
 * after construction.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import com.torbedor.valrovel.book.store.impl.view.FlowLayout;

/**
 * {@link ViewBinding} for {@link LayoutIds#flow_layout}, inflated directly into its parent.
 */
public final class FlowLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final FlowLayout tagFlow;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument.
   */
  private FlowLayoutBinding(@NonNull View rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull FlowLayout tagFlow,
      @NonNull ImageView coverImage, @NonNull ImageView avatarImage,
      @NonNull LinearLayout infoLayout, @NonNull TextView nameText, @NonNull TextView authorText,
      @NonNull TextView detailText, @NonNull TextView statusText, @NonNull TextView countText,
      @NonNull TextView dateText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.tagFlow = tagFlow;
    this.coverImage = coverImage;
    this.avatarImage = avatarImage;
    this.infoLayout = infoLayout;
    this.nameText = nameText;
    this.authorText = authorText;
    this.detailText = detailText;
    this.statusText = statusText;
    this.countText = countText;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's views are placed straight into parent and then looked up under it, so without a
    // parent there is nothing to inflate into or bind against; this fails early with a message
    // naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the new views to parent. Its return value is ignored
    // because the lookups that follow search parent itself.
    inflater.inflate(LayoutIds.flow_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static FlowLayoutBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup and declared outside the block, so after a failed lookup
    // breaks out it still holds the ID that was not found.
    int id;
    // Each lookup breaks out of this block on null, and leaving it without reaching the return
    // means a view is missing. Lookups run in field order, so if both flow_content_layout and
    // flow_date are absent the error names flow_content_layout. A view found under an ID but of
    // another type fails at the assignment with a ClassCastException rather than here.
    missingId: {
      id = BarTitleRes.flow_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = BarTitleRes.flow_header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = BarTitleRes.flow_tags;
      FlowLayout tagFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagFlow == null) {
        break missingId;
      }

      id = BarTitleRes.flow_cover;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = BarTitleRes.flow_avatar;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = BarTitleRes.flow_info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = BarTitleRes.flow_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = BarTitleRes.flow_author;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = BarTitleRes.flow_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = BarTitleRes.flow_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = BarTitleRes.flow_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = BarTitleRes.flow_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      return new FlowLayoutBinding(rootView, contentLayout, headerLayout, tagFlow,
          coverImage, avatarImage, infoLayout, nameText, authorText, detailText, statusText,
          countText, dateText);
    }
    // Turns the numeric ID into its resource name so the exception text is readable; this runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
