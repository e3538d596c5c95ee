/*
 * Holds the reader's ad and UI listener registrations and forwards native-layer events to them. Ad
 * draw listeners and ad item callbacks are stored per ad type in an AdCallbackDispatcher. The
 * dispatcher picks the receiver by each ad item's adId and broadcasts events that carry no item.
 * UI events pass through a UiListenerRouter that prefers the dedicated highlight or TTS listener
 * and otherwise falls back to the general UI listener. The core field must be assigned, as
 * PageDrawStub.setBrowserData does, before setAdItemCallback has any effect.
 */
package app.reader3;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.highlight.TwoPointF;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback;

import java.util.HashMap;

import app.device.ToastUtil;
import app.reader.BookUICore;
import app.reader.callback.AdDrawListener;
import app.reader.callback.AdListenerRegistry;
import app.reader.callback.HighLightListener;
import app.reader.callback.ReaderUiListener;
import app.reader.callback.TtsListener;
import app.reader.contract.ReaderHost;

/**
 * 广告及画廊相关
 */
public class ReaderAdDelegate implements AdListenerRegistry {
    /**
     * 缓存单张广告绘制监听器
     */
    protected AdDrawListener adDrawListener;
    /**
     * 缓存广告数据处理回调
     */
    protected AdCallbackDispatcher dispatcher = new AdCallbackDispatcher();
    /**
     * 阅读菜单相关监听
     */
    protected UiListenerRouter uiRouter = new UiListenerRouter();
    /**
     * Both fields are null until a subclass assigns them; nothing in this class sets them.
     */
    protected ReaderHost browserData;
    protected BookUICore core;

    /**
     * 广告单张绘制
     */
    @Override
    public void addAdDrawListener(int adType, @NonNull AdDrawListener adDrawListener) {
        // Keeps one listener per type: registering a second listener for the same adType replaces
        // the first. Lookups use the item's adId, so the adType given here must equal the adId of
        // the items it should draw.
        dispatcher.addListener(adType, adDrawListener);
    }

    /**
     * 广告数据处理回调
     */
    @Override
    public void addAdItemCallback(int adType, @NonNull JNIAdItemCallback adItemCallback) {
        // Follows the same per-type replacement rule as draw listeners; onShow, onHide and
        // onDestory reach this callback only for items whose adId equals adType.
        dispatcher.addCallback(adType, adItemCallback);
    }

    /**
     * UI操作
     */
    @Nullable
    @Override
    public ReaderUiListener getCoreDrawUIListener() {
        // Returns the router, which is created with the object, so the result is never null
        // despite the annotation; events reach a listener only once one is set.
        return uiRouter;
    }

    /**
     * 广告单张绘制
     *
     * @param listener adDrawListener
     */
    @Override
    public void setAdDrawListener(@NonNull AdDrawListener listener) {
        // Once this is set, PageDrawStub sends every ad item to this listener instead of the
        // per-type dispatcher.
        adDrawListener = listener;
    }

    /**
     * 广告数据处理回调设置
     *
     * @param listener adItemCallback
     */
    @Override
    public void setAdItemCallback(@NonNull JNIAdItemCallback listener) {
        // With no core yet, the listener is dropped, not kept for later. When applied, it replaces
        // the dispatcher as the core's callback, so the per-type callbacks stop receiving item
        // events until setBrowserData installs the dispatcher again.
        if (core != null) {
            core.setAdItemCallback(listener);
        }
    }

    /**
     * UI操作
     *
     * @param lsn coreUIListener
     */
    @Override
    public void setCoreDrawUIListener(@NonNull ReaderUiListener lsn) {
        // Sets the fallback receiver for highlight and TTS events and the only receiver for all
        // other UI events.
        uiRouter.setListener(lsn);
    }

    /**
     * 高亮UI展示
     */
    @Override
    public void setHighLightUIListener(@NonNull HighLightListener listener) {
        uiRouter.setHighLightUIListener(listener);
    }

    /**
     * TTs播放UI操作
     *
     * @param lsn ttsUIListener
     */
    @Override
    public void setTTSUIListener(@NonNull TtsListener lsn) {
        uiRouter.setTTSUIListener(lsn);
    }

    /**
     * ui事件
     */
    public class UiListenerRouter implements ReaderUiListener {
        /**
         * Each target may stay null; an event whose targets are all null is dropped, except
         * showToast, which falls back to ToastUtil.showShort.
         */
        ReaderUiListener listener;
        HighLightListener highLightListener;
        TtsListener ttsListener;

        public void setListener(ReaderUiListener lsn) {
            this.listener = lsn;
        }

        public void setHighLightUIListener(HighLightListener lsn) {
            this.highLightListener = lsn;
        }

        public void setTTSUIListener(TtsListener lsn) {
            this.ttsListener = lsn;
        }

        @Override
        public void closeHighLightWindow(boolean createNote) {
            // Highlight events prefer the highlight listener: with both set, only
            // highLightListener is called; with just the general listener set, that listener
            // receives the event.
            if (highLightListener != null) {
                highLightListener.closeHighLightWindow(createNote);
            } else if (listener != null) {
                listener.closeHighLightWindow(createNote);
            }
        }

        @Override
        public void createHighLight(int selectMode) {
            if (highLightListener != null) {
                highLightListener.createHighLight(selectMode);
            } else if (listener != null) {
                listener.createHighLight(selectMode);
            }
        }

        @Override
        public void onAudioClick(@NonNull String url, @NonNull String ext) {
            // Media, link, gallery and note events have no dedicated listener and go only to the
            // general one.
            if (listener != null) {
                listener.onAudioClick(url, ext);
            }
        }

        @Override
        public void onGalleryClick(int x, int y, @NonNull Rect rect) {
            if (listener != null) {
                listener.onGalleryClick(x, y, rect);
            }
        }

        @Override
        public void onGalleryScroll(int x, int y, @NonNull Rect rect) {
            if (listener != null) {
                listener.onGalleryScroll(x, y, rect);
            }
        }

        @Override
        public void onGalleryTwoPress(int x, int y, @NonNull Rect rect) {
            if (listener != null) {
                listener.onGalleryTwoPress(x, y, rect);
            }
        }

        @Override
        public void onHighLightClick(@NonNull Rect rect, int actionId) {
            if (highLightListener != null) {
                highLightListener.onHighLightClick(rect, actionId);
            } else if (listener != null) {
                listener.onHighLightClick(rect, actionId);
            }
        }

        @Override
        public void onHighLightTriggerClick(@NonNull Rect rect, int actionId) {
            if (highLightListener != null) {
                highLightListener.onHighLightTriggerClick(rect, actionId);
            } else if (listener != null) {
                listener.onHighLightTriggerClick(rect, actionId);
            }
        }

        @Override
        public void onHtmlCodeClick(@NonNull String url, @NonNull Rect rect) {
            if (listener != null) {
                listener.onHtmlCodeClick(url, rect);
            }
        }

        @Override
        public void onImageClick(@NonNull String src, @NonNull String alt, @Nullable Rect rect) {
            if (listener != null) {
                listener.onImageClick(src, alt, rect);
            }
        }

        @Override
        public void onImageTwoPress(@NonNull String src, @NonNull String alt, @Nullable Rect rect) {
            if (listener != null) {
                listener.onImageTwoPress(src, alt, rect);
            }
        }

        @Override
        public void onInfoBarIdeaClick() {
            if (listener != null) {
                listener.onInfoBarIdeaClick();
            }
        }

        @Override
        public void onLinkClick(@NonNull String url, @NonNull Point point) {
            if (listener != null) {
                listener.onLinkClick(url, point);
            }
        }

        @Override
        public void onNoteClick(@NonNull String src, @Nullable Rect rect) {
            if (listener != null) {
                listener.onNoteClick(src, rect);
            }
        }

        @Override
        public void onTTSDoubleTap(@Nullable String text) {
            // TTS events follow the same priority, trying ttsListener before the general listener.
            if (ttsListener != null) {
                ttsListener.onTTSDoubleTap(text);
            } else if (listener != null) {
                listener.onTTSDoubleTap(text);
            }
        }

        @Override
        public void onTTSLongPressDown() {
            if (ttsListener != null) {
                ttsListener.onTTSLongPressDown();
            } else if (listener != null) {
                listener.onTTSLongPressDown();
            }
        }

        @Override
        public void onTTSLongPressUp(@Nullable String text) {
            if (ttsListener != null) {
                ttsListener.onTTSLongPressUp(text);
            } else if (listener != null) {
                listener.onTTSLongPressUp(text);
            }
        }

        @Override
        public void onVideoClick(@NonNull String poster, @NonNull String src, @Nullable Rect rect) {
            if (listener != null) {
                listener.onVideoClick(poster, src, rect);
            }
        }

        @Override
        public void showHighLightWindow(@NonNull TwoPointF points) {
            if (highLightListener != null) {
                highLightListener.showHighLightWindow(points);
            } else if (listener != null) {
                listener.showHighLightWindow(points);
            }
        }

        @Override
        public void showToast(@NonNull String msg) {
            // Without a UI listener the message is still shown, through ToastUtil.showShort.
            if (listener != null) {
                listener.showToast(msg);
            } else {
                ToastUtil.showShort(msg);
            }
        }
    }

    /**
     * native层回调处理
     */
    public class AdCallbackDispatcher implements AdDrawListener, JNIAdItemCallback {
        /**
         * Both maps are keyed by ad type; a HashMap keeps one entry per key and iterates in no
         * defined order, so broadcasts reach listeners in an unspecified order.
         */
        protected HashMap<Integer, AdDrawListener> adDrawListeners = new HashMap<>();
        protected HashMap<Integer, JNIAdItemCallback> adItemCallbacks = new HashMap<>();

        public void addListener(int adType, @NonNull AdDrawListener listener) {
            adDrawListeners.put(adType, listener);
        }

        public void addCallback(int adType, @NonNull JNIAdItemCallback callback) {
            adItemCallbacks.put(adType, callback);
        }


        @Nullable
        private AdDrawListener getDrawListener(@Nullable JNIAdItem adItem) {
            // Returns null for a null item or for an adId with no registration; callers then skip
            // the event silently.
            return adItem != null ? adDrawListeners.get(adItem.adId) : null;
        }

        @Nullable
        private JNIAdItemCallback getCallback(@Nullable JNIAdItem adItem) {
            return adItem != null ? adItemCallbacks.get(adItem.adId) : null;
        }

        @Override
        public void activeAdImageRect(@Nullable RectF rect) {
            // This event carries no ad item, so it goes to every registered draw listener whatever
            // its type.
            for (AdDrawListener listener : adDrawListeners.values()) {
                if (listener != null) {
                    listener.activeAdImageRect(rect);
                }
            }
        }

        @Override
        public void onDrawPageAdItem(@Nullable PageView thiz, @Nullable JNIAdItem adItem) {
            // Only the listener registered under the item's adId draws it: an item with adId 3
            // reaches the listener added with adType 3 and no other.
            AdDrawListener adDrawListener = getDrawListener(adItem);
            if (adDrawListener != null) {
                adDrawListener.onDrawPageAdItem(thiz, adItem);
            }
        }

        @Override
        public void onDestory(JNIAdItem adItem) {
            // Destroy, hide and show each go to the single callback matching the item's adId.
            JNIAdItemCallback callback = getCallback(adItem);
            if (callback != null) {
                callback.onDestory(adItem);
            }
        }

        @Override
        public void onHide(JNIAdItem adItem) {
            JNIAdItemCallback callback = getCallback(adItem);
            if (callback != null) {
                callback.onHide(adItem);
            }
        }

        @Override
        public void onManageDetailPage() {
            // Like activeAdImageRect, this event has no item to select by and is broadcast to
            // every callback.
            for (JNIAdItemCallback callback : adItemCallbacks.values()) {
                if (callback != null) {
                    callback.onManageDetailPage();
                }
            }
        }

        @Override
        public void onShow(JNIAdItem adItem) {
            JNIAdItemCallback callback = getCallback(adItem);
            if (callback != null) {
                callback.onShow(adItem);
            }
        }
    }
}
