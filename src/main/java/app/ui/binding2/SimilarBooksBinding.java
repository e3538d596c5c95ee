/*
 * Inflates or wraps layout/similar_books.xml, whose LinearLayout root holds a title TextView and a
 * SimilarBookGroupView. inflate creates the tree, attaching it by hand when asked, and passes the
 * layout root to bind. bind finds titleView, then bookGroupView, and builds the binding only if
 * both exist. A missing view ends in a NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.eva.readUI.ui.view.SimilarBookGroupView;
import com.torbedor.valrovel.R;

/**
 * Binding for layout/similar_books.xml: the book-detail similar books section: title and group.
 */
public final class SimilarBooksBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    /**
     * This binding holds only the group view. The book views inside it are not looked up here.
     */
    @NonNull
    public final SimilarBookGroupView bookGroupView;

    private SimilarBooksBinding(@NonNull LinearLayout rootView,
                                @NonNull TextView titleView,
                                @NonNull SimilarBookGroupView bookGroupView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.bookGroupView = bookGroupView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Detached form: the root gets no parent layout params, and the caller must add it to a
     * container.
     */
    @NonNull
    public static SimilarBooksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimilarBooksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.similar_books, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimilarBooksBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // titleView is checked first, so if both ids are absent the message reports titleView.
        missingId: {
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.bookGroupView;
            SimilarBookGroupView bookGroupView = ViewBindings.findChildViewById(rootView, id);
            if (bookGroupView == null) {
                break missingId;
            }
            return new SimilarBooksBinding((LinearLayout) rootView, titleView, bookGroupView);
        }
        // Reached only through a break, with id holding the first id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
