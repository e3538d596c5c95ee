/*
 * Declares the provider contract for persisting downloaded books, whole or by chapter, from a
 * DownNode. It also restores them, with each stored record reported back through a
 * BookQueryListener call.
 */
package app.book.service;

import com.torbedor.router.api.IProvider;

import java.util.HashMap;

import download.node.DownNode;

public interface DownloadBookService extends IProvider {
    void saveBook(DownNode mDownNode);
    void saveChapBook(DownNode mDownNode);
    void restoreDownloadBooks(BookQueryListener listener);

    interface BookQueryListener{
        void findBook(int bookTypeFrom, String bookUid, String bookName, int downLoadState, HashMap<String, Object> params);

        void findChapBook(int bookTypeFrom, String chapId, String bookUid, String fileName, HashMap<String, Object> params);
    }

}
