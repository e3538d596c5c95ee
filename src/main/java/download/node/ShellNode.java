/*
 * Placeholder node holding only a book id and status 128; its book path, chapter path and key are
 * all null.
 */
package download.node;

/**
 * 外壳节点
 *
 */
public class ShellNode extends DownNode {

    public ShellNode(int bookId) {
        this.bookId = bookId;
        downloadStatus = 128;
    }

    @Override
    public String getBookPathName() {
        return null;
    }

    @Override
    public String getChapPathName() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

}
