/*
 * Binds a list-item layout rooted in a LinearLayout that carries twelve text views and a
 * StrikethroughLinearLayout, exposing each as a field. Both inflate overloads inflate the layout
 * unattached, optionally add it to a parent, and pass the new root to bind. bind walks thirteen
 * ids in a fixed order, stops at the first one with no matching child, and reports that id by
 * resource name. Only when all are found does it cast the root and build the binding.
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

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import com.torbedor.eva.readUI.ui.view.StrikethroughLinearLayout;

/**
 * 带删除线的列表项布局Binding类
 */
public final class StrikethroughItemBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts rootView to it, and getRoot returns it with that
     * type.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView author;

    @NonNull
    public final TextView category;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView count;

    @NonNull
    public final StrikethroughLinearLayout strikethroughLayout;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView tag;

    @NonNull
    public final TextView extra;

    @NonNull
    public final TextView footer;

    private StrikethroughItemBinding(@NonNull LinearLayout root,
            @NonNull TextView title,
            @NonNull TextView subtitle,
            @NonNull TextView price,
            @NonNull TextView author,
            @NonNull TextView category,
            @NonNull TextView status,
            @NonNull TextView time,
            @NonNull TextView count,
            @NonNull StrikethroughLinearLayout strikethroughLayout,
            @NonNull TextView label,
            @NonNull TextView tag,
            @NonNull TextView extra,
            @NonNull TextView footer) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.author = author;
        this.category = category;
        this.status = status;
        this.time = time;
        this.count = count;
        this.strikethroughLayout = strikethroughLayout;
        this.label = label;
        this.tag = tag;
        this.extra = extra;
        this.footer = footer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Equivalent to inflate(inflater, null, false). The item is created detached and without
     * parent-derived layout params, ready for a caller to add later.
     */
    @NonNull
    public static StrikethroughItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StrikethroughItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is only consulted for layout params here. When attachToParent is true, the item
        // is appended with addView afterwards, so that flag needs a non-null parent. bind gets the
        // item's own root, never the parent.
        View root = inflater.inflate(LayoutIds.P, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StrikethroughItemBinding bind(@NonNull View rootView) {
        // Each findChildViewById searches only the descendants of rootView and returns the first
        // match in child order. Every lookup must succeed, so missing any one of the thirteen
        // views makes the whole bind fail.
        int i = BarTitleRes.h;
        TextView title = ViewBindings.findChildViewById(rootView, i);
        if (title != null) {
            i = BarTitleRes.i;
            TextView subtitle = ViewBindings.findChildViewById(rootView, i);
            if (subtitle != null) {
                i = BarTitleRes.j;
                TextView price = ViewBindings.findChildViewById(rootView, i);
                if (price != null) {
                    i = BarTitleRes.k;
                    TextView author = ViewBindings.findChildViewById(rootView, i);
                    if (author != null) {
                        i = BarTitleRes.l;
                        TextView category = ViewBindings.findChildViewById(rootView, i);
                        if (category != null) {
                            i = BarTitleRes.k0;
                            TextView status = ViewBindings.findChildViewById(rootView, i);
                            if (status != null) {
                                i = BarTitleRes.w0;
                                TextView time = ViewBindings.findChildViewById(rootView, i);
                                if (time != null) {
                                    i = BarTitleRes.c2;
                                    TextView count = ViewBindings.findChildViewById(rootView, i);
                                    if (count != null) {
                                        // Example: with the first eight texts present but no view
                                        // under BarTitleRes.d2, i stays at d2, the five later
                                        // lookups never run, and the message names d2's resource.
                                        i = BarTitleRes.d2;
                                        // The declared type StrikethroughLinearLayout makes the
                                        // generic lookup cast to it. A plain layout with this id
                                        // would throw ClassCastException rather than count as
                                        // missing.
                                        StrikethroughLinearLayout strikethroughLayout = 
                                                ViewBindings.findChildViewById(rootView, i);
                                        if (strikethroughLayout != null) {
                                            i = BarTitleRes.e2;
                                            TextView label = ViewBindings.findChildViewById(rootView, i);
                                            if (label != null) {
                                                i = BarTitleRes.h2;
                                                TextView tag = ViewBindings.findChildViewById(rootView, i);
                                                if (tag != null) {
                                                    i = BarTitleRes.i2;
                                                    TextView extra = ViewBindings.findChildViewById(rootView, i);
                                                    if (extra != null) {
                                                        i = BarTitleRes.j2;
                                                        TextView footer = ViewBindings.findChildViewById(rootView, i);
                                                        if (footer != null) {
                                                            // A root that is not a LinearLayout throws
                                                            // ClassCastException here, after all thirteen
                                                            // lookups have succeeded.
                                                            return new StrikethroughItemBinding((LinearLayout) rootView,
                                                                    title, subtitle, price, author, category,
                                                                    status, time, count, strikethroughLayout,
                                                                    label, tag, extra, footer);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the lookup that returned null, because each branch assigns i before
        // searching and exits without reassigning it.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
