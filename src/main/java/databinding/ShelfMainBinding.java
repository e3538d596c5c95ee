/*
 * Collects fifteen views found under the shelf page's root column into one object: the edit bar
 * group, the edit and search icons, the VIP entrance view, the login tip group with its icon,
 * texts, button and close icon, and the content column. inflate builds the tree and passes it to
 * bind, which checks the ids one by one in declaration order and constructs the binding only when
 * all fifteen exist; the first absent one ends the search with a NullPointerException naming it.
 * The fields never change afterwards, so the object is tied to that one view tree.
 */
package databinding;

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

import com.torbedor.valrovel.R;
import com.torbedor.valrovel.vip.widget.VipEntranceView;

/**
 * Binding for layout/shelf_main.xml: the shelf page: the edit bar (select all, exit), the edit and
 * search icons, the VIP entrance, the login tip and the content column.
 */
public final class ShelfMainBinding implements ViewBinding {
    /**
     * bind casts the given view to LinearLayout, so a root of another type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Held apart from the fields after it; bind does not check how these views nest, only that
     * each id exists somewhere below the root.
     */
    @NonNull
    public final ConstraintLayout clShelfEditTop;

    @NonNull
    public final ImageView ivShelfEditCheckbox;

    @NonNull
    public final TextView tvShelfEditCheckbox;

    @NonNull
    public final TextView tvExitEdit;

    @NonNull
    public final ImageView edit;

    @NonNull
    public final ImageView search;

    /**
     * An app view type, so the view with this id must be a VipEntranceView or a subclass of it;
     * otherwise the typed lookup in bind throws ClassCastException.
     */
    @NonNull
    public final VipEntranceView vevShelf;

    @NonNull
    public final ConstraintLayout clShelfLoginTip;

    @NonNull
    public final ImageView ivShelfLoginTipIcon;

    @NonNull
    public final TextView tvShelfLoginTipTitle;

    @NonNull
    public final TextView tvShelfLoginTipDesc;

    @NonNull
    public final TextView tvShelfLoginTipHighlight;

    /**
     * Typed as TextView, so a TextView subclass such as Button with this id also satisfies bind.
     */
    @NonNull
    public final TextView btn;

    @NonNull
    public final ImageView ivShelfLoginTipClose;

    /**
     * The last lookup in bind, so it is checked only after all fourteen others have been found.
     */
    @NonNull
    public final LinearLayout llShelfContent;

    private ShelfMainBinding(@NonNull LinearLayout rootView,
                             @NonNull ConstraintLayout clShelfEditTop,
                             @NonNull ImageView ivShelfEditCheckbox,
                             @NonNull TextView tvShelfEditCheckbox,
                             @NonNull TextView tvExitEdit,
                             @NonNull ImageView edit,
                             @NonNull ImageView search,
                             @NonNull VipEntranceView vevShelf,
                             @NonNull ConstraintLayout clShelfLoginTip,
                             @NonNull ImageView ivShelfLoginTipIcon,
                             @NonNull TextView tvShelfLoginTipTitle,
                             @NonNull TextView tvShelfLoginTipDesc,
                             @NonNull TextView tvShelfLoginTipHighlight,
                             @NonNull TextView btn,
                             @NonNull ImageView ivShelfLoginTipClose,
                             @NonNull LinearLayout llShelfContent) {
        this.rootView = rootView;
        this.clShelfEditTop = clShelfEditTop;
        this.ivShelfEditCheckbox = ivShelfEditCheckbox;
        this.tvShelfEditCheckbox = tvShelfEditCheckbox;
        this.tvExitEdit = tvExitEdit;
        this.edit = edit;
        this.search = search;
        this.vevShelf = vevShelf;
        this.clShelfLoginTip = clShelfLoginTip;
        this.ivShelfLoginTipIcon = ivShelfLoginTipIcon;
        this.tvShelfLoginTipTitle = tvShelfLoginTipTitle;
        this.tvShelfLoginTipDesc = tvShelfLoginTipDesc;
        this.tvShelfLoginTipHighlight = tvShelfLoginTipHighlight;
        this.btn = btn;
        this.ivShelfLoginTipClose = ivShelfLoginTipClose;
        this.llShelfContent = llShelfContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShelfMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root has no container LayoutParams and
        // is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShelfMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.shelf_main, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShelfMainBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Any failed check breaks out of this labelled block to the shared message code below;
        // reaching the return requires all fifteen lookups to succeed.
        missingId: {
            id = R.id.clShelfEditTop;
            // The lookup searches the root's children and their descendants, not the root itself,
            // so the id must sit below the LinearLayout.
            ConstraintLayout clShelfEditTop = ViewBindings.findChildViewById(rootView, id);
            if (clShelfEditTop == null) {
                break missingId;
            }

            id = R.id.ivShelfEditCheckbox;
            ImageView ivShelfEditCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (ivShelfEditCheckbox == null) {
                break missingId;
            }

            id = R.id.tvShelfEditCheckbox;
            TextView tvShelfEditCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (tvShelfEditCheckbox == null) {
                break missingId;
            }

            id = R.id.tvExitEdit;
            TextView tvExitEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvExitEdit == null) {
                break missingId;
            }

            id = R.id.edit;
            ImageView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.search;
            ImageView search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.vevShelf;
            // The assignment casts the found view to VipEntranceView; a different class under this
            // id throws ClassCastException rather than the missing-id message.
            VipEntranceView vevShelf = ViewBindings.findChildViewById(rootView, id);
            if (vevShelf == null) {
                break missingId;
            }

            id = R.id.clShelfLoginTip;
            ConstraintLayout clShelfLoginTip = ViewBindings.findChildViewById(rootView, id);
            if (clShelfLoginTip == null) {
                break missingId;
            }

            id = R.id.ivShelfLoginTipIcon;
            ImageView ivShelfLoginTipIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivShelfLoginTipIcon == null) {
                break missingId;
            }

            id = R.id.tvShelfLoginTipTitle;
            TextView tvShelfLoginTipTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvShelfLoginTipTitle == null) {
                break missingId;
            }

            id = R.id.tvShelfLoginTipDesc;
            TextView tvShelfLoginTipDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvShelfLoginTipDesc == null) {
                break missingId;
            }

            id = R.id.tvShelfLoginTipHighlight;
            TextView tvShelfLoginTipHighlight = ViewBindings.findChildViewById(rootView, id);
            if (tvShelfLoginTipHighlight == null) {
                break missingId;
            }

            id = R.id.btn;
            // Checked after the highlight text, so when both btn and a later id are missing the
            // message names btn.
            TextView btn = ViewBindings.findChildViewById(rootView, id);
            if (btn == null) {
                break missingId;
            }

            id = R.id.ivShelfLoginTipClose;
            ImageView ivShelfLoginTipClose = ViewBindings.findChildViewById(rootView, id);
            if (ivShelfLoginTipClose == null) {
                break missingId;
            }

            id = R.id.llShelfContent;
            LinearLayout llShelfContent = ViewBindings.findChildViewById(rootView, id);
            if (llShelfContent == null) {
                break missingId;
            }
            // The arguments follow the constructor's parameter order; swapping two of the same
            // type, such as two TextViews, would still compile yet store the wrong views.
            return new ShelfMainBinding((LinearLayout) rootView,
                    clShelfEditTop, ivShelfEditCheckbox, tvShelfEditCheckbox, tvExitEdit, edit,
                    search, vevShelf, clShelfLoginTip, ivShelfLoginTipIcon, tvShelfLoginTipTitle,
                    tvShelfLoginTipDesc, tvShelfLoginTipHighlight, btn, ivShelfLoginTipClose,
                    llShelfContent);
        }
        // Reads the resource name of whichever id was current at the break; a layout lacking only
        // ivShelfLoginTipClose yields a message ending in id/ivShelfLoginTipClose.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
