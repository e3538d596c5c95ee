/*
 * Binds the loading page layout to typed view fields. bind searches the inflated tree for 28
 * required children: a header, a body, eleven icons, a loading image, a footer, twelve labels and
 * a divider. It throws a NullPointerException naming the first one that is missing. Both inflate
 * overloads inflate loading_page, optionally add it to a parent by hand and then call bind, so
 * every path goes through the same checks. Three bind-email views are fetched later, in the
 * constructor, and are not part of those checks. All fields are final, so a binding never changes
 * after it is built.
 */
package app.binding;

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

import app.account2.LayoutIds;
import app.account2.ResourceIds;

import com.torbedor.valrovel.sdk.ballprogressbar.LoadingImage;

/**
 * Holds the root and its typed child views. The constructor is private and only bind calls it, so
 * every instance has passed bind's lookups.
 */
public final class LoadingPageBinding implements ViewBinding {
    /**
     * Root of the bound tree. bind casts its rootView argument to ConstraintLayout, so a root of
     * any other class throws ClassCastException instead of producing a binding.
     */
    @NonNull
    private final ConstraintLayout root;
    /**
     * R.id.layout_header
     */
    @NonNull
    public final ConstraintLayout layoutHeader;
    /**
     * R.id.layout_body
     */
    @NonNull
    public final ConstraintLayout layoutBody;
    /**
     * R.id.icon1
     * icon第一个
     */
    @NonNull
    public final ImageView icon1;
    /**
     * R.id.icon2
     * icon第二个
     */
    @NonNull
    public final ImageView icon2;
    /**
     * R.id.icon3
     * icon第三个
     */
    @NonNull
    public final ImageView icon3;
    /**
     * R.id.icon4
     * icon第四个
     */
    @NonNull
    public final ImageView icon4;
    /**
     * R.id.icon5
     * icon第五个
     */
    @NonNull
    public final ImageView icon5;
    /**
     * R.id.icon6
     * icon第六个
     */
    @NonNull
    public final ImageView icon6;
    /**
     * R.id.icon7
     * icon第七个
     */
    @NonNull
    public final ImageView icon7;
    /**
     * R.id.icon8
     * icon第八个
     */
    @NonNull
    public final ImageView icon8;
    /**
     * R.id.icon9
     * icon第九个
     */
    @NonNull
    public final ImageView icon9;
    /**
     * R.id.icon10
     * icon第十个
     */
    @NonNull
    public final ImageView icon10;
    /**
     * R.id.icon11
     * icon第十一个
     */
    @NonNull
    public final ImageView icon11;
    /**
     * R.id.loading_image
     * 加载图标
     */
    @NonNull
    public final LoadingImage loadingImage;
    /**
     * R.id.layout_footer
     */
    @NonNull
    public final LinearLayout layoutFooter;
    /**
     * R.id.label1,第1个
     */
    @NonNull
    public final TextView label1;
    /**
     * R.id.label2,第2个
     */
    @NonNull
    public final TextView label2;
    /**
     * R.id.label3,第3个
     */
    @NonNull
    public final TextView label3;
    /**
     * R.id.label4,第4个
     */
    @NonNull
    public final TextView label4;
    /**
     * R.id.label5,第5个
     */
    @NonNull
    public final TextView label5;
    /**
     * R.id.label6,第6个
     */
    @NonNull
    public final TextView label6;
    /**
     * R.id.label7,第7个
     */
    @NonNull
    public final TextView label7;
    /**
     * R.id.label8,第8个
     */
    @NonNull
    public final TextView label8;
    /**
     * R.id.label9,第9个
     */
    @NonNull
    public final TextView label9;
    /**
     * R.id.label10,第10个
     */
    @NonNull
    public final TextView label10;
    /**
     * R.id.label11,第11个
     */
    @NonNull
    public final TextView label11;
    /**
     * R.id.label12,第12个
     */
    @NonNull
    public final TextView label12;
    /**
     * R.id.divider
     */
    @NonNull
    public final View divider;
    /**
     * R.id.tv_bind_email_state_reward_claim, the bind-email page's claim button
     */
    @NonNull
    public final TextView tvBindEmailStateRewardClaim;
    /**
     * R.id.tv_bind_email_state_other, the bind-email page's other-ways link
     */
    @NonNull
    public final TextView tvBindEmailStateOther;
    /**
     * R.id.iv_bind_email_state_back
     */
    @NonNull
    public final ImageView ivBindEmailStateBack;

    /**
     * Receives views that bind has already found and stores them unchanged. The parameter order
     * must match the call in bind exactly: eleven ImageViews and twelve TextViews sit side by
     * side, so a swapped pair would still compile and bind the wrong views.
     */
    private LoadingPageBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout layoutHeader,
                               @NonNull ConstraintLayout layoutBody, @NonNull ImageView icon1,
                               @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
                               @NonNull ImageView icon5, @NonNull ImageView icon6, @NonNull ImageView icon7,
                               @NonNull ImageView icon8, @NonNull ImageView icon9, @NonNull ImageView icon10,
                               @NonNull ImageView icon11, @NonNull LoadingImage loadingImage,
                               @NonNull LinearLayout layoutFooter, @NonNull TextView label1,
                               @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
                               @NonNull TextView label5, @NonNull TextView label6, @NonNull TextView label7,
                               @NonNull TextView label8, @NonNull TextView label9, @NonNull TextView label10,
                               @NonNull TextView label11, @NonNull TextView label12, @NonNull View divider) {
        // Kept private and exposed through getRoot, which the ViewBinding interface requires.
        this.root = root;
        this.layoutHeader = layoutHeader;
        this.layoutBody = layoutBody;
        // Icon parameters map one to one by number, icon1 to icon1 up to icon11, matching the
        // lookup order in bind.
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.icon10 = icon10;
        this.icon11 = icon11;
        this.loadingImage = loadingImage;
        this.layoutFooter = layoutFooter;
        // Label parameters map one to one by number, label1 through label12.
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.divider = divider;
        // These three are looked up here with findViewById on the root, which matches the root
        // itself as well as its descendants. bind does not check them, so a layout without them
        // still binds.
        this.tvBindEmailStateRewardClaim = root.findViewById(com.torbedor.valrovel.R.id.tv_bind_email_state_reward_claim);
        this.tvBindEmailStateOther = root.findViewById(com.torbedor.valrovel.R.id.tv_bind_email_state_other);
        this.ivBindEmailStateBack = root.findViewById(com.torbedor.valrovel.R.id.iv_bind_email_state_back);
    }

    /**
     * Returns the view bind received, already typed as ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. viewId
     * always holds the id of the last lookup, so when the nesting falls through, it names the
     * absent view. For example, if layout_header and layout_body are found but icon1 is not,
     * viewId was last set to ResourceIds.icon1, and that id's resource name ends up in the
     * exception message.
     */
    @NonNull
    public static LoadingPageBinding bind(@NonNull View rootView) {
        // The header is checked first. If it is missing, none of the later lookups run and the
        // message names layout_header.
        int viewId = ResourceIds.layout_header;
        // Each cast assumes the layout gives this id to the stated view class. A view of another
        // class with the same id throws ClassCastException here, not the NullPointerException at
        // the end.
        ConstraintLayout layoutHeader = (ConstraintLayout) ViewBindings.findChildViewById(
                rootView, viewId);
        if (layoutHeader != null) {
            // The body comes second and, like the header, must be a ConstraintLayout.
            viewId = ResourceIds.layout_body;
            ConstraintLayout layoutBody = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
                    viewId);
            if (layoutBody != null) {
                // Icons are looked up in numeric order, icon1 through icon11, and each one only
                // after the previous one was found.
                viewId = ResourceIds.icon1;
                ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                if (icon1 != null) {
                    viewId = ResourceIds.icon2;
                    ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                    if (icon2 != null) {
                        viewId = ResourceIds.icon3;
                        ImageView icon3 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                        if (icon3 != null) {
                            viewId = ResourceIds.icon4;
                            ImageView icon4 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                            if (icon4 != null) {
                                viewId = ResourceIds.icon5;
                                ImageView icon5 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                if (icon5 != null) {
                                    viewId = ResourceIds.icon6;
                                    ImageView icon6 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                    if (icon6 != null) {
                                        viewId = ResourceIds.icon7;
                                        ImageView icon7 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                        if (icon7 != null) {
                                            viewId = ResourceIds.icon8;
                                            ImageView icon8 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                            if (icon8 != null) {
                                                viewId = ResourceIds.icon9;
                                                ImageView icon9 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                if (icon9 != null) {
                                                    viewId = ResourceIds.icon10;
                                                    ImageView icon10 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                    if (icon10 != null) {
                                                        viewId = ResourceIds.icon11;
                                                        ImageView icon11 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                        if (icon11 != null) {
                                                            // Must be the imported LoadingImage class. A plain
                                                            // ImageView carrying this id would fail the cast.
                                                            viewId = ResourceIds.loading_image;
                                                            LoadingImage loadingImage = (LoadingImage) ViewBindings.findChildViewById(rootView, viewId);
                                                            if (loadingImage != null) {
                                                                // The footer is a LinearLayout, unlike the header
                                                                // and body, which are ConstraintLayouts.
                                                                viewId = ResourceIds.layout_footer;
                                                                LinearLayout layoutFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                                                                if (layoutFooter != null) {
                                                                    // Labels follow, label1 through label12, the longest
                                                                    // run in the chain. A gap anywhere, for example a
                                                                    // missing label7, stops the walk there and the
                                                                    // message names label7.
                                                                    viewId = ResourceIds.label1;
                                                                    TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                    if (label1 != null) {
                                                                        viewId = ResourceIds.label2;
                                                                        TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                        if (label2 != null) {
                                                                            viewId = ResourceIds.label3;
                                                                            TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                            if (label3 != null) {
                                                                                viewId = ResourceIds.label4;
                                                                                TextView label4 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                                if (label4 != null) {
                                                                                    viewId = ResourceIds.label5;
                                                                                    TextView label5 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                                    if (label5 != null) {
                                                                                        viewId = ResourceIds.label6;
                                                                                        TextView label6 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                                        if (label6 != null) {
                                                                                            viewId = ResourceIds.label7;
                                                                                            TextView label7 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                                            if (label7 != null) {
                                                                                                viewId = ResourceIds.label8;
                                                                                                TextView label8 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (label8 != null) {
                                                                                                    viewId = ResourceIds.label9;
                                                                                                    TextView label9 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                                                    if (label9 != null) {
                                                                                                        viewId = ResourceIds.label10;
                                                                                                        TextView label10 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                                                        if (label10 != null) {
                                                                                                            viewId = ResourceIds.label11;
                                                                                                            TextView label11 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                                                            if (label11 != null) {
                                                                                                                viewId = ResourceIds.label12;
                                                                                                                TextView label12 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                                                                if (label12 != null) {
                                                                                                                    // Fetched as a plain View, so any view class with
                                                                                                                    // this id is accepted. It is the last required
                                                                                                                    // lookup.
                                                                                                                    viewId = ResourceIds.divider;
                                                                                                                    View divider = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                                    if (divider != null) {
                                                                                                                        // Reached only when all 28 lookups returned
                                                                                                                        // non-null. The root cast happens here, after the
                                                                                                                        // children, so a root that is not a ConstraintLayout
                                                                                                                        // fails only once every child has been found.
                                                                                                                        return new LoadingPageBinding((ConstraintLayout) rootView, layoutHeader,
                                                                                                                                layoutBody, icon1,
                                                                                                                                icon2, icon3,
                                                                                                                                icon4, icon5,
                                                                                                                                icon6, icon7,
                                                                                                                                icon8, icon9,
                                                                                                                                icon10, icon11,
                                                                                                                                loadingImage,
                                                                                                                                layoutFooter,
                                                                                                                                label1,
                                                                                                                                label2, label3,
                                                                                                                                label4, label5, label6,
                                                                                                                                label7, label8,
                                                                                                                                label9, label10,
                                                                                                                                label11,
                                                                                                                                label12, divider);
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
            }
        }
        // Reached from any failed check. getResourceName turns the numeric id into its
        // package:type/entry name for the message, and it throws Resources.NotFoundException
        // itself if the id is unknown.
        String name = rootView.getResources().getResourceName(viewId);
        // Throwing instead of returning null means callers get either a binding with every checked
        // field set or no binding at all.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflate this layout and bind its contained views.
     *
     * @return instance of LoadingPageBinding
     */
    @NonNull
    public static LoadingPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the returned root is not in any view
        // hierarchy until the caller adds it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate this layout into a given view group and bind its contained views.
     *
     * @param parent should be non-null if attachToParent is true
     * @return instance of LoadingPageBinding
     */
    @NonNull
    public static LoadingPageBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
        // than the parent. When a parent is given, it still supplies layout params for that root.
        View root = inflater.inflate(LayoutIds.loading_page, parent, false);
        // Attachment is done by hand so that bind always receives the layout root. This path needs
        // a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // If a required child is missing, this throws after the view may already have been added
        // to the parent.
        return bind(root);
    }
}
