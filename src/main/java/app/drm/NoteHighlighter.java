/*
 * Specializes the reader highlighter for Highlight items, adding no behavior.
 */
package app.drm;

import app.reader4.Highlight;

import com.torbedor.component.reader.impl.note.highlight.HighLighter;

public class NoteHighlighter extends HighLighter<Highlight> {

}
