package com.torbedor.component.reader.impl.note.idea;

import java.io.Serializable;

/**
 * A note written on a paragraph, stored by ParagraphIdeaDao and tied to its highlight row through
 * notesId: where it sits (chapter, paragraph and offset in it) and the book's content version.
 */
public class ParagraphIdeaBean implements Serializable {

    public int bookId;
    public long notesId;
    public int noteType;
    public int chapterId;
    public String chapterName;
    public double paragraphId;
    public int paragraphOffset;
    public int versionId;
    public int floor;
}
