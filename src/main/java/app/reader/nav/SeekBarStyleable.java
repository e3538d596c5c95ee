/*
 * Re-exports the styleable entries used to read XML attributes: two attribute arrays from
 * R.styleable, and for each array the index of every attribute in it. Code passes an array to
 * obtainStyledAttributes, then reads each value from the returned TypedArray at the matching index
 * field.
 */
package app.reader.nav;

import com.torbedor.valrovel.R;

/**
 * Styleable resource ids, read from the generated R.
 */
public final class SeekBarStyleable {
    /**
     * The array field refers to the same int[] object as R.styleable.ExpandableTextView. Java
     * copies the reference, not the contents, so changing an element here changes it in R as well.
     */
    public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
    /**
     * Each ExpandableTextView_ field is a position within the ExpandableTextView array, not a
     * resource id. It only has meaning with a TypedArray obtained from that array.
     */
    public static final int ExpandableTextView_collapseDrawable = R.styleable.ExpandableTextView_collapseDrawable;
    public static final int ExpandableTextView_expandDrawable = R.styleable.ExpandableTextView_expandDrawable;
    public static final int ExpandableTextView_expanded = R.styleable.ExpandableTextView_expanded;
    public static final int ExpandableTextView_maxCollapsedLines = R.styleable.ExpandableTextView_maxCollapsedLines;
    public static final int ExpandableTextView_text = R.styleable.ExpandableTextView_text;
    public static final int ExpandableTextView_textColor = R.styleable.ExpandableTextView_textColor;
    public static final int ExpandableTextView_textSize = R.styleable.ExpandableTextView_textSize;
    /**
     * The SeekBarView_ indices below pair with this array in the same way. Using one of them with
     * the ExpandableTextView array would read whichever attribute sits at that position there.
     */
    public static final int[] SeekBarView = R.styleable.SeekBarView;
    public static final int SeekBarView_bgAlpha = R.styleable.SeekBarView_bgAlpha;
    public static final int SeekBarView_bgColor = R.styleable.SeekBarView_bgColor;
    public static final int SeekBarView_bgHeight = R.styleable.SeekBarView_bgHeight;
    public static final int SeekBarView_fgAlpha = R.styleable.SeekBarView_fgAlpha;
    public static final int SeekBarView_fgColor = R.styleable.SeekBarView_fgColor;
    public static final int SeekBarView_fgHeight = R.styleable.SeekBarView_fgHeight;
    public static final int SeekBarView_showThumbText = R.styleable.SeekBarView_showThumbText;
    public static final int SeekBarView_startPointAlpha = R.styleable.SeekBarView_startPointAlpha;
    public static final int SeekBarView_startPointColor = R.styleable.SeekBarView_startPointColor;
    public static final int SeekBarView_thumbOverlayAlpha = R.styleable.SeekBarView_thumbOverlayAlpha;
    public static final int SeekBarView_thumbOverlayColor = R.styleable.SeekBarView_thumbOverlayColor;
    public static final int SeekBarView_thumbShadowAlpha = R.styleable.SeekBarView_thumbShadowAlpha;
    public static final int SeekBarView_thumbShadowColor = R.styleable.SeekBarView_thumbShadowColor;
    public static final int SeekBarView_thumbStrokeAlpha = R.styleable.SeekBarView_thumbStrokeAlpha;
    public static final int SeekBarView_thumbStrokeColor = R.styleable.SeekBarView_thumbStrokeColor;
    public static final int SeekBarView_thumbStrokeWidth = R.styleable.SeekBarView_thumbStrokeWidth;
}
