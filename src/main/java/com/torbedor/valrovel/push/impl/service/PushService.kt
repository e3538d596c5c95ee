/*
 * Turns incoming Firebase data messages into tapped-to-open notifications and tracks each received
 * push. onMessageReceived checks notification permission, parses the "data" and "notification"
 * JSON strings with Gson, and builds a one-shot PendingIntent that opens the app's own scheme. It
 * then launches a coroutine that may load an image through a router-provided loader and posts the
 * notification via buildNotification and showNotification. onNewToken saves a changed push token
 * and asks PushManager to upload it.
 */
package com.torbedor.valrovel.push.impl.service

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.common.view.AppInfo
import app.notify.ResIdAlpha
import app.permission2.PermissionManager

import res.ColorRes2

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.torbedor.valrovel.push.api.PushData
import com.torbedor.valrovel.push.api.PushNotificationData
import com.torbedor.valrovel.push.impl.manager.PushManager
import com.torbedor.router.api.Router

import com.google.gson.reflect.TypeToken as TypeCapture

import image.ImageRequestBuilder

import java.lang.reflect.Type
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import log.Logger

import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent

import notification.NotifyPermissionStore

class PushService : FirebaseMessagingService(), Trackable {
    companion object {
        private const val TAG = "PushService"
    }

    private val gson: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()

    /**
     * Anonymous TypeToken subclasses keep the generic type at runtime, so fromJson returns typed
     * PushData and PushNotificationData objects; both types are built once per service instance.
     */
    private val pushDataType: Type = object : TypeCapture<PushData?>() {}.type
    private val notificationType: Type = object : TypeCapture<PushNotificationData?>() {}.type

    /**
     * A null payload gives an empty title and body; the large icon is set only when a bitmap is
     * given, and auto-cancel dismisses the notification when it is tapped.
     */
    @SuppressLint("RestrictedApi", "ResourceType")
    private fun buildNotification(
        payload: PushNotificationData?,
        bitmap: Bitmap?
    ): NotificationCompat.Builder {
        val title = payload?.title ?: ""
        val body = payload?.body ?: ""

        return NotificationCompat.Builder(this, "read_novel_default_notification_id")
            .setSmallIcon(ResIdAlpha.notificationIcon)
            .setColor(getColor(ColorRes2._000000))
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .also { notificationBuilder ->
                bitmap?.let { largeIcon -> notificationBuilder.setLargeIcon(largeIcon) }
            }
    }

    /**
     * The tap intent is attached just before build, so the same builder type serves both the image
     * and text-only paths; posting again with an existing id replaces that notification.
     */
    private fun showNotification(
        notificationBuilder: NotificationCompat.Builder,
        pendingIntent: PendingIntent,
        notifyId: Int
    ) {

        Logger.d(TAG, "创建通知")

        notificationBuilder
            .setContentIntent(pendingIntent)

        val notify = notificationBuilder.build()
        NotificationManagerCompat.from(this).notify(notifyId, notify)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Logger.d(TAG, "onMessageReceived--->" + System.currentTimeMillis())

        // Both payloads arrive as JSON strings inside the data map, so a missing key yields null
        // rather than an exception.
        val jsonObjectData: String? = message.data["data"]
        val jsonObjectNotification: String? = message.data["notification"]
        Logger.d(TAG, "data--->$jsonObjectData")
        Logger.d(TAG, "notification--->$jsonObjectNotification")

        // If no PermissionManager instance exists the check is skipped and processing continues;
        // only a present manager reporting no permission returns early, and then no get_push event
        // is tracked either.
        val permissionManager = PermissionManager.instOrNull()
        if (permissionManager != null &&
            !permissionManager.hasNotifyPermission(this)
        ) {
            Logger.d(TAG, "没有通知权限")
            // 没有通知权限
            return
        }

        Logger.d(TAG, "已获取通知权限")

        // A missing or blank string gives null; malformed JSON makes Gson throw
        // JsonSyntaxException out of this method.
        val data: PushData? =
            if (!jsonObjectData.isNullOrBlank()) {
                gson.fromJson(jsonObjectData, pushDataType)
            } else {
                null
            }

        val notification: PushNotificationData? =
            if (!jsonObjectNotification.isNullOrBlank()) {
                gson.fromJson(jsonObjectNotification, notificationType)
            } else {
                null
            }

        // 准备Intent
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(AppInfo.appScheme + "://")
        )
        // Restricting the package keeps the implicit scheme intent from resolving to other apps.
        intent.setPackage(packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Missing fields become empty strings, so the receiving activity never reads null for
        // these extras.
        intent.putExtra("intent_from", "intent_from_push")
        intent.putExtra("push_id", data?.pushId ?: "")
        intent.putExtra("push_title", notification?.title ?: "")
        intent.putExtra("msg_type", data?.msgType ?: "")
        intent.putExtra("rout_type", data?.routType ?: "")
        intent.putExtra("scheme", data?.scheme ?: "")
        // Keeps the low 32 bits of the millisecond clock; the value serves as both the
        // PendingIntent request code and the notification id, so messages a millisecond apart get
        // separate intents and notifications.
        val notifyID = System.currentTimeMillis().toInt()

        // FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE stops senders from filling
        // in its extras.
        val pendingIntent = PendingIntent.getActivity(
            this, notifyID, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )
        // Runs asynchronously; the tracking below does not wait for the image or the notification.
        GlobalScope.launch {
            // 加载图片
            val image = notification?.image
            val imageLoaderProvider: Any? = Router.getInstance()
                .getProvider("/main/image/builder")

            // A missing provider or one of another type casts to null and falls into the text-only
            // path.
            val imageLoader = imageLoaderProvider as? ImageRequestBuilder
            // With no image URL or no loader, a text-only notification is shown at once.
            if (image.isNullOrBlank() || imageLoader == null) {
                Logger.d(TAG, "image为空或图片加载器初始化失败 notification=$notification")
                // 没有图片请求
                val notificationBuilder = buildNotification(notification, null)
                showNotification(notificationBuilder, pendingIntent, notifyID)
                return@launch
            }

            Logger.d(TAG, "开始加载图片")
            // 创建请求
            imageLoader.with(this@PushService)
            try {
                val bitmap: Bitmap? = imageLoader
                    .key(notification?.image)
                    .request()
                // A null bitmap is treated like a failed load and falls back to the text-only
                // notification.
                if (bitmap == null) {
                    Logger.d(TAG, "图片加载失败")
                    // 图片加载出错
                    showNotification(
                        buildNotification(notification, null),
                        pendingIntent,
                        notifyID
                    )
                } else {
                    // 显示通知
                    showNotification(
                        buildNotification(notification, bitmap),
                        pendingIntent,
                        notifyID
                    )
                }
            } catch (e: ExecutionException) {
                // Only ExecutionException is caught here; the same text-only fallback keeps the
                // push visible when loading fails.
                Logger.d(TAG, "图片加载失败")
                e.printStackTrace()
                // 图片加载出错
                showNotification(
                    buildNotification(notification, null),
                    pendingIntent,
                    notifyID
                )
            }
        }

        val properties = JSONObject()
        properties.putIfAbsent("push_name", notification?.title ?: "")
        properties.putIfAbsent("push_id", data?.pushId ?: "")
        properties.putIfAbsent("push_type", data?.msgType ?: "")
        // PushManager derives the content from routType and scheme; a null result is tracked as an
        // empty string.
        val content: String? = PushManager.decodePushContent(data?.routType, data?.scheme)
        properties.putIfAbsent("content", content ?: "")
        properties.putIfAbsent("push_limitation", true)
        properties.putIfAbsent("push_time", System.currentTimeMillis())
        this.doTrackEvent("get_push", properties, false)
    }

    /**
     * 发现新的token
     *
     * @param token 推送用的token
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The parameter is non-null, so this only rejects blank tokens.
        if (token.isNullOrBlank()) {
            return
        }

        // 检查旧值
        val oldToken = NotifyPermissionStore.pushToken
        // An unchanged token is neither stored again nor uploaded.
        if (token == oldToken) {
            return
        }

        Logger.d(TAG, "PushService onNewToken")
        Logger.d(TAG, "old push token--->$oldToken")
        Logger.d(TAG, "new push token--->$token")

        // 保存token到本地
        NotifyPermissionStore.pushToken = token

        // 上传token到服务端
        PushManager.uploadPushToken(TAG)
    }

    /**
     * Returns false for every event, whatever the trackable or properties.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, properties: JSONObject?): Boolean {
        return false
    }
}
