// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.highlight;

import android.graphics.RectF;

/**
 * One line of one highlight, handed to ICoreDrawCallback.drawBeforeRend/drawAfterRend.
 * lineState: bit 1 = first line of the mark, bit 4 = last line of the mark.
 */
public class MarkRenderDrawParam {
    public int lineState;
    public int markType;
    public int chapterIndex;
    public int paragraphID;
    public int paragraphSrcOffset;
    public long markId;
    public RectF markRect = new RectF();
    public RectF lineRect = new RectF();
}
