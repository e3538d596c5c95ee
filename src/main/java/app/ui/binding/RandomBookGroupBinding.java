/*
 * Binds a store section layout holding a random book group, a section more view, a bottom refresh
 * view and an emoji-capable text view, all under a ConstraintLayout root. The inflate overloads
 * create the root and delegate to bind, which can also wrap a root inflated elsewhere. bind looks
 * up the four children in a fixed order and builds the binding only when all are present.
 * Otherwise it throws, naming the first ID that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.book.store.impl.view.RandomBookGroupView;
import com.torbedor.valrovel.book.store.impl.view.SectionMoreView;
import com.torbedor.valrovel.book.store.impl.view.StoreBottomRefreshView;

public final class RandomBookGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RandomBookGroupView randomBookGroup;

    @NonNull
    public final SectionMoreView sectionMore;

    @NonNull
    public final StoreBottomRefreshView storeBottomRefresh;

    @NonNull
    public final EmojiTextView emojiText;

    private RandomBookGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull RandomBookGroupView randomBookGroup, @NonNull SectionMoreView sectionMore,
            @NonNull StoreBottomRefreshView storeBottomRefresh, @NonNull EmojiTextView emojiText) {
        this.rootView = rootView;
        this.randomBookGroup = randomBookGroup;
        this.sectionMore = sectionMore;
        this.storeBottomRefresh = storeBottomRefresh;
        this.emojiText = emojiText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RandomBookGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RandomBookGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching yields layout parameters suited to parent,
        // and the explicit addView then attaches the root when asked; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(app.res.LayoutIds.randomBookGroup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RandomBookGroupBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this labeled block to the shared error path. id is
        // updated before each lookup, so if sectionMore is missing, id already holds
        // res.ViewIds.randomSectionMore and the message names that ID, not the group's.
        missingId: {
            id = res.ViewIds.randomBookGroup;
            RandomBookGroupView randomBookGroup = ViewBindings.findChildViewById(rootView, id);
            if (randomBookGroup == null) {
                break missingId;
            }

            // The section, refresh and emoji views use random-prefixed IDs, which the layout must
            // match exactly.
            id = res.ViewIds.randomSectionMore;
            SectionMoreView sectionMore = ViewBindings.findChildViewById(rootView, id);
            if (sectionMore == null) {
                break missingId;
            }

            id = res.ViewIds.randomBottomRefresh;
            StoreBottomRefreshView storeBottomRefresh = ViewBindings.findChildViewById(rootView, id);
            if (storeBottomRefresh == null) {
                break missingId;
            }

            id = res.ViewIds.randomEmojiText;
            EmojiTextView emojiText = ViewBindings.findChildViewById(rootView, id);
            if (emojiText == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the inflated root is not a ConstraintLayout.
            return new RandomBookGroupBinding((ConstraintLayout) rootView, randomBookGroup,
                    sectionMore, storeBottomRefresh, emojiText);
        }
        // getResourceName converts the stored numeric ID into a readable resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
