/*
 * Typed view binding for the banner_card_item layout. inflate builds the view tree and hands its
 * root to bind. bind looks up the card and the image under that root, then wraps the three views.
 * Once construction succeeds, callers reach the views through the final fields instead of looking
 * them up again.
 */
package banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/banner_card_item.xml: one store banner page: an image in a card. The root
 * fills the pager, as ViewPager2 requires.
 */
public final class BannerItemBinding implements ViewBinding {
    /**
     * The layout's root, which getRoot returns; cardView and imageView are found below it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imageView;

    private BannerItemBinding(@NonNull FrameLayout rootView,
                              @NonNull CardView cardView,
                              @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; when it is true, parent.addView is
     * called on it directly.
     */
    @NonNull
    public static BannerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.banner_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the FrameLayout root of banner_card_item, because a view of any other type
     * fails the cast at the return with a ClassCastException.
     */
    @NonNull
    public static BannerItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Each failed lookup breaks out of this labelled block and skips the return, so control
        // reaches the throw with id still naming that view.
        missingId: {
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            return new BannerItemBinding((FrameLayout) rootView, cardView, imageView);
        }
        // getResourceName gives the full package:type/entry name, so the message points at the
        // exact layout entry that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
