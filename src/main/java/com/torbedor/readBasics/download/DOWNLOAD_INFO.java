/*
 * Serializable record of one download: target path, working file path, URL, byte counts, status
 * and a percentage. The constructor either resumes from an existing working file or starts over by
 * deleting it. Static helpers turn byte counts into a one-decimal percentage capped below 100, or
 * into a fraction from 0 to 1.
 */
package com.torbedor.readBasics.download;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.device.FileUtils;

public class DOWNLOAD_INFO implements Serializable {

    private static final long serialVersionUID = -7571718977005301947L;

    /**
     * US symbols force '.' as the decimal separator, so the formatted text parses back with
     * Double.parseDouble under any default locale.
     */
    private static final DecimalFormat progressFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

    public String filePathName;
    public String mDownloadURL;
    public String mTmpFilePath;
    public long fileTotalSize;
    public long fileCurrSize;
    public long downloadSize;
    public int downloadStatus;
    /**
     * 当前下载百分比，范围： 0 到 100
     */
    public double mPercentage;
    public boolean isRange;
    public boolean isCreateTmp;

    public DOWNLOAD_INFO(String filename, String downloadURL, int size, boolean isRange, boolean createTmp) {
        this.filePathName = "";
        this.isRange = isRange;
        this.isCreateTmp = createTmp;
        this.mDownloadURL = downloadURL;
        this.filePathName = filename;
        this.fileTotalSize = size;
        this.downloadStatus = 0;
        // With createTmp, the working file is the target path plus ".tmp"; otherwise it is the
        // target itself.
        if (createTmp) {
            filename = createTmpPathName(filename);
        }
        this.mTmpFilePath = filename;
        // Range mode resumes by counting the bytes already in the working file as downloaded, so
        // 400 of 1000 gives 40.0. Without range mode, the working file is deleted and the counters
        // start at 0.
        if (this.isRange) {
            int tmpFileLen = (int) FileUtils.getSize(filename);
            this.fileCurrSize = tmpFileLen;
            this.downloadSize = tmpFileLen;
            this.mPercentage = createProgress(this.fileTotalSize, this.downloadSize);
            return;
        }
        this.fileCurrSize = 0;
        this.mPercentage = 0.0d;
        this.downloadSize = 0;
        FileUtils.delete(filename);
    }

    public static double createProgress(long allsize, long currentsize) {
        return createProgress(null, allsize, currentsize);
    }

    public static double createProgress(DOWNLOAD_INFO download_info, long allsize, long currentsize) {
        if (allsize == 0) {
            return 0.0d;
        }

        double progress = (double) currentsize / allsize;
        // The ratio is capped at 0.99 so the percentage tops out at 99.0 until the status marks
        // completion. For example, 123 of 1000 formats as 12.3, and 999 of 1000 (0.999) is capped
        // to 99.0.
        if (progress >= 0.99) {
            progress = 0.99d;
        }
        try {
            return Double.parseDouble(progressFormat.format(progress * 100));
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0D;
        }
    }

    /**
     * Returns a fraction rather than a percentage, capped at 1.0, and 0 when the total is 0.
     */
    public static double createDownloadProgress(long allsize, long currentsize) {
        if (allsize == 0) {
            return 0.0d;
        }
        double progress = (double) currentsize / allsize;
        if (progress >= 1.0) {
            return 1.0D;
        }
        return progress;
    }

    public static String createTmpPathName(String fileSourcePath) {
        return fileSourcePath + ".tmp";
    }

    public double getDownloadProgress() {
        // A finished status reports 1.0, whatever the byte counts say.
        return this.downloadStatus == Download.STATUS_FINISH ? 1.0D : (double) 1 * createDownloadProgress(this.fileTotalSize, this.downloadSize);
    }

    public void reset() {
        this.mPercentage = 0.0d;
        this.downloadSize = 0;
        this.fileCurrSize = 0;
        this.downloadStatus = 0;
        // The total is cleared too, so progress reads 0 until a new total is recorded.
        this.fileTotalSize = 0;
        try {
            File deleteFile = new File(this.filePathName);
            File deleteTmpFile = new File(mTmpFilePath);
            // Both files are removed right away, so no partial data outlives the reset.
            deleteFile.delete();
            deleteTmpFile.delete();
        } catch (Exception e) {
        }
    }
}
