/*
 * Callback contract for reporting progress data and then completion, with or without a final
 * value.
 */
package com.torbedor.eva.web.dsbridge;

public interface ProgressCallback<T> {
    void complete(T t);
    void setProgressData(T t);
    void complete();
}
