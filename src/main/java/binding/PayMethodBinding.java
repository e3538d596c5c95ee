/*
 * Typed view binding for the pay_method_list merge layout. inflate merges the layout's children
 * straight into the caller's parent, then calls bind on that parent. bind looks up seven views in
 * a fixed order: the outer list, the content container, the single-method view, the expand arrow,
 * the amount text, the right icon and the inner list. A merge layout has no root of its own, so
 * the parent passed to inflate becomes the binding's root. bind can also wrap any view that
 * already holds these ids.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;
import com.torbedor.valrovel.sdk.layout.list.ListLayout;
import com.torbedor.valrovel.wallet.impl.view.PayMethodView;

/**
 * Binding for layout/pay_method_list.xml: the pay method list merged into PayMethodListView: the
 * outer list, the collapsed single-method row (method, expand arrow, amount hint and right icon)
 * and the inner list.
 * The layout is a merge, so inflate attaches it to the given parent and the parent is the root.
 */
public final class PayMethodBinding implements ViewBinding {
    /**
     * Typed as a plain View because it is whichever view was passed to bind, usually the parent
     * the merge children were added to, not a view made by this layout.
     */
    @NonNull
    private final View rootView;

    /**
     * The outer list; it is looked up first, so it is the one reported when every view is missing.
     */
    @NonNull
    public final ListLayout payMethodRv;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final PayMethodView pmvSingle;

    @NonNull
    public final ImageView ivPayMethodExpand;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final ImageView iconRight;

    /**
     * The inner list; it is looked up last, so it is reported only when the other six views are
     * all present.
     */
    @NonNull
    public final ListLayout payMethodRvInside;

    private PayMethodBinding(@NonNull View rootView,
                             @NonNull ListLayout payMethodRv,
                             @NonNull ConstraintLayout content,
                             @NonNull PayMethodView pmvSingle,
                             @NonNull ImageView ivPayMethodExpand,
                             @NonNull TextView amountText,
                             @NonNull ImageView iconRight,
                             @NonNull ListLayout payMethodRvInside) {
        this.rootView = rootView;
        this.payMethodRv = payMethodRv;
        this.content = content;
        this.pmvSingle = pmvSingle;
        this.ivPayMethodExpand = ivPayMethodExpand;
        this.amountText = amountText;
        this.iconRight = iconRight;
        this.payMethodRvInside = payMethodRvInside;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PayMethodBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The merge children are added straight into parent, which then serves as the root.
        inflater.inflate(R.layout.pay_method_list, parent);
        // bind searches the whole parent. If the parent already held views with these ids, each
        // lookup returns the first match in child order.
        return bind(parent);
    }

    /**
     * No cast is made on rootView, so any view that holds all seven ids can serve as the root.
     */
    @NonNull
    public static PayMethodBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Lookups run in field order, and the first null breaks out with id still set to that
        // view. For example, a layout lacking amountText reports amountText even when iconRight
        // and payMethodRvInside are also absent.
        missingId: {
            id = R.id.payMethodRv;
            ListLayout payMethodRv = ViewBindings.findChildViewById(rootView, id);
            if (payMethodRv == null) {
                break missingId;
            }

            id = R.id.content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.pmvSingle;
            PayMethodView pmvSingle = ViewBindings.findChildViewById(rootView, id);
            if (pmvSingle == null) {
                break missingId;
            }

            id = R.id.ivPayMethodExpand;
            ImageView ivPayMethodExpand = ViewBindings.findChildViewById(rootView, id);
            if (ivPayMethodExpand == null) {
                break missingId;
            }

            id = R.id.amountText;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = R.id.iconRight;
            ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = R.id.payMethodRvInside;
            ListLayout payMethodRvInside = ViewBindings.findChildViewById(rootView, id);
            if (payMethodRvInside == null) {
                break missingId;
            }
            // This return is reached only after all seven lookups succeed, so every field of the
            // binding is non-null.
            return new PayMethodBinding(rootView,
                    payMethodRv, content, pmvSingle, ivPayMethodExpand, amountText, iconRight,
                    payMethodRvInside);
        }
        // getResourceName turns the failing id into its full name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
