package com.torbedor.readFunc.msg;

/**
 * Receives a message of type T about data D; key names the sender's subject (a task key, a book
 * id), or is null.
 */
public interface MsgObserver<T, D> {
    void update(T msg, String key, D data);
}
