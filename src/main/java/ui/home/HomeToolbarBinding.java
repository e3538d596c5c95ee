/*
 * Holds direct references to the views of the home toolbar layout: one ConstraintLayout, nine
 * ImageViews, one TextView and nine plain separator Views. Callers either call inflate, which adds
 * the layout into a parent and then looks the views up from that parent, or call bind on a
 * hierarchy they already have. bind fetches every view by ID in a fixed order and builds the
 * object only when all twenty are found. If one is missing it throws, naming the first missing ID.
 * After construction the fields never change.
 */
package ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import app.welfare.Layouts;
import app.welfare.ViewIds;

/**
 * Instances come only from bind, because the constructor is private, so every reference held here
 * has been found in the hierarchy.
 */
public final class HomeToolbarBinding implements ViewBinding {
    /**
     * The view passed to bind. After inflate this is the parent ViewGroup, not a view created from
     * the toolbar layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout constraintRoot;

    /**
     * The nine icon fields, first to ninth, are each looked up by their own ID and cast to
     * ImageView in bind.
     */
    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final ImageView iconFourth;

    @NonNull
    public final ImageView iconFifth;

    @NonNull
    public final ImageView iconSixth;

    @NonNull
    public final ImageView iconSeventh;

    @NonNull
    public final ImageView iconEighth;

    @NonNull
    public final ImageView iconNinth;

    /**
     * The one TextView in the binding. bind casts to TextView, so a view of another type with this
     * ID throws ClassCastException rather than being reported as missing.
     */
    @NonNull
    public final TextView labelText;

    /**
     * The separator fields are kept as plain View, so bind applies no cast to them and any view
     * type with the matching ID is accepted.
     */
    @NonNull
    public final View separatorOne;

    @NonNull
    public final View separatorTwo;

    @NonNull
    public final View separatorThree;

    @NonNull
    public final View separatorFour;

    @NonNull
    public final View separatorFive;

    @NonNull
    public final View separatorSix;

    @NonNull
    public final View separatorSeven;

    @NonNull
    public final View separatorEight;

    @NonNull
    public final View separatorNine;

    /**
     * Only stores the references. All lookups and null checks happen in bind before this runs.
     */
    private HomeToolbarBinding(@NonNull View rootView, @NonNull ConstraintLayout constraintRoot,
            @NonNull ImageView iconFirst, @NonNull ImageView iconSecond,
            @NonNull ImageView iconThird, @NonNull ImageView iconFourth, @NonNull ImageView iconFifth,
            @NonNull ImageView iconSixth, @NonNull ImageView iconSeventh,
            @NonNull ImageView iconEighth, @NonNull ImageView iconNinth, @NonNull TextView labelText,
            @NonNull View separatorOne, @NonNull View separatorTwo, @NonNull View separatorThree,
            @NonNull View separatorFour, @NonNull View separatorFive, @NonNull View separatorSix,
            @NonNull View separatorSeven, @NonNull View separatorEight, @NonNull View separatorNine) {
        this.rootView = rootView;
        this.constraintRoot = constraintRoot;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.iconSixth = iconSixth;
        this.iconSeventh = iconSeventh;
        this.iconEighth = iconEighth;
        this.iconNinth = iconNinth;
        this.labelText = labelText;
        this.separatorOne = separatorOne;
        this.separatorTwo = separatorTwo;
        this.separatorThree = separatorThree;
        this.separatorFour = separatorFour;
        this.separatorFive = separatorFive;
        this.separatorSix = separatorSix;
        this.separatorSeven = separatorSeven;
        this.separatorEight = separatorEight;
        this.separatorNine = separatorNine;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the view given to bind. A binding made by inflate therefore returns the caller's
        // parent, which may hold other children besides the toolbar views.
        return rootView;
    }

    /**
     * A parent is required. The toolbar views are attached to it, and it serves as the root that
     * bind searches from.
     */
    @NonNull
    public static HomeToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is checked explicitly here so that a null parent fails with a message naming
        // it. Otherwise the failure would come later from inflate or bind.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null parent attaches the inflated views to that
        // parent. That is why the following bind on the parent can find them.
        inflater.inflate(Layouts.home_toolbar, parent);
        // Binding from the parent rather than the inflated result means lookups cover every child
        // of the parent. A view elsewhere under the parent that reuses one of these IDs could be
        // matched instead.
        return bind(parent);
    }

    /**
     * Checks the IDs in a fixed order: constraint root, icons first to ninth, the label, then
     * separators one to nine. It builds the binding only if every lookup succeeds, and otherwise
     * throws for the first ID not found.
     */
    @NonNull
    public static HomeToolbarBinding bind(@NonNull View rootView) {
        // Always holds the ID of the most recent lookup, so when a lookup returns null it is still
        // the ID that failed and can be used in the error message.
        int id;
        // The labelled block lets any failed check fall through to one shared error path after the
        // block, instead of repeating the throw at every nesting level.
        missingId: {
            id = ViewIds.constraint_root;
            // The lookup searches the children under rootView. A view whose ID matches but has
            // another type raises ClassCastException at this cast instead of reaching the
            // missing-ID error.
            ConstraintLayout constraintRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            // Each nested check guards the next lookup, so the search stops at the first null. For
            // example, if icon_third is absent, icon_fourth onward are never looked up.
            if (constraintRoot != null) {
                id = ViewIds.icon_first;
                ImageView iconFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (iconFirst != null) {
                    id = ViewIds.icon_second;
                    ImageView iconSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconSecond != null) {
                        id = ViewIds.icon_third;
                        ImageView iconThird = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (iconThird != null) {
                            id = ViewIds.icon_fourth;
                            ImageView iconFourth = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (iconFourth != null) {
                                id = ViewIds.icon_fifth;
                                ImageView iconFifth = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (iconFifth != null) {
                                    id = ViewIds.icon_sixth;
                                    ImageView iconSixth = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (iconSixth != null) {
                                        id = ViewIds.icon_seventh;
                                        ImageView iconSeventh = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (iconSeventh != null) {
                                            id = ViewIds.icon_eighth;
                                            ImageView iconEighth = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (iconEighth != null) {
                                                id = ViewIds.icon_ninth;
                                                ImageView iconNinth = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (iconNinth != null) {
                                                    id = ViewIds.label_text;
                                                    TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (labelText != null) {
                                                        id = ViewIds.separator_one;
                                                        View separatorOne = ViewBindings.findChildViewById(rootView, id);
                                                        if (separatorOne != null) {
                                                            id = ViewIds.separator_two;
                                                            View separatorTwo = ViewBindings.findChildViewById(rootView, id);
                                                            if (separatorTwo != null) {
                                                                id = ViewIds.separator_three;
                                                                View separatorThree = ViewBindings.findChildViewById(rootView, id);
                                                                if (separatorThree != null) {
                                                                    id = ViewIds.separator_four;
                                                                    View separatorFour = ViewBindings.findChildViewById(rootView, id);
                                                                    if (separatorFour != null) {
                                                                        id = ViewIds.separator_five;
                                                                        View separatorFive = ViewBindings.findChildViewById(rootView, id);
                                                                        if (separatorFive != null) {
                                                                            id = ViewIds.separator_six;
                                                                            View separatorSix = ViewBindings.findChildViewById(rootView, id);
                                                                            if (separatorSix != null) {
                                                                                id = ViewIds.separator_seven;
                                                                                View separatorSeven = ViewBindings.findChildViewById(rootView, id);
                                                                                if (separatorSeven != null) {
                                                                                    id = ViewIds.separator_eight;
                                                                                    View separatorEight = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (separatorEight != null) {
                                                                                        id = ViewIds.separator_nine;
                                                                                        View separatorNine = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (separatorNine != null) {
                                                                                            // Reached only when all twenty lookups returned
                                                                                            // non-null, the one path that leaves the method
                                                                                            // normally.
                                                                                            return new HomeToolbarBinding(rootView, constraintRoot,
                                                                                                    iconFirst, iconSecond, iconThird, iconFourth, iconFifth,
                                                                                                    iconSixth, iconSeventh, iconEighth, iconNinth, labelText,
                                                                                                    separatorOne, separatorTwo, separatorThree, separatorFour,
                                                                                                    separatorFive, separatorSix, separatorSeven, separatorEight,
                                                                                                    separatorNine);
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
            // Reached only when some check failed. It leaves id set to the ID whose lookup
            // returned null.
            break missingId;
        }
        // Turns the numeric ID into its resource name for the message. If id is not a known
        // resource, getResourceName throws its own Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, with icon_third absent the message is "Missing required view with ID: "
        // followed by that ID's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
