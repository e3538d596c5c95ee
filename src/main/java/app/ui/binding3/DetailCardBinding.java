/*
 * Holds typed references to the sixteen required child views of the detail_card layout and its
 * ConstraintLayout root, so callers reach views through fields instead of repeated lookups. The
 * two inflate overloads create the view tree and pass it to bind. bind looks up every child by ID,
 * stops at the first one it cannot find, and otherwise hands all of them to the private
 * constructor. A missing view ends in a NullPointerException naming the absent ID, and a root that
 * is not a ConstraintLayout ends in a ClassCastException. An instance holds nothing beyond the
 * final view references set once at construction.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.Layouts;
import res.ViewIds;

public final class DetailCardBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View contentDivider;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final View footerDivider;

  /**
   * A ConstraintLayout Group, which applies visibility changes to the views it references rather
   * than laying out children of its own.
   */
  @NonNull
  public final Group detailGroup;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ImageView valueIcon;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so the NonNull
   * annotations hold for every field.
   */
  private DetailCardBinding(@NonNull ConstraintLayout rootView, @NonNull View contentDivider,
      @NonNull AppCompatImageView arrowImage, @NonNull ImageView actionIcon,
      @NonNull TextView captionText, @NonNull ImageView badgeIcon, @NonNull TextView hintText,
      @NonNull View headerDivider, @NonNull TextView headerText, @NonNull TextView labelText,
      @NonNull TextView noteText, @NonNull View footerDivider, @NonNull Group detailGroup,
      @NonNull ImageView statusIcon, @NonNull TextView summaryText, @NonNull TextView valueText,
      @NonNull ImageView valueIcon) {
    this.rootView = rootView;
    this.contentDivider = contentDivider;
    this.arrowImage = arrowImage;
    this.actionIcon = actionIcon;
    this.captionText = captionText;
    this.badgeIcon = badgeIcon;
    this.hintText = hintText;
    this.headerDivider = headerDivider;
    this.headerText = headerText;
    this.labelText = labelText;
    this.noteText = noteText;
    this.footerDivider = footerDivider;
    this.detailGroup = detailGroup;
    this.statusIcon = statusIcon;
    this.summaryText = summaryText;
    this.valueText = valueText;
    this.valueIcon = valueIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance that bind received, so repeated calls all refer to one view
    // tree.
    return rootView;
  }

  @NonNull
  public static DetailCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the view detached and its root layout parameters unresolved
    // against any container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so inflate returns the inflated root itself rather than the
    // parent; the parent, when given, only supplies layout parameters.
    View root = inflater.inflate(Layouts.detail_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCardBinding bind(@NonNull View rootView) {
    // Records the ID of the lookup in progress so that, after a break, the code below the block
    // can name exactly the view that was not found.
    int id;
    // The labeled block is a single failure exit: every failed lookup breaks out of it, and only a
    // full set of found views reaches the return inside it.
    missingId: {
      id = ViewIds.header_text;
      // findChildViewById searches beneath rootView rather than matching rootView itself; a null
      // result means no such child exists in this tree.
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = ViewIds.content_divider;
      View contentDivider = ViewBindings.findChildViewById(rootView, id);
      if (contentDivider == null) {
        break missingId;
      }

      id = ViewIds.footer_divider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = ViewIds.arrow_image;
      AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = ViewIds.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.value_icon;
      ImageView valueIcon = ViewBindings.findChildViewById(rootView, id);
      if (valueIcon == null) {
        break missingId;
      }

      id = ViewIds.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = ViewIds.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = ViewIds.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = ViewIds.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ViewIds.detail_group;
      Group detailGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup == null) {
        break missingId;
      }

      id = ViewIds.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new DetailCardBinding((ConstraintLayout) rootView, contentDivider, arrowImage,
          actionIcon, captionText, badgeIcon, hintText, headerDivider, headerText, labelText,
          noteText, footerDivider, detailGroup, statusIcon, summaryText, valueText, valueIcon);
    }
    // Reached only through a break, with id still holding the failed lookup; for example, if
    // headerText and headerDivider are found but contentDivider is not, id is
    // ViewIds.content_divider and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in the fixed order above, so when several views are absent only the first in
    // that order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
