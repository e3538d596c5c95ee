/*
 * Runs billing requests one at a time on a dedicated handler thread and routes their results to
 * listeners and observers. startFee, cancelFee and order results are sent as messages to
 * FeeTaskHandler, and queue updates after a result are posted there too. A request goes to the fee
 * service, which passes the body it returns to the fee processor. The processor reports success,
 * failure or a needed order; an order goes to the registered OrderListener, whose callback sends
 * success or a cancel back into the queue. When a task ends, the next pending one starts, and
 * per-book auto-order flags and minimum fee chapter ids are also kept here.
 */
package com.torbedor.readFunc.fee.manager;

import app.book.service.FeeProcessor;
import app.book.service.FeeService;
import app.book.service.MsgBroker;
import app.reader4.Book2;
import fee.FeeHelper;
import feemsg.FeeMessengerImpl;
import app.reader3.BookItemProvider;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.SparseIntArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.torbedor.router.api.Router;
import com.torbedor.utils.LOG;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FeeManager implements FeeManagerApi {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile FeeManager instance;

    /**
     * Guards orderListener, which the lifecycle observer clears and onShowOrder reads.
     */
    private final Object lock = new Object();
    private BookItemProvider bookProvider;
    private MsgBroker feeMessenger;
    private FeeTaskThread feeThread;
    /**
     * Maps book id to the lowest chapter id recorded by setMinFeeChapID; a missing entry reads as
     * 0.
     */
    private SparseIntArray minFeeChapIds;
    private ContinueFeeCallback cacheFeeCallback;
    /**
     * Maps book id to its auto-order flag, filled from the book record's readCount on first lookup
     * or by setAutoOrder.
     */
    private ArrayMap<Integer, Boolean> autoOrderCache;
    private OrderListener orderListener;

    public static FeeManager getInstance() {
        if (instance == null) {
            synchronized (FeeManager.class) {
                if (instance == null) {
                    instance = new FeeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starting the thread here also creates its handler, so feeHandler exists before any startFee
     * or cancelFee call.
     */
    private FeeManager() {
        autoOrderCache = new ArrayMap<>();
        feeMessenger = new FeeMessengerImpl();
        minFeeChapIds = new SparseIntArray();
        feeThread = new FeeTaskThread();
        feeThread.start();
    }

    private void cancelFeeTask2(String key, AbsFeeResult.FailReason reason) {
        feeThread.cancelFeeTask(key, reason);
    }

    /**
     * Calls the intent's own listener first, then posts the result through the messenger to the
     * observers.
     */
    private void dispatchResult(@NonNull AbsFeeResult retResult, @NonNull AbsFeeIntent feeIntent) {
        if (feeIntent.resultListener != null) {
            feeIntent.resultListener.onFeeResult(retResult, feeIntent);
        }
        feeMessenger.postMsg(retResult, feeIntent, false);
    }

    /**
     * Tags the result with the intent key so onOrderResult can match it to the current foreground
     * intent.
     */
    private void markOrderSuccess(String key, @NonNull AbsFeeResult result) {
        result.setFeeIntentKey(key);
        feeThread.successOrderFee(result);
    }

    /**
     * 添加观察者
     *
     * @param owner
     * @param observer
     * @param sticky
     */
    @Override
    public void addObserver(@NonNull LifecycleOwner owner, @NonNull FeeObserver<? extends AbsFeeResult, ? extends AbsFeeIntent> observer, boolean sticky) {
        feeMessenger.addObserve(owner, observer, sticky);
    }

    /**
     * 取消计费任务
     *
     * @param key
     */
    @Override
    public void cancelFee(@NonNull String key) {
        feeThread.cancelFeeTask(key);
    }

    /**
     * 最小的计费章节
     *
     * @param bookId
     */
    @Override
    public int getMinFeeChapID(int bookId) {
        // Returns 0 when nothing is recorded for the book; setMinFeeChapID treats 0 as unset.
        if (minFeeChapIds.indexOfKey(bookId) >= 0) {
            return minFeeChapIds.get(bookId);
        }
        return 0;
    }

    /**
     * 是否自动订购
     *
     * @param bookId 书籍id
     * @return 自动订购返回true，否则返回false
     */
    @Override
    public boolean isAutoOrder(int bookId) {
        // A cached answer is returned without querying the book store. Only books that are found
        // get cached, so a missing book is looked up again on the next call.
        if (autoOrderCache.containsKey(bookId)) {
            return Boolean.TRUE.equals(autoOrderCache.get(bookId));
        }
        if (bookProvider == null) {
            // The provider is resolved once through the router; if the result is not a
            // BookItemProvider the field stays null and the answer is false.
            Object provider = Router.getInstance().getProvider("/reader/BookItemProviderImpl");
            if (provider instanceof BookItemProvider) {
                bookProvider = (BookItemProvider) provider;
            }
        }
        boolean isAutoOrder = false;
        if (bookProvider != null) {
            Book2 book = bookProvider.queryBookByBookId(bookId);
            if (book != null) {
                // A readCount of 1 means auto-order is on; any other value means off.
                isAutoOrder = book.readCount == 1;
                autoOrderCache.put(bookId, isAutoOrder);
            }
        }
        return isAutoOrder;
    }

    /**
     * 移除观察者
     *
     * @param observer
     */
    @Override
    public void removeObserver(@NonNull FeeObserver<? extends AbsFeeResult, ? extends AbsFeeIntent> observer) {
        feeMessenger.removeObserver(observer);
    }

    /**
     * 设置自动订购
     *
     * @param bookId
     * @param isAutoOrder
     */
    @Override
    public void setAutoOrder(int bookId, boolean isAutoOrder) {
        // An unchanged cached value returns early and skips the write; the first call for a book
        // always writes.
        if (autoOrderCache.containsKey(bookId)) {
            boolean lastIsAutoOrder = Boolean.TRUE.equals(autoOrderCache.get(bookId));
            if (isAutoOrder == lastIsAutoOrder) {
                return;
            }
        }
        // The cache is updated before the provider lookup, so it holds the new value even when the
        // provider or book is missing.
        autoOrderCache.put(bookId, isAutoOrder);
        if (bookProvider == null) {
            Object provider = Router.getInstance().getProvider("/reader/BookItemProviderImpl");
            if (provider instanceof BookItemProvider) {
                bookProvider = (BookItemProvider) provider;
            }
        }
        if (bookProvider != null) {
            Book2 book = bookProvider.queryBookByBookId(bookId);
            if (book != null) {
                // Stores the flag as 1 or 0, the same encoding isAutoOrder reads.
                book.readCount = isAutoOrder ? 1 : 0;
                bookProvider.updateBook(book);
            }
        }
    }

    /**
     * 是否允许 后台计费
     *
     * @param callback
     */
    @Override
    public void setCacheFeeCallback(ContinueFeeCallback callback) {
        this.cacheFeeCallback = callback;
    }

    /**
     * 设置最小的计费章节
     *
     * @param bookId
     * @param chapId
     */
    @Override
    public void setMinFeeChapID(int bookId, int chapId) {
        int minFeeChapId = getMinFeeChapID(bookId);
        // Keeps the smaller id: with 12 stored, 8 replaces it and 15 does not. A stored 0 still
        // reads as unset, so the next id replaces it.
        if (minFeeChapId == 0 || chapId < minFeeChapId) {
            minFeeChapIds.put(bookId, chapId);
        }
    }

    @MainThread
    @Override
    public void setOrderListener(@NonNull LifecycleOwner owner,
                                 @NonNull OrderListener<? extends AbsFeeResult, ? extends AbsFeeIntent> listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        synchronized (lock) {
            orderListener = listener;
        }
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                Lifecycle lifecycle = owner.getLifecycle();
                // Checks the owner's state rather than the event, and clears only if the field
                // still holds this listener, so a newer listener from another owner is kept.
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    synchronized (lock) {
                        if (orderListener == listener) {
                            orderListener = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * 启动计费请求
     *
     * @param intent
     */
    @Override
    public void startFee(@NonNull AbsFeeIntent intent) {
        // Hands the intent to the task thread; every queue decision happens later on that thread.
        feeThread.addAndStartFee(intent);
    }

    /**
     * Owns the looper for the fee queue; its public methods only send messages to feeHandler.
     */
    class FeeTaskThread extends HandlerThread {
        FeeTaskHandler feeHandler;

        FeeTaskThread() {
            super("FeeTaskManager");
        }

        public void addAndStartFee(AbsFeeIntent feeParam) {
            Message msg = feeHandler.obtainMessage(FeeTaskHandler.MSG_WHAT_ADD, feeParam);
            feeHandler.sendMessage(msg);
        }

        public void cancelFeeTask(String intentKey) {
            cancelFeeTask(intentKey, null);
        }

        @Override
        public synchronized void start() {
            super.start();
            feeHandler = new FeeTaskHandler(getLooper());
        }

        public void successOrderFee(AbsFeeResult result) {
            Message msg = feeHandler.obtainMessage(FeeTaskHandler.MSG_WHAT_ORDER_DONE, result);
            feeHandler.sendMessage(msg);
        }

        public void cancelFeeTask(String intentKey, AbsFeeResult.FailReason reason) {
            Message msg = feeHandler.obtainMessage(FeeTaskHandler.MSG_WHAT_CANCEL, intentKey);
            // The reason travels as its ordinal in arg1, with -1 meaning none; handleMessage maps
            // it back through values().
            msg.arg1 = reason == null ? -1 : reason.ordinal();
            feeHandler.sendMessage(msg);
        }
    }

    /**
     * Keeps at most one foreground intent and one running background intent, plus pending intents
     * keyed by getKey in insertion order.
     */
    class FeeTaskHandler extends Handler {
        /**
         * 添加
         */
        static final int MSG_WHAT_ADD = 0;
        /**
         * 启动请求，单条计费任务
         */
        static final int MSG_WHAT_FEE_INTENT = 1;
        /**
         * 取消计费任务
         */
        static final int MSG_WHAT_CANCEL = 2;
        /**
         * 订购完成
         */
        static final int MSG_WHAT_ORDER_DONE = 3;

        private AbsFeeIntent frontIntent;
        private FeeService feeServiceApi;
        private FeeProcessor feeProtocol;
        /**
         * Set when a request starts; after each final result it is recomputed from frontIntent and
         * backIntent.
         */
        private boolean isBusy;
        /**
         * The background intent now running, cleared when its final result is handled.
         */
        private AbsFeeIntent backIntent;
        /**
         * Insertion order decides which pending intent startNextFee tries first.
         */
        private LinkedHashMap<String, AbsFeeIntent> pendingFees;
        private final FeeProcessor.FeeProcessCallback<AbsFeeResult, AbsFeeIntent> protocolCallback = new FeeProcessor.FeeProcessCallback<AbsFeeResult, AbsFeeIntent>() {
            // Only chapter fees that failed for a reason other than FEE_API_FETCH_ERR record the
            // chapter as a possible minimum for the book.
            private void updateMinFeeChap(AbsFeeResult retResult, AbsFeeIntent feeIntent) {
                if (retResult == null) {
                    return;
                }
                boolean isChapFee = feeIntent.getFeeType() == AbsFeeIntent.FeeType.CHAP;
                boolean isApiFetchErr = AbsFeeResult.FailReason.FEE_API_FETCH_ERR.equals(retResult.getFailReason());
                if (isChapFee && !isApiFetchErr) {
                    setMinFeeChapID(feeIntent.getBookId(), feeIntent.getChapId());
                }
            }

            @Override
            public void onFeeFail(AbsFeeResult retResult, AbsFeeIntent feeIntent) {
                updateFrontProgress(feeIntent);
                notifyResult(retResult, feeIntent);
                updateMinFeeChap(retResult, feeIntent);
                LOG.E("FeeManager", "FeeProtocol fail" + ":" + retResult.getFailReason());
            }

            @Override
            public void onFeeSuccess(AbsFeeResult retResult, AbsFeeIntent feeIntent) {
                updateFrontProgress(feeIntent);
                notifyResult(retResult, feeIntent);
            }

            // With a listener, the ORDER result is dispatched and the listener gets orderCallback
            // to report back, and the task stays open because ORDER is not final. Without one, the
            // result becomes a FEE_NEED_FRONT failure so the task ends.
            @Override
            public void onShowOrder(AbsFeeResult retResult, AbsFeeIntent feeIntent) {
                updateFrontProgress(feeIntent);
                synchronized (lock) {
                    if (orderListener != null) {
                        notifyResult(retResult, feeIntent);
                        orderListener.onOrder(retResult, feeIntent, orderCallback);
                        return;
                    }
                }
                LOG.E("FeeManager", "Fee fail: front fee need show order but no orderListener");
                retResult.setFeeStatus(AbsFeeResult.FeeStatus.FAIL);
                retResult.setFailReason(AbsFeeResult.FailReason.FEE_NEED_FRONT);
                notifyResult(retResult, feeIntent);
            }
        };
        /**
         * The service fetches the raw fee body. On success the body goes to the processor with
         * protocolCallback; on failure the task ends at once.
         */
        private final FeeService.FeeCallback<Object, AbsFeeIntent, AbsFeeResult> serviceCallback = new FeeService.FeeCallback<Object, AbsFeeIntent, AbsFeeResult>() {
            @Override
            public void onFail(AbsFeeResult retResult, AbsFeeIntent feeIntent) {
                notifyResult(retResult, feeIntent);
                LOG.E("FeeManager", "FeeServiceAPI fail" + ":" + retResult.getFailReason());
            }

            @Override
            public void onSuccess(Object body, AbsFeeIntent feeIntent) {
                feeProtocol.doProcess(body, feeIntent, protocolCallback);
            }
        };
        /**
         * Given to the OrderListener. Results without an intent key are dropped; success goes back
         * as an ORDER_DONE message, and failure as a cancel with the reported reason, or
         * FEE_ORDER_FAIL when there is none.
         */
        private final OrderListener.OrderCallback<AbsFeeResult> orderCallback = new OrderListener.OrderCallback<AbsFeeResult>() {
            private void reportOrderFail(String key, AbsFeeResult.FailReason failReason) {
                cancelFeeTask2(key, failReason == null ? AbsFeeResult.FailReason.FEE_ORDER_FAIL : failReason);
                LOG.E("FeeManager", "FeeOrder fail" + ":" + failReason);
            }

            private void reportOrderSuccess(String key, AbsFeeResult result) {
                markOrderSuccess(key, result);
            }

            @Override
            public void onOrderBack(AbsFeeResult result) {
                if (result == null) {
                    return;
                }
                if (result.getFeeIntentKey() == null) {
                    return;
                }
                if (result.isSuccess()) {
                    reportOrderSuccess(result.getFeeIntentKey(), result);
                } else {
                    reportOrderFail(result.getFeeIntentKey(), result.getFailReason());
                }
            }
        };

        /**
         * The fee service and processor are fetched once, when the handler is built.
         */
        FeeTaskHandler(Looper looper) {
            super(looper);
            pendingFees = new LinkedHashMap<>();
            feeServiceApi = FeeHelper.getFeeServiceApiProvider();
            feeProtocol = FeeHelper.getFeeProtocolProvider();
        }

        /**
         * Tells the service to stop, then reports a FAIL result with the given reason, or
         * FEE_CANCEL when none is given, through notifyResult so the queue moves on.
         */
        private void cancelIntent(AbsFeeIntent feeIntent, AbsFeeResult.FailReason reason) {
            feeServiceApi.cancelFee(feeIntent);
            if (reason == null) {
                reason = AbsFeeResult.FailReason.FEE_CANCEL;
            }
            AbsFeeResult cancelResult = FeeHelper.createFeeResult(AbsFeeResult.FeeStatus.FAIL);
            cancelResult.setFailReason(reason);
            notifyResult(cancelResult, feeIntent);
        }

        /**
         * An intent whose key matches the foreground one is dropped, and so is a background intent
         * already pending. A foreground intent cancels any other foreground one and starts at
         * once; a background intent is queued and starts only when nothing runs. Example: a front
         * CHAP|7|3|0 while CHAP|7|2|0 is in front cancels the latter and starts, and a second
         * front CHAP|7|3|0 is ignored.
         */
        private void enqueueFee(@NonNull AbsFeeIntent intent) {
            boolean isPending = pendingFees.containsKey(intent.getKey());
            boolean isInFront = frontIntent != null && frontIntent.getKey().equals(intent.getKey());
            boolean hasFront = frontIntent != null;
            boolean isFrontFee = intent.frontFee;
            boolean discard = isInFront || (isPending && !isFrontFee);
            boolean front = isFrontFee && !isInFront;
            LOG.I("FeeManager", "onFeeAdd chapId:" + intent.chapId + ",inFront:" + isInFront
                    + ",inBack:" + isPending + ",isFront:" + isFrontFee);
            if (discard) {
                LOG.W("FeeManager", "onFeeAdd doNothing, chapId:" + intent.chapId + ",inFront:" + isInFront);
                return;
            }
            if (front) {
                if (hasFront) {
                    LOG.W("FeeManager", "onFeeAdd cancelBusyFront prev:" + frontIntent.chapId
                            + ",curt:" + intent.chapId);
                    cancelIntent(frontIntent, null);
                }
                frontIntent = intent;
                startFeeRequest(intent);
            } else {
                // The intent stays in pendingFees while it runs and is removed when its final
                // result is handled.
                pendingFees.put(intent.getKey(), intent);
                if (!hasFront && !isBusy) {
                    startFeeRequest(intent);
                }
            }
        }

        /**
         * A key that matches neither the foreground intent nor a pending one is ignored; the
         * foreground intent is checked first.
         */
        private void cancelByKey(@NonNull String cancelKey, AbsFeeResult.FailReason reason) {
            boolean isInFront = frontIntent != null && frontIntent.getKey().equals(cancelKey);
            boolean isPending = pendingFees.containsKey(cancelKey);
            AbsFeeIntent cancelIntent = null;
            if (isInFront) {
                cancelIntent = frontIntent;
            } else if (isPending) {
                cancelIntent = pendingFees.get(cancelKey);
            }
            if (cancelIntent != null) {
                cancelIntent(cancelIntent, reason);
                removePending(cancelKey);
            }
        }

        /**
         * Every result is dispatched, but only SUCCESS or FAIL end the task. The cleanup is posted
         * to run on the task thread after the current work: it removes the intent, clears
         * backIntent if it matches, recomputes isBusy and starts the next pending intent when
         * idle.
         */
        private void notifyResult(AbsFeeResult retResult, AbsFeeIntent feeIntent) {
            dispatchResult(retResult, feeIntent);
            if (retResult.isSuccess() || retResult.isFailed()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        removePending(feeIntent.getKey());
                        if (feeIntent == backIntent) {
                            backIntent = null;
                        }
                        isBusy = frontIntent != null || backIntent != null;
                        if (!isBusy) {
                            startNextFee();
                        }
                    }
                });
            }
        }

        private void updateFrontProgress(AbsFeeIntent intent) {
            if (intent.isFrontFee()) {
                intent.isShowProgressDialog();
            }
        }

        /**
         * Only an order result for the current foreground intent is reported, and a success result
         * then ends that task; anything else is dropped.
         */
        private void onOrderResult(@NonNull AbsFeeResult retResult) {
            String orderKey = retResult.getFeeIntentKey();
            if (orderKey != null) {
                if (frontIntent != null && frontIntent.getKey().equals(orderKey)) {
                    notifyResult(retResult, frontIntent);
                }
            }
        }

        private void prepareFrontProgress(AbsFeeIntent intent) {
            if (intent.isFrontFee()) {
                intent.isShowProgressDialog();
            }
        }

        /**
         * Clears the foreground slot when it holds this key, and removes any pending entry with
         * the same key.
         */
        private void removePending(String curtKey) {
            if (frontIntent != null && frontIntent.getKey().equals(curtKey)) {
                frontIntent = null;
            }
            pendingFees.remove(curtKey);
        }

        /**
         * An intent that is not the foreground one becomes backIntent, so its end is counted when
         * isBusy is recomputed.
         */
        private void startFeeRequest(AbsFeeIntent intent) {
            prepareFrontProgress(intent);
            isBusy = true;
            if (intent != frontIntent) {
                backIntent = intent;
            }
            LOG.I("FeeManager", "start Fee:" + intent.chapId);
            feeServiceApi.getFee(intent, serviceCallback);
        }

        /**
         * Walks pending intents in insertion order and starts the first eligible one through a
         * message. A forCache intent needs the continue callback to allow its chapter, and refused
         * ones are removed and skipped; a null callback allows all of them.
         */
        private void startNextFee() {
            Iterator<Map.Entry<String, AbsFeeIntent>> iterator = pendingFees.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AbsFeeIntent> next = iterator.next();
                AbsFeeIntent startIntent = next.getValue();
                if (startIntent == null) {
                    continue;
                }
                if (startIntent.forCache) {
                    if (cacheFeeCallback == null || cacheFeeCallback.continueFee(startIntent.chapId)) {
                        backIntent = startIntent;
                        LOG.I("FeeManager", "start nextFee:" + startIntent.chapId);
                        Message msg = obtainMessage(MSG_WHAT_FEE_INTENT, startIntent);
                        sendMessage(msg);
                        break;
                    } else {
                        LOG.W("FeeManager", "Fee background ignore:" + startIntent.chapId);
                        iterator.remove();
                    }
                } else {
                    backIntent = startIntent;
                    LOG.I("FeeManager", "start nextFee:" + startIntent.chapId);
                    Message msg = obtainMessage(MSG_WHAT_FEE_INTENT, startIntent);
                    sendMessage(msg);
                    break;
                }
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_ADD: {
                    AbsFeeIntent intent = (AbsFeeIntent) msg.obj;
                    enqueueFee(intent);
                    break;
                }
                case MSG_WHAT_FEE_INTENT: {
                    startFeeRequest((AbsFeeIntent) msg.obj);
                    break;
                }
                case MSG_WHAT_CANCEL: {
                    // Decodes the ordinal sent by cancelFeeTask; -1 gives null, which cancelIntent
                    // turns into FEE_CANCEL.
                    AbsFeeResult.FailReason failReason = msg.arg1 == -1 ? null : AbsFeeResult.FailReason.values()[msg.arg1];
                    String cancelKey = (String) msg.obj;
                    cancelByKey(cancelKey, failReason);
                    break;
                }
                case MSG_WHAT_ORDER_DONE:
                    onOrderResult((AbsFeeResult) msg.obj);
                    break;
            }
        }
    }
}
