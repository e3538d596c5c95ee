/*
 * Declares the configuration a download component reads from its host: the default HTTP method and
 * headers, the storage root and endpoint URLs. It also declares hooks to append files, add URL
 * parameters and sign request parameters.
 */
package app.book.service;

import android.content.Context;

import com.torbedor.router.api.IProvider;

import java.util.HashMap;

public interface DownloadConfig extends IProvider {

    String getDefHttpMethod();

    HashMap<String, String> getDefHttpHeaders();

    String getRootDirName();

    Context getApplicationContext();

    String getChapListUrl();

    String getEpubZipDownloadUrl();

    String getEpubHeadDownloadUrl();

    String getEpubResDownloadUrl();

    int getSerialEpubPubResVersion(String filePath);

    boolean appendEpubFile(String filePath,String fileName);

    boolean appendChapFile(String filePath, String fileName, int mChapIndex);

    String appendURLParam(String url);

    HashMap<String, String> sign(String mUrl, HashMap<String, String> mJsonMapParams);
}
