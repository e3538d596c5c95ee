/*
 * Declares the provider contract for purchased-book lookups and downloads. Download info, covers
 * and EPUB batch data come back asynchronously through PurchaseCallback. The chapter-download
 * methods return nothing and instead take a DownNode or a DownloadListener2.
 */
package app.book.service;

import androidx.lifecycle.LifecycleOwner;

import com.torbedor.router.api.IProvider;

import info.DownloadUrlInfo;
import info.EpubBatchInfo;
import app.download.callback.DownloadListener2;
import download.node.DownNode;

public interface BookPurchaseService extends IProvider {

    void getPurchasedInfo(int bookId, PurchaseCallback<DownloadUrlInfo> callback);
    void getCover(int bookId, PurchaseCallback<String> callback);
    void downloadChapCache(int bookId, int chapId, DownNode node);
    void getEpubBatchDownInfo(DownNode node, PurchaseCallback<EpubBatchInfo> callback);
    void downloadChap(final int chapId, final int serialId, String mnChapURL, LifecycleOwner owner, final DownloadListener2 downloadListener);


    interface PurchaseCallback<T> {
        void onSuccess(T result);
        void onFail();
    }
}
