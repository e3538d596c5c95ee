/*
 * Typed view holder for the chap_list_layout layout. The inflate methods create the view tree and
 * pass it to bind, which finds each required child by id and hands them all to the private
 * constructor. Lookups run in a fixed order inside a labelled block, and the first missing child
 * breaks out to throw a NullPointerException naming that id. The root must be a LinearLayout, and
 * it serves both as getRoot and as headerLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.R;

import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.eva.readUI.ui.chap.view.views.FastScrollRecyclerView;

public final class ChapterListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ShapeableImageView coverImage;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final FastScrollRecyclerView listView;

    /**
     * Not a child lookup: bind sets this to the root view itself, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Bound from the subtitle_text id, not from an id matching this field's name.
     */
    @NonNull
    public final TextView emptyText;

    @NonNull
    public final FrameLayout progressContainer;

    /**
     * Private, so instances come only from bind, which checks every looked-up argument for null
     * first.
     */
    private ChapterListBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
                               @NonNull ShapeableImageView coverImage,
                               @NonNull ConstraintLayout infoLayout, @NonNull ImageView iconView,
                               @NonNull TextView nameText, @NonNull TextView descText,
                               @NonNull FastScrollRecyclerView listView,
                               @NonNull LinearLayout headerLayout, @NonNull ImageView arrowIcon,
                               @NonNull LinearLayout footerLayout, @NonNull TextView emptyText,
                               @NonNull FrameLayout progressContainer) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.infoLayout = infoLayout;
        this.iconView = iconView;
        this.nameText = nameText;
        this.descText = descText;
        this.listView = listView;
        this.headerLayout = headerLayout;
        this.arrowIcon = arrowIcon;
        this.footerLayout = footerLayout;
        this.emptyText = emptyText;
        this.progressContainer = progressContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChapterListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChapterListBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; the parent only supplies layout params, and the
        // view is added by hand below. Passing attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.chap_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChapterListBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the child that was not
        // found.
        int id;
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.book_cover;
            ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.info_layout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.list_view;
            FastScrollRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a LinearLayout fails
            // here with ClassCastException instead of the missing-id error.
            LinearLayout headerLayout = (LinearLayout) rootView;

            id = R.id.list_arrow;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.progress_container;
            FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            return new ChapterListBinding((LinearLayout) rootView, titleText, coverImage,
                    infoLayout, iconView, nameText, descText, listView, headerLayout, arrowIcon,
                    footerLayout, emptyText, progressContainer);
        }
        // Reached only through a break. Example: if list_view is absent, id still holds
        // R.id.list_view and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
