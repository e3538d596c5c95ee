/*
 * Adapts a native byte stream, identified by a long handle, to java.io.InputStream by passing that
 * handle to a matching native method for each operation. Native read reports end of stream by
 * returning 0, and both read overloads turn that into -1. The handle is released only on
 * finalization, not by close.
 */
package com.torbedor.iReader.JNI.util;

import java.io.IOException;
import java.io.InputStream;

public class JNIInputStream extends InputStream {
    /**
     * One-byte buffer reused by every single-byte read, so no array is allocated per call.
     */
    private byte[]			mChar;
    private long			mHandle;

    /* open打开 */
    private static native boolean open(long mHandle, String path);
    /* 创建对象IO句柄 */
    private static native long createHandle();
    /* release回收对象IO*/
    private static native void releaseHandle(long mHandle);

    public JNIInputStream(long mHandle) {
        this.mChar = new byte[1];
        this.mHandle = mHandle;
    }

    public int available() throws IOException {
        return available(this.mHandle);
    }

    private native int available(long handle);

    public void close() throws IOException {
        close(this.mHandle);
    }

    private native void close(long handle);

    protected void finalize() throws Throwable {
        super.finalize();
        releaseHandle(this.mHandle);
    }


    public boolean markSupported() {
        return true;
    }

    public void mark(int readlimit) {
        mark(this.mHandle, readlimit);
    }

    private native void mark(long handle, int readlimit);

    public int read() throws IOException {
        // Masking with 255 maps the signed byte into 0..255, so a byte of -1 comes back as 255 and
        // is never mistaken for end of stream.
        if (read(this.mHandle, this.mChar, 0, 1) == 0)
            return -1;
        else
            return this.mChar[0] & 255;
    }

    private native int read(long handle, byte[] buffer, int offset, int length);

    public synchronized void reset() throws IOException {
        reset(this.mHandle);
    }

    private native void reset(long handle);

    public long skip(long byteCount) throws IOException {
        return skip(this.mHandle, byteCount);
    }

    private native long skip(long handle, long byteCount);

    public int read(byte[] b, int off, int len) throws IOException {
        // A zero-length request returns before reaching native code, whose 0 would otherwise be
        // reported as end of stream.
        if (len == 0) {
            return 0;
        }
        int ret = read(this.mHandle, b, off, len);
        if (ret == 0) {
            return -1;
        } else {
            return ret;
        }
    }

}
