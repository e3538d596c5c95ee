/*
 * Holds one book note record as public fields, each with a plain setter. setID writes noteId,
 * while setBookID writes the owning bookId.
 */
package app.reader4;

public class BookNote {
    public long noteId;
    public long bookId;
    public long date;
    public String position;
    public String summary;
    public float percent;
    public int style;

    public void setID(long id) {
        this.noteId = id;
    }

    public void setBookID(long id) {
        this.bookId = id;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setPositon(String position) {
        this.position = position;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setStyle(int style) {
        this.style = style;
    }

}
