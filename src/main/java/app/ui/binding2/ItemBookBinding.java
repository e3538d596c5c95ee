/*
 * Binds the item_book layout: a ConstraintLayout root with 25 required children, among them
 * fourteen TextViews, a ShapeableImageView cover, an ExpandableTextView and a ScrollSingleLayout.
 * bind looks up every child by id in one fixed order and creates the holder only after all of them
 * are found. Every public field is therefore non-null for as long as the binding exists. The
 * inflate overloads inflate the layout and hand its root to bind. The lookup order in bind differs
 * from the constructor's parameter order, most visibly for header and footer, so both lists must
 * be edited when a view is added or removed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.eva.readUI.ui.view.ExpandableTextView;
import com.torbedor.eva.readUI.ui.view.ScrollSingleLayout;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class ItemBookBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout, and it is what getRoot returns.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Looked up first in bind, so a layout missing book_title fails before any other view is
     * checked.
     */
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView author;
    @NonNull
    public final TextView category;
    @NonNull
    public final TextView progress;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView price;
    /**
     * Second lookup in bind. A view with id book_cover that is not a ShapeableImageView fails with
     * ClassCastException at its assignment rather than with the missing-view exception.
     */
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView cover;
    /**
     * Searched 22nd of 25, although the constructor takes it as its sixth view parameter. The
     * error for a missing footer therefore appears only after the info panel has been found.
     */
    @NonNull
    public final ConstraintLayout footer;

    /**
     * The fields from here down are declared on single lines but follow the same rule as those
     * above: bind sets each one to a non-null child, or throws before an instance exists.
     */
    @NonNull public final TextView wordCount;
    @NonNull public final TextView rating;
    @NonNull public final TextView updateTime;
    @NonNull public final TextView chapterCount;
    @NonNull public final TextView source;
    @NonNull public final TextView status;
    @NonNull public final TextView sortOrder;
    @NonNull public final ConstraintLayout infoPanel;
    @NonNull public final ConstraintLayout detailPanel;
    /**
     * Looked up fifth, right after subtitle, yet passed to the constructor as the 22nd view
     * argument, the mirror of footer's position.
     */
    @NonNull public final ConstraintLayout header;
    @NonNull public final ConstraintLayout menuPanel;
    @NonNull public final LinearLayout tagsRow;
    @NonNull public final LinearLayout statsRow;
    @NonNull public final LinearLayout actionBar;
    /**
     * Typed to ScrollSingleLayout, so the element carrying book_scroll_container must be that
     * class or a subclass, or the assignment in bind fails.
     */
    @NonNull public final ScrollSingleLayout scrollContainer;
    /**
     * Third lookup, after title and cover; its class must match ExpandableTextView for the same
     * reason.
     */
    @NonNull public final ExpandableTextView description;
    @NonNull public final TextView label;

    private ItemBookBinding(@NonNull ConstraintLayout root, @NonNull TextView title, @NonNull com.google.android.material.imageview.ShapeableImageView cover, @NonNull ExpandableTextView description, @NonNull TextView subtitle, @NonNull TextView author, @NonNull ConstraintLayout footer, @NonNull TextView category, @NonNull LinearLayout tagsRow, @NonNull LinearLayout statsRow, @NonNull TextView wordCount, @NonNull TextView rating, @NonNull TextView updateTime, @NonNull TextView progress, @NonNull TextView chapterCount, @NonNull TextView source, @NonNull TextView status, @NonNull TextView price, @NonNull TextView sortOrder, @NonNull ScrollSingleLayout scrollContainer, @NonNull LinearLayout actionBar, @NonNull ConstraintLayout infoPanel, @NonNull ConstraintLayout header, @NonNull ConstraintLayout menuPanel, @NonNull TextView label, @NonNull ConstraintLayout detailPanel) {
        this.root = root;
        this.title = title;
        this.cover = cover;
        this.description = description;
        this.subtitle = subtitle;
        // The assignment order here differs from the parameter order but has no effect. Each field
        // receives the argument of the same name.
        this.header = header;
        this.author = author;
        this.category = category;
        this.tagsRow = tagsRow;
        this.statsRow = statsRow;
        this.wordCount = wordCount;
        this.rating = rating;
        this.updateTime = updateTime;
        this.progress = progress;
        this.chapterCount = chapterCount;
        this.source = source;
        this.status = status;
        this.price = price;
        this.sortOrder = sortOrder;
        this.scrollContainer = scrollContainer;
        this.actionBar = actionBar;
        this.infoPanel = infoPanel;
        this.footer = footer;
        this.menuPanel = menuPanel;
        this.label = label;
        this.detailPanel = detailPanel;
    }

    /**
     * Returns the exact view handed to bind. After inflate this is the freshly inflated layout,
     * never the parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemBookBinding bind(@NonNull View rootView) {
        // Twenty-five lookups run in a fixed sequence, each nested in the null check of the one
        // before. id is reassigned before every lookup, so when the sequence stops, id names the
        // first view that was not found. Example: if the first four succeed and book_header is
        // absent, the fifth check fails and the exception reports book_header, while later views
        // such as book_author are never searched.
        int id = BarTitleRes.book_title;
        // findChildViewById searches the children of rootView rather than matching rootView
        // itself, and returns null on no match. Its generic return type means the cast to the
        // declared type happens at this assignment.
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = BarTitleRes.book_cover;
            com.google.android.material.imageview.ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover != null) {
                id = BarTitleRes.book_description;
                ExpandableTextView description = ViewBindings.findChildViewById(rootView, id);
                if (description != null) {
                    id = BarTitleRes.book_subtitle;
                    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = BarTitleRes.book_header;
                        // header is searched here, fifth, not where the constructor expects it.
                        // Moving this step changes which id an error reports, but not the result
                        // when all views exist.
                        ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
                        if (header != null) {
                            id = BarTitleRes.book_author;
                            TextView author = ViewBindings.findChildViewById(rootView, id);
                            if (author != null) {
                                id = BarTitleRes.book_category;
                                TextView category = ViewBindings.findChildViewById(rootView, id);
                                if (category != null) {
                                    id = BarTitleRes.book_tags_row;
                                    LinearLayout tagsRow = ViewBindings.findChildViewById(rootView, id);
                                    if (tagsRow != null) {
                                        id = BarTitleRes.book_stats_row;
                                        LinearLayout statsRow = ViewBindings.findChildViewById(rootView, id);
                                        if (statsRow != null) {
                                            id = BarTitleRes.book_word_count;
                                            TextView wordCount = ViewBindings.findChildViewById(rootView, id);
                                            if (wordCount != null) {
                                                id = BarTitleRes.book_rating;
                                                TextView rating = ViewBindings.findChildViewById(rootView, id);
                                                if (rating != null) {
                                                    id = BarTitleRes.book_update_time;
                                                    TextView updateTime = ViewBindings.findChildViewById(rootView, id);
                                                    if (updateTime != null) {
                                                        id = BarTitleRes.book_progress;
                                                        TextView progress = ViewBindings.findChildViewById(rootView, id);
                                                        if (progress != null) {
                                                            id = BarTitleRes.book_chapter_count;
                                                            TextView chapterCount = ViewBindings.findChildViewById(rootView, id);
                                                            if (chapterCount != null) {
                                                                id = BarTitleRes.book_source;
                                                                TextView source = ViewBindings.findChildViewById(rootView, id);
                                                                if (source != null) {
                                                                    id = BarTitleRes.book_status;
                                                                    TextView status = ViewBindings.findChildViewById(rootView, id);
                                                                    if (status != null) {
                                                                        id = BarTitleRes.book_price;
                                                                        TextView price = ViewBindings.findChildViewById(rootView, id);
                                                                        if (price != null) {
                                                                            id = BarTitleRes.book_sort_order;
                                                                            TextView sortOrder = ViewBindings.findChildViewById(rootView, id);
                                                                            if (sortOrder != null) {
                                                                                id = BarTitleRes.book_scroll_container;
                                                                                ScrollSingleLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                if (scrollContainer != null) {
                                                                                    id = BarTitleRes.book_action_bar;
                                                                                    LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (actionBar != null) {
                                                                                        id = BarTitleRes.book_info_panel;
                                                                                        ConstraintLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (infoPanel != null) {
                                                                                            id = BarTitleRes.book_footer;
                                                                                            ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (footer != null) {
                                                                                                id = BarTitleRes.book_menu_panel;
                                                                                                ConstraintLayout menuPanel = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (menuPanel != null) {
                                                                                                    id = BarTitleRes.book_label;
                                                                                                    TextView label = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (label != null) {
                                                                                                        id = BarTitleRes.book_detail_panel;
                                                                                                        // Last check. Entering its body means all 25
                                                                                                        // children were found.
                                                                                                        ConstraintLayout detailPanel = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (detailPanel != null) {
                                                                                                            // The root is cast to ConstraintLayout only here,
                                                                                                            // after every child was found. A root of another
                                                                                                            // type that has all the children fails with
                                                                                                            // ClassCastException at this point.
                                                                                                            return new ItemBookBinding((ConstraintLayout) rootView, title, cover, description, subtitle, author, footer, category, tagsRow, statsRow, wordCount, rating, updateTime, progress, chapterCount, source, status, price, sortOrder, scrollContainer, actionBar, infoPanel, header, menuPanel, label, detailPanel);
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
        // Shared failure path for all 25 checks. getResourceName turns the remembered id into a
        // readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemBookBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root's layout_ attributes are not
        // turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because LayoutInflater would
        // otherwise return the parent, and bind would search and cast the wrong view. parent is
        // still passed so the root's layout params are built for it.
        View root = inflater.inflate(LayoutIds.item_book, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
