/*
 * Declares the provider contract for fetching chapter or whole-book tokens and a timestamp, with
 * results delivered through listeners. TokenListener separates an existing token, a new token
 * string and a failure of type T; loadChapToken alone returns synchronously, as raw bytes.
 */
package app.book.service;

import com.torbedor.router.api.IProvider;

public interface ChapTokenService<T> extends IProvider {

    void enableProgressDialog(boolean enable, String message);
    void getChapBookToken(int serialId, int chapId, boolean isShueSerial, TokenListener<T> bookTokenListener);
    void getFullBookToken(int bookId, boolean isBuySerial, TokenListener<T> bookTokenListener);
    void getTimeStamp(TimeStampListener listener);
    byte[] loadChapToken(int tokenType, int bookId);

    interface TokenListener<T> {
        void onExist();
        void onSuccess(String sToken);
        void onFail(T volleyError);
    }
    interface TimeStampListener{
        void onSuccess(String sTimeStamp);
        void onFail();
    }
}
