package com.torbedor.readFunc.download.task.sub;

import com.torbedor.router.api.Router;

import java.nio.charset.StandardCharsets;

import app.book.service.ChapTokenService;
import app.device.FileUtils;
import app.path.AppPathUtil;

/**
 * Fetches the DRM token of one serialized-EPUB chapter from the DRM service
 * ("/reader/DrmServiceProviderImpl") and keeps it in the chapter's .zyesnext file, where the
 * reader reads it. With checkExist, a token file already there counts as done.
 */
public class SubDownTaskDrm extends AbsSubDownTask {

    private final int bookId;
    private final int chapId;
    private final boolean isTokenExpire;
    private final boolean checkExist;

    /**
     * @param chapId        0-based chapter index
     * @param isTokenExpire drop a cached token and ask the server again
     * @param checkExist    a token file already on disk counts as done
     */
    public SubDownTaskDrm(int downloadFlag, int bookId, int chapId, boolean isTokenExpire, boolean checkExist) {
        super(downloadFlag);
        this.bookId = bookId;
        this.chapId = chapId;
        this.isTokenExpire = isTokenExpire;
        this.checkExist = checkExist;
        this.chapIndex = chapId;
    }

    @Override
    public String getKey() {
        return "drm:" + bookId + "_" + chapId;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void run() {
        final String tokenPath = AppPathUtil.getSerializedEpubDrmExpandPath(bookId, chapId);
        if (checkExist && !isTokenExpire && FileUtils.isExist(tokenPath)) {
            notifySuccess();
            return;
        }
        Object provider = Router.getInstance().getProvider("/reader/DrmServiceProviderImpl");
        if (!(provider instanceof ChapTokenService)) {
            notifyFailed(new Exception("no drm service"), null);
            return;
        }
        ChapTokenService<Object> service = (ChapTokenService<Object>) provider;
        if (showProgressDialog) {
            service.enableProgressDialog(true, progressDialogMsg);
        }
        service.getChapBookToken(bookId, chapId, isTokenExpire, new ChapTokenService.TokenListener<Object>() {
            @Override
            public void onExist() {
                notifySuccess();
            }

            @Override
            public void onSuccess(String token) {
                if (cancelled) {
                    return;
                }
                if (token == null || !FileUtils.writeFile(token.getBytes(StandardCharsets.UTF_8), tokenPath)) {
                    notifyFailed(new Exception("drm token not saved, bid:" + bookId + ",cid:" + chapId), null);
                    return;
                }
                notifySuccess();
            }

            @Override
            public void onFail(Object extData) {
                notifyFailed(new Exception("drm token fail, bid:" + bookId + ",cid:" + chapId), extData);
            }
        });
    }
}
