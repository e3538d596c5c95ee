package drm;

/**
 * Hears the DRM server's time stamp, which the reader's DRM check needs: onComplete with the time
 * stamp, or onError when it could not be fetched.
 */
public interface DrmTimeStampListener {
    void onComplete(String timeStamp);

    void onError(String data);
}
