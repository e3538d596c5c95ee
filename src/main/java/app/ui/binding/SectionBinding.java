/*
 * Inflates the store section layout and binds its three views. inflate creates the root,
 * optionally adds it to a parent, and passes it to bind. bind looks up the title, the more view
 * and the book group in that order and wraps them with the root. bind can also be used on a view
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;
import com.torbedor.valrovel.book.store.impl.view.RandomBookHorizontalGroupView;
import com.torbedor.valrovel.book.store.impl.view.SectionMoreView;

/**
 * Binding for layout/section.xml: a store section: title, "more" link and the horizontal book
 * group.
 */
public final class SectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView sectionTitle;

    @NonNull
    public final SectionMoreView sectionMore;

    @NonNull
    public final RandomBookHorizontalGroupView bookGroupView;

    private SectionBinding(@NonNull LinearLayout rootView,
                           @NonNull TextView sectionTitle,
                           @NonNull SectionMoreView sectionMore,
                           @NonNull RandomBookHorizontalGroupView bookGroupView) {
        this.rootView = rootView;
        this.sectionTitle = sectionTitle;
        this.sectionMore = sectionMore;
        this.bookGroupView = bookGroupView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from one and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.section, parent, false);
        // Passing attachToParent as true needs a non-null parent, or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.sectionTitle;
            TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionTitle == null) {
                break missingId;
            }

            // Example: if sectionTitle is found but sectionMore is absent, id now holds
            // R.id.sectionMore, the break skips bookGroupView, and the exception names
            // sectionMore.
            id = R.id.sectionMore;
            SectionMoreView sectionMore = ViewBindings.findChildViewById(rootView, id);
            if (sectionMore == null) {
                break missingId;
            }

            id = R.id.bookGroupView;
            RandomBookHorizontalGroupView bookGroupView = ViewBindings.findChildViewById(rootView, id);
            if (bookGroupView == null) {
                break missingId;
            }
            // The root must be a LinearLayout; any other root type fails this cast.
            return new SectionBinding((LinearLayout) rootView,
                    sectionTitle, sectionMore, bookGroupView);
        }
        // getResourceName gives the full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Any missing view ends in this NullPointerException, so no partly bound binding is
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
