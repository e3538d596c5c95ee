package com.torbedor.readFunc.fee.manager;

import com.torbedor.readFunc.msg.MsgObserver;

/**
 * FeeManager posts every result it dispatches, ORDER included, to these observers.
 */
public interface FeeObserver<R extends AbsFeeResult, I extends AbsFeeIntent> extends MsgObserver {
    /**
     * 回调给 观察者
     *
     * @param sender 计费结果
     * @param tag    Msg 的tag
     * @param extras AbsFeeIntent
     */
    @Override
    void update(Object sender, String tag, Object extras);
}
