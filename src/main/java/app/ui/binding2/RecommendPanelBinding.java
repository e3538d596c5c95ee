/*
 * Gives typed access to the recommend_panel layout: a ConstraintLayout root and fifteen required
 * descendants, among them four images, a list, five text views and two dividers. inflate builds
 * the tree detached, adds it to parent only when asked, and passes it to bind. bind looks each
 * descendant up by its recommend_ ID in field order. It returns a binding only if every lookup
 * succeeds, and otherwise throws naming the first ID it could not find. Fields are final and set
 * once in the private constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import com.torbedor.dialog.ui.RecommendRecyclerView;
import com.torbedor.valrovel.book.store.impl.view.FlowLayout;

/**
 * {@link ViewBinding} for {@link LayoutIds#recommend_panel}.
 */
public final class RecommendPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FlowLayout tagFlow;

  /**
   * image1 through image4 each have their own ID and are all required; a layout lacking any of the
   * four cannot be bound.
   */
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RecommendRecyclerView recommendList;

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

  /**
   * Typed as plain View, so whatever view type sits under recommend_divider_top satisfies the
   * lookup.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  /**
   * Private; bind is the only caller and passes arguments it has already checked for null.
   */
  private RecommendPanelBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull FlowLayout tagFlow,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull ImageView image4, @NonNull LinearLayout infoLayout,
      @NonNull RecommendRecyclerView recommendList, @NonNull TextView nameText,
      @NonNull TextView authorText, @NonNull TextView detailText, @NonNull TextView statusText,
      @NonNull TextView countText, @NonNull View dividerTop, @NonNull View dividerBottom) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.tagFlow = tagFlow;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.infoLayout = infoLayout;
    this.recommendList = recommendList;
    this.nameText = nameText;
    this.authorText = authorText;
    this.detailText = detailText;
    this.statusText = statusText;
    this.countText = countText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RecommendPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; getRoot then has no container layout
    // parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only shapes the root's layout parameters; the addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.recommend_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendPanelBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break it still holds the ID that failed and the
    // failure path can name it.
    int id;
    // Each null lookup breaks out of this block. With both recommend_list and recommend_name
    // absent, the message names recommend_list because it is checked first. A view found under an
    // ID but of another type fails at its assignment with a ClassCastException, not through this
    // path.
    missingId: {
      id = BarTitleRes.recommend_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_tags;
      FlowLayout tagFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagFlow == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_image4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_list;
      RecommendRecyclerView recommendList = ViewBindings.findChildViewById(rootView, id);
      if (recommendList == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_author;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = BarTitleRes.recommend_divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // The root cast comes after all fifteen lookups, so a missing child is reported before a
      // root that is not a ConstraintLayout could throw.
      return new RecommendPanelBinding((ConstraintLayout) rootView, contentLayout, tagFlow, image1,
          image2, image3, image4, infoLayout, recommendList, nameText, authorText, detailText,
          statusText, countText, dividerTop, dividerBottom);
    }
    // Only reached through a break. It converts the numeric ID to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
