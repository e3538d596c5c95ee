/*
 * Holds typed references to a reading-history row's root and its six child views. Both inflate
 * overloads inflate the row layout and pass its root to bind, which looks the children up in a
 * fixed order: cover, name, author, viewed time, add-to-shelf, delete. The first one not found
 * ends binding with a NullPointerException naming its id. Only a complete set reaches the private
 * constructor, so every public field of an instance is non-null.
 */
package app.binding;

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

import com.torbedor.valrovel.R;

/**
 * Binding for layout/viewed_book_item.xml: one reading-history row: cover, name, author, viewed time, add-to-shelf and delete icons.
 */
public final class TagView implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bookCover;

    @NonNull
    public final TextView tvBookName;

    @NonNull
    public final TextView tvAuthor;

    @NonNull
    public final TextView tvViewedTime;

    @NonNull
    public final ImageView addBookShelf;

    @NonNull
    public final ImageView deleteBook;

    private TagView(@NonNull ConstraintLayout rootView,
                    @NonNull ImageView bookCover,
                    @NonNull TextView tvBookName,
                    @NonNull TextView tvAuthor,
                    @NonNull TextView tvViewedTime,
                    @NonNull ImageView addBookShelf,
                    @NonNull ImageView deleteBook) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.tvBookName = tvBookName;
        this.tvAuthor = tvAuthor;
        this.tvViewedTime = tvViewedTime;
        this.addBookShelf = addBookShelf;
        this.deleteBook = deleteBook;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent without attaching, so the row's root gets no layout params from a
     * parent.
     */
    @NonNull
    public static TagView inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TagView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.viewed_book_item, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TagView bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.bookCover;
            // Looks only below the root, not at the root itself. An id found on a view of another
            // type throws ClassCastException here rather than a NullPointerException.
            ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            id = R.id.tvBookName;
            TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
            if (tvBookName == null) {
                break missingId;
            }

            id = R.id.tvAuthor;
            TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
            // Lookups stop at the first gap: if tvAuthor and deleteBook are both missing, only
            // tvAuthor is named in the exception.
            if (tvAuthor == null) {
                break missingId;
            }

            id = R.id.tvViewedTime;
            TextView tvViewedTime = ViewBindings.findChildViewById(rootView, id);
            if (tvViewedTime == null) {
                break missingId;
            }

            id = R.id.addBookShelf;
            ImageView addBookShelf = ViewBindings.findChildViewById(rootView, id);
            if (addBookShelf == null) {
                break missingId;
            }

            id = R.id.deleteBook;
            ImageView deleteBook = ViewBindings.findChildViewById(rootView, id);
            if (deleteBook == null) {
                break missingId;
            }
            // The root is cast after all six lookups; a root that isn't a ConstraintLayout throws
            // ClassCastException.
            return new TagView((ConstraintLayout) rootView,
                    bookCover, tvBookName, tvAuthor, tvViewedTime, addBookShelf, deleteBook);
        }
        // getResourceName yields the "package:type/entry" form, e.g. "<package>:id/tvViewedTime"
        // when that view was the first one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
