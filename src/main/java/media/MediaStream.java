package media;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A book's resource stream as a book hands it out ({@code getMediaStream()}): answers whether the book is
 * open, and writes the resource a {@code uri} names (its {@code path} query parameter) to an output,
 * the bytes from {@code start} to {@code end} when {@code start >= 0}, else the whole resource.
 */
public interface MediaStream {

    boolean isOpen();

    boolean writeStream(OutputStream output, String uri, int start, int end) throws IOException;

    boolean acceptRange();
}
