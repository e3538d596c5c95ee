/*
 * Holds typed references into a LinearLayout row built from two AppCompat text views, a
 * SwitchCompat, an included sub-layout and a divider view. bind resolves these in that order,
 * wraps the included root in ItemIconTextDividerBinding, and throws on the first id it cannot
 * find. inflate builds the row from LayoutIds.E and then reuses bind. Every field is final and
 * non-null once construction returns.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.include.ItemIconTextDividerBinding;
import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class SwitchItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final SwitchCompat switchView;

    /**
     * Unlike the other fields, this holds a binding for an included layout, so its inner views are
     * reached through that binding's own fields.
     */
    @NonNull
    public final ItemIconTextDividerBinding includedRow;

    @NonNull
    public final View dividerView;

    private SwitchItemBinding(@NonNull LinearLayout root,
                              @NonNull AppCompatTextView titleView,
                              @NonNull AppCompatTextView subtitleView,
                              @NonNull SwitchCompat switchView,
                              @NonNull ItemIconTextDividerBinding includedRow,
                              @NonNull View dividerView) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.switchView = switchView;
        this.includedRow = includedRow;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * 绑定已存在的视图
     */
    @NonNull
    public static SwitchItemBinding bind(@NonNull View rootView) {
        // The single id variable lets every error message name the id that was being looked up
        // when it failed.
        int id;

        id = BarTitleRes.O1;
        AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.r2;
        AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
        if (subtitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.s2;
        // The result is received as SwitchCompat, so a view of an unrelated switch class under
        // BarTitleRes.s2 fails with ClassCastException at this assignment instead of being
        // accepted.
        SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
        if (switchView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = BarTitleRes.K2;
        View includeView = ViewBindings.findChildViewById(rootView, id);
        if (includeView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The included root is bound before the divider lookup, so an exception from the nested
        // bind stops this method before BarTitleRes.O2 is searched.
        ItemIconTextDividerBinding includedRow = ItemIconTextDividerBinding.bind(includeView);

        id = BarTitleRes.O2;
        // Typed as plain View, so this check only confirms that some view exists under
        // BarTitleRes.O2.
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The passed view must itself be a LinearLayout; the cast runs only after every child
        // lookup has succeeded.
        return new SwitchItemBinding((LinearLayout) rootView, titleView, subtitleView, switchView, includedRow, dividerView);
    }

    /**
     * 膨胀布局并绑定
     */
    @NonNull
    public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 膨胀布局并绑定，可选择是否添加到父视图
     */
    @NonNull
    public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // parent supplies only layout params here. With attachToParent true it must be non-null,
        // because the row is added to it directly before bind runs.
        View root = inflater.inflate(LayoutIds.E, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
