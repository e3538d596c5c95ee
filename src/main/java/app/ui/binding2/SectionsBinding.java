/*
 * Binds a LinearLayout whose five sections are included sub-layouts, each wrapped in its own
 * binding class rather than held as a plain view. bind finds each section's root by id, passes it
 * to that section's bind method and stores the result, so callers reach nested views through
 * fields such as headerSection. inflate builds the tree from LayoutIds.F and runs the same bind.
 * The five section bindings are created in a fixed order before the outer binding exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class SectionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Each section field holds a child binding, not a view; the root of that binding is the view
     * found under the matching id.
     */
    @NonNull
    public final SeekBarPanelBinding headerSection;

    @NonNull
    public final IconRowBinding bodySection;

    @NonNull
    public final NestedLinearBinding footerSection;

    @NonNull
    public final SideSectionBinding sideSection;

    @NonNull
    public final ExtraSectionBinding extraSection;

    private SectionsBinding(@NonNull LinearLayout root,
                            @NonNull SeekBarPanelBinding headerSection,
                            @NonNull IconRowBinding bodySection,
                            @NonNull NestedLinearBinding footerSection,
                            @NonNull SideSectionBinding sideSection,
                            @NonNull ExtraSectionBinding extraSection) {
        this.root = root;
        this.headerSection = headerSection;
        this.bodySection = bodySection;
        this.footerSection = footerSection;
        this.sideSection = sideSection;
        this.extraSection = extraSection;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * 绑定已存在的视图，按 include 引入的片段到对应的 Binding
     */
    @NonNull
    public static SectionsBinding bind(@NonNull View rootView) {
        int id;

        // Each section is found and bound before the next lookup starts, so an exception thrown by
        // SeekBarPanelBinding.bind ends this method and no later section is searched.
        id = BarTitleRes.h0;
        View headerView = ViewBindings.findChildViewById(rootView, id);
        // This null check covers only the included root; views inside a section are not checked by
        // this method.
        if (headerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The nested binding gets the included root, so any lookups it performs start from that
        // view rather than from the outer rootView.
        SeekBarPanelBinding headerSection = SeekBarPanelBinding.bind(headerView);

        id = BarTitleRes.J0;
        View bodyView = ViewBindings.findChildViewById(rootView, id);
        if (bodyView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        IconRowBinding bodySection = IconRowBinding.bind(bodyView);

        id = BarTitleRes.K0;
        View footerView = ViewBindings.findChildViewById(rootView, id);
        if (footerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        NestedLinearBinding footerSection = NestedLinearBinding.bind(footerView);

        id = BarTitleRes.I2;
        View sideView = ViewBindings.findChildViewById(rootView, id);
        if (sideView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        SideSectionBinding sideSection = SideSectionBinding.bind(sideView);

        id = BarTitleRes.P2;
        View extraView = ViewBindings.findChildViewById(rootView, id);
        if (extraView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        ExtraSectionBinding extraSection = ExtraSectionBinding.bind(extraView);

        // The outer view must be a LinearLayout; this cast runs only after all five nested binds
        // have returned.
        return new SectionsBinding((LinearLayout) rootView, headerSection, bodySection, footerSection, sideSection, extraSection);
    }

    /**
     * 膨胀布局并绑定
     */
    @NonNull
    public static SectionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 膨胀布局并绑定，可选择是否添加到父视图
     */
    @NonNull
    public static SectionsBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // parent supplies only layout params here. With attachToParent true it must be non-null,
        // and the view is added to it before bind runs, so it stays attached even if a nested bind
        // throws.
        View root = inflater.inflate(LayoutIds.F, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
