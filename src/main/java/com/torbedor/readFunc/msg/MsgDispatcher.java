package com.torbedor.readFunc.msg;

/**
 * Hands messages to the observers added to it. O is what an observer's lifetime is bound to.
 * A sticky message is kept and handed to observers added later with sticky set.
 */
public interface MsgDispatcher<T, D, O> {

    void postMsg(T msgKey, D msgData, boolean sticky);

    void addObserve(O owner, MsgObserver<T, D> observer, boolean sticky);

    void removeObserver(MsgObserver<T, D> observer);
}
