package com.torbedor.readFunc.drm;

/**
 * Why a chapter's DRM token could not be had: no network, too many retries, the server refused,
 * the server time is unknown, or anything else.
 */
public enum DrmError {
    NetInvalid,
    RetryMuchTimes,
    ServiceFail,
    TimeStampInvalid,
    Unknown
}
