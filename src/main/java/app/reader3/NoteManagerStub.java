/*
 * Offers a note manager for Highlight that stores nothing: adding a note is ignored, counts are
 * zero and lookups find nothing.
 */
package app.reader3;

import androidx.annotation.NonNull;

import com.torbedor.component.reader.api.INoteManagerProvider;
import com.torbedor.iReader.JNI.highlight.MarkRenderDrawParam;

import java.util.ArrayList;

import app.reader4.Book2;
import app.reader4.Highlight;

/**
 * 笔记相关
 */
public class NoteManagerStub implements INoteManagerProvider<Highlight> {
    @Override
    public void init(@NonNull Book2 bookInfo) {
    }

    @Override
    public int getNoteInfoNum(@NonNull MarkRenderDrawParam item, @NonNull NoteInfoType state) {
        return 0;
    }

    @Override
    public void addNote(Highlight bookNote) {
    }

    @NonNull
    @Override
    public ArrayList<Highlight> getNoteList() {
        // Builds a fresh empty list on each call, so changes a caller makes to it are not seen by
        // the next call.
        return new ArrayList<>();
    }

    @Override
    public Highlight getNote(long key) {
        return null;
    }
}
