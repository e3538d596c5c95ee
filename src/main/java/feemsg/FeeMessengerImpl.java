/*
 * Keeps observers in a copy-on-write list and maps each observer added with an owner to that
 * owner. The last sticky key and data sit in three fields that are read and written only under the
 * instance lock. Delivery, sticky replay and lifecycle binding all go through runOnMain, because
 * observers are called on the main thread and androidx lifecycles expect to be observed from it.
 */
package feemsg;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.torbedor.readFunc.msg.MsgObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.book.service.MsgBroker;

/**
 * Messenger used by the fee manager and the download dispatchers: messages reach every observer
 * on the main thread (right away when posted from it). An observer added with an owner is dropped
 * when the owner is destroyed. A sticky message is kept, and an observer added with sticky set
 * gets the last one at once.
 */
public class FeeMessengerImpl<T, D> implements MsgBroker<T, D, LifecycleOwner> {

    /**
     * Shared by all instances; runOnMain posts to it only when called off the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Iteration walks a snapshot, so an observer removed while postMsg's loop runs still gets that
     * message.
     */
    private final CopyOnWriteArrayList<MsgObserver<T, D>> observers = new CopyOnWriteArrayList<>();
    /**
     * Holds only observers added with an owner; pairs leave when the owner is destroyed or the
     * observer is removed.
     */
    private final Map<MsgObserver<T, D>, LifecycleOwner> owners = new ConcurrentHashMap<>();
    private T stickyMsg;
    private D stickyData;
    /**
     * Tells "no sticky yet" apart from a sticky message whose key and data are null.
     */
    private boolean hasSticky;

    @Override
    public void postMsg(T msgKey, D msgData, boolean sticky) {
        if (sticky) {
            // All three fields change together under the lock, so addObserve never pairs a key
            // from one post with data from another.
            synchronized (this) {
                stickyMsg = msgKey;
                stickyData = msgData;
                hasSticky = true;
            }
        }
        // Each observer gets null as the middle argument; off the main thread, delivery happens
        // after postMsg returns.
        runOnMain(() -> {
            for (MsgObserver<T, D> observer : observers) {
                observer.update(msgKey, null, msgData);
            }
        });
    }

    @Override
    public void addObserve(@Nullable LifecycleOwner owner, MsgObserver<T, D> observer, boolean sticky) {
        // A repeated add returns here entirely, so it neither rebinds to a new owner nor replays
        // the sticky message.
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (owner != null) {
            owners.put(observer, owner);
            // If the owner is destroyed by the time this runs, bindToOwner drops the observer
            // again.
            runOnMain(() -> bindToOwner(owner, observer));
        }
        if (sticky) {
            final T msg;
            final D data;
            synchronized (this) {
                // Without a sticky message the observer stays registered and simply waits for the
                // next post.
                if (!hasSticky) {
                    return;
                }
                msg = stickyMsg;
                data = stickyData;
            }
            // Uses the values copied under the lock; from the main thread the replay runs before
            // addObserve returns.
            runOnMain(() -> observer.update(msg, null, data));
        }
    }

    @Override
    public void removeObserver(@NonNull MsgObserver<T, D> observer) {
        observers.remove(observer);
        owners.remove(observer);
    }

    /**
     * Adds the observers of another messenger to this one (used when one download node takes over
     * another).
     */
    public void addObservers(FeeMessengerImpl<T, D> other) {
        if (other == null || other == this) {
            return;
        }
        // Only this messenger gains observers; the other keeps its list and owners, and sticky
        // state is not carried over.
        List<MsgObserver<T, D>> copy = new ArrayList<>(other.observers);
        for (MsgObserver<T, D> observer : copy) {
            if (!observers.contains(observer)) {
                observers.add(observer);
                // The observer keeps the owner it had in the other messenger and gets a binding of
                // its own here.
                LifecycleOwner owner = other.owners.get(observer);
                if (owner != null) {
                    owners.put(observer, owner);
                    runOnMain(() -> bindToOwner(owner, observer));
                }
            }
        }
    }

    private void bindToOwner(LifecycleOwner owner, MsgObserver<T, D> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        // A destroyed lifecycle sends no further events, so a lifecycle observer added now would
        // never clean up; the observer is dropped at once.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            observers.remove(observer);
            // The two-argument remove drops the pair only while it still maps to this owner.
            owners.remove(observer, owner);
            return;
        }
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    observers.remove(observer);
                    owners.remove(observer, owner);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs inline, so delivery finishes before the caller
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
