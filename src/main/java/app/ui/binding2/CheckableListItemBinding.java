/*
 * Binds a list-row layout with a check box, a list view, a title, an included icon-text-divider
 * block and a divider line to typed fields. Both inflate overloads build the layout detached and
 * then pass its root to bind. bind looks up each child by id in a fixed order and throws on the
 * first one that is absent. The root is a LinearLayout that also serves as the container field,
 * and the included block is exposed as its own binding rather than as a bare view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;
import app.ui.include.ItemIconTextDividerBinding;

import com.torbedor.valrovel.sdk.layout.list.ListLayout;

/**
 * 可选择的列表项布局Binding类
 */
public final class CheckableListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ListLayout listLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Holds the same object as root, because bind assigns the cast rootView to both.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ItemIconTextDividerBinding includedItem;

    @NonNull
    public final View divider;

    private CheckableListItemBinding(@NonNull LinearLayout root,
            @NonNull CheckBox checkBox,
            @NonNull ListLayout listLayout,
            @NonNull TextView titleText,
            @NonNull LinearLayout container,
            @NonNull ItemIconTextDividerBinding includedItem,
            @NonNull View divider) {
        this.root = root;
        this.checkBox = checkBox;
        this.listLayout = listLayout;
        this.titleText = titleText;
        this.container = container;
        this.includedItem = includedItem;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CheckableListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckableListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attachToParent is false lets the inflater build layout params for
        // the root from parent without adding it. Attaching is done by hand afterwards, so a true
        // flag with a null parent fails on addView.
        View root = inflater.inflate(LayoutIds.Q, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckableListItemBinding bind(@NonNull View rootView) {
        // i is reassigned before each lookup, so after a failed lookup it holds that view's id.
        // For example, if the check box and the list are found but the title is missing, the
        // message names BarTitleRes.g2.
        int i = BarTitleRes.f;
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, i);
        if (checkBox != null) {
            i = BarTitleRes.q1;
            ListLayout listLayout = ViewBindings.findChildViewById(rootView, i);
            if (listLayout != null) {
                i = BarTitleRes.g2;
                TextView titleText = ViewBindings.findChildViewById(rootView, i);
                if (titleText != null) {
                    LinearLayout container = (LinearLayout) rootView;
                    i = BarTitleRes.K2;
                    View includedItem = ViewBindings.findChildViewById(rootView, i);
                    if (includedItem != null) {
                        // The field stores the nested binding built from the found view, not the
                        // view itself.
                        ItemIconTextDividerBinding itemBinding = ItemIconTextDividerBinding.bind(includedItem);
                        i = BarTitleRes.O2;
                        View divider = ViewBindings.findChildViewById(rootView, i);
                        if (divider != null) {
                            return new CheckableListItemBinding((LinearLayout) rootView, checkBox, listLayout,
                                    titleText, container, itemBinding, divider);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
