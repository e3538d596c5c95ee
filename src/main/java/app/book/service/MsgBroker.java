/*
 * Exposes the MsgDispatcher contract as an IProvider. It redeclares posting, sticky observing and
 * observer removal with the same signatures, adding nullness annotations for owner and observer.
 */
package app.book.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.readFunc.msg.MsgDispatcher;
import com.torbedor.readFunc.msg.MsgObserver;
import com.torbedor.router.api.IProvider;

public interface MsgBroker<T, D, O> extends MsgDispatcher<T, D, O>, IProvider {

    @Override
    void postMsg(T msgKey, D msgData, boolean sticky);

    @Override
    void addObserve(@Nullable O owner, MsgObserver<T, D> observer, boolean sticky);

    @Override
    void removeObserver(@NonNull MsgObserver<T, D> observer);
}
