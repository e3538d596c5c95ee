/*
 * Reader for locally stored books of default type 5. openBookCore opens the file with a DRM token
 * when one has been downloaded for the book and records the result as the open-fail reason. If
 * bookItem has no cover yet, it reuses or extracts one. openPosition then copies the book detail
 * into bookItem and inserts the cover pages, plus a full-book download page when isZYEpubTrail
 * holds in the UI core. getMediaStream serves resources from the open book as ranged or whole
 * responses.
 */
package reader;

import android.net.Uri;

import com.torbedor.iReader.JNI.core;
import com.torbedor.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.device.FileUtils;
import app.path.AppPathUtil;
import app.reader.BookUICore;
import app.reader4.BookDetail;

import media.MediaStream;
import media.MediaUtils;

public class LocalBook extends AbstractBookReader {
    protected InputStream resourceStream;

    public LocalBook(String fpath) {
        super(fpath);
    }

    private String getDrmTokenPath() {
        // With fileType 0, the book id comes from the file's detail and is stored back into
        // fileType. With no detail or an id of 0, no token path is returned.
        if (bookItem.fileType == 0) {
            BookDetail detail = BookUICore.getFileBookProperty(bookItem.filePath);
            if (detail == null || detail.getBookId() == 0) {
                return null;
            }

            if (detail.getBookId() != 0) {
                bookItem.fileType = detail.getBookId();
            }
        }

        String file = AppPathUtil.getDRMTokenDownloadPath(bookItem.fileType);
        // The token path is returned only when that file exists, so readCore.openBook gets null
        // when none was downloaded.
        if (FileUtils.isExist(file)) {
            return file;
        } else {
            return null;
        }
    }

    @Override
    protected int openBookCore() {
        int retCode = readCore.openBook(bookItem.filePath, getDrmTokenPath());
        // Cover work happens only when bookItem has no cover. An existing cover file is reused;
        // otherwise the core extracts one.
        if (bookItem.cover == null || "".equals(bookItem.cover)) {
            String coverName = AppPathUtil.getCoverPathName(bookItem.filePath);
            boolean isExist = new File(coverName).exists();

            if (!isExist) {
                // Extraction goes to a .tmp name that is renamed only after success, so the final
                // cover name appears only for a finished file. If the rename throws, the error is
                // logged and the cover stays unset.
                String tmpName = coverName + ".tmp";
                if (core.extractCover(bookItem.filePath, tmpName)) {
                    try {
                        FileUtils.rename(tmpName, coverName);
                        bookItem.cover = coverName;
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            } else {
                bookItem.cover = coverName;
            }
        }

        // The open result is kept as openFailReason as well as returned.
        openFailReason = retCode;
        return retCode;
    }

    @Override
    public MediaStream getMediaStream() {
        if (mediaStream == null) {
            mediaStream = new MediaStream() {

                @Override
                public boolean isOpen() {
                    return readCore.isBookOpened();
                }

                @Override
                public boolean writeStream(OutputStream output, String uri, int start, int end) throws IOException {
                    Uri srcUri = Uri.parse(uri);
                    String path = srcUri.getQueryParameter("path");

                    if (path == null || path.equals("")) {
                        MediaUtils.send404Response(output, uri);
                        return false;
                    }

                    byte[] buffer = new byte[10240];
                    String type = MediaUtils.getContentType(path);
                    int size, sendsize;

                    int pos = 0;
                    resourceStream = readCore.createResStream(path);
                    try {
                    int leftSize = resourceStream.available();

                    if (start >= 0) {
                        resourceStream.skip(start);

                        // end is clamped to the bytes available before the skip: with 1000
                        // available, start 200 and end 5000, 800 bytes are sent.
                        if (end > leftSize) {
                            end = leftSize;
                        }

                        sendsize = end - start;
                        MediaUtils.sendOkResponse(output, sendsize, type, start, end, resourceStream.available());
                        while (sendsize > 0) {
                            pos = resourceStream.read(buffer, 0, Math.min(buffer.length, sendsize));
                            output.write(buffer, 0, pos);
                            sendsize -= pos;
                        }
                        output.flush();
                        output.close();
                    } else {
                        sendsize = resourceStream.available();
                        MediaUtils.sendOkResponse(output, sendsize, type);
                        while (true) {
                            size = resourceStream.read(buffer);
                            if (size > 0) {
                                output.write(buffer, 0, size);
                            } else {
                                break;
                            }
                        }

                        output.flush();
                        output.close();
                    }
                    } finally {
                        // If createResStream gave no stream, skipping close lets the exception
                        // from the try block propagate instead of a second one from close.
                        if (resourceStream != null) {
                            resourceStream.close();
                        }
                    }
                    return false;
                }

                @Override
                public boolean acceptRange() {
                    return true;
                }
            };
        }
        return mediaStream;
    }

    @Override
    public boolean isZYEpub() {
        return bookProperty != null && bookProperty.isZYEpub();
    }

    @Override
    public boolean isZYEpubTrail() {
        return bookProperty != null && bookProperty.isZYEpubTrail();
    }

    @Override
    public boolean canBookRecomend() {
        return bookItem.isMagazine();
    }

    @Override
    public boolean openPosition() {
        if (readCore == null) {
            return false;
        }

        bookProperty = getBookProperty();
        BookDetail bookDetail = this.bookProperty;
        if (bookDetail != null) {
            bookItem.publisher = bookDetail.getBookAuthor();
            bookItem.name = bookDetail.getBookName();
            bookItem.fileType = bookDetail.getBookId();
            bookItem.rank = bookDetail.getBookType();
            // Besides the base fields, the magazine id, ZY book type and magazine name are copied,
            // the last two into bookType and coverUrl. lastChapter and status are then set to 0
            // and 1 before the item is persisted.
            bookItem.sortOrder = bookDetail.getBookMagazineId();
            bookItem.bookType = bookDetail.getZYBookType();
            bookItem.coverUrl = bookDetail.getBookMagazineName();
            bookItem.lastChapter = 0;
            bookItem.status = 1;
            bookItemProvider.updateBook(bookItem);
        }
        readCore.insertCover(1, AppPathUtil.getCoverDir() + "cover.xhtml");
        readCore.insertCover(2, AppPathUtil.getCoverDir() + "cover_vertical.xhtml");
        // isZYEpubTrail is true only with a non-null bookProperty, so bookDetail is set here. The
        // inserted page carries a book URL built from the book id.
        if (isZYEpubTrail() && isUICore()) {
            String url = "iReaderEpub://book?bookid=" + bookDetail.getBookId();
            String totalBookDown = AppPathUtil.getCoverDir();
            totalBookDown += "totalbookdown.xhtml";
            readCore.insertEpubDownload(totalBookDown, url);
        }
        initHighlightTable();

        return readCore.openPosition(openBookPosition, openByOnlineRead);
    }

    @Override
    public int getDefaultBookType() {
        return 5;
    }
}
