package walletbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/pay_method_view.xml: one pay method merged into PayMethodView: background,
 * method image, check mark, mark and ratio text.
 * The layout is a merge, so inflate attaches it to the given parent and the parent is the root.
 */
public final class PayMethodViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView bgImg;

    @NonNull
    public final ImageView payImg;

    @NonNull
    public final ImageView checkImg;

    @NonNull
    public final View markView;

    @NonNull
    public final TextView ratioText;

    private PayMethodViewBinding(@NonNull View rootView,
                                 @NonNull ImageView bgImg,
                                 @NonNull ImageView payImg,
                                 @NonNull ImageView checkImg,
                                 @NonNull View markView,
                                 @NonNull TextView ratioText) {
        this.rootView = rootView;
        this.bgImg = bgImg;
        this.payImg = payImg;
        this.checkImg = checkImg;
        this.markView = markView;
        this.ratioText = ratioText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PayMethodViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The merge children are added straight into parent, which then serves as the root.
        inflater.inflate(R.layout.pay_method_view, parent);
        return bind(parent);
    }

    @NonNull
    public static PayMethodViewBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.bgImg;
            ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
            if (bgImg == null) {
                break missingId;
            }

            id = R.id.payImg;
            ImageView payImg = ViewBindings.findChildViewById(rootView, id);
            if (payImg == null) {
                break missingId;
            }

            id = R.id.checkImg;
            ImageView checkImg = ViewBindings.findChildViewById(rootView, id);
            if (checkImg == null) {
                break missingId;
            }

            id = R.id.markView;
            View markView = ViewBindings.findChildViewById(rootView, id);
            if (markView == null) {
                break missingId;
            }

            id = R.id.ratioText;
            TextView ratioText = ViewBindings.findChildViewById(rootView, id);
            if (ratioText == null) {
                break missingId;
            }
            return new PayMethodViewBinding(rootView, bgImg, payImg, checkImg, markView, ratioText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
