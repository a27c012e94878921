/*
 * Keeps one process-wide push helper. initialize builds it once and then passes the callback to
 * PushDisplayManager, and getInstance throws until initialize has run. Building the instance
 * creates three notification channels and starts an asynchronous FCM token fetch, so getPushToken
 * returns null until that fetch succeeds. All local push calls (schedule, cancel, lookup, save and
 * restore) go to one LocalPushManager. That manager shares a PushStorage with PushSetting, which
 * handles the ad agreement flags, but only when persistPushSettings is true.
 */
package com.solvedex.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import com.solvedex.core.util.Logger
import com.solvedex.push.constant.PushChannelConstant
import com.solvedex.push.constant.PushResourceConstant
import com.solvedex.push.display.PushDisplayManager
import com.solvedex.push.local.LocalPushData
import com.solvedex.push.local.LocalPushManager
import com.solvedex.push.util.PushSetting
import com.solvedex.push.util.PushStorage
import com.google.firebase.messaging.FirebaseMessaging

class PushManager(
    context: Context,
    persistPushSettings: Boolean = false,
) {
    companion object {
        @Volatile
        private var instance: PushManager? = null

        @JvmStatic
        fun getInstance() =
            instance ?: throw IllegalStateException("PushManager is null")

        @JvmStatic
        @JvmOverloads
        fun initialize(
            context: Context,
            callBack: ReceivePushNotificationDelegate,
            persistPushSettings: Boolean = false,
        ) {
            // This is a double-checked lock. The outer check skips locking once instance is set,
            // and the inner check stops two racing callers from both constructing one. On later
            // calls the existing instance is kept and the new context and persistPushSettings are
            // ignored.
            instance ?: synchronized(PushManager::class.java) {
                instance ?: PushManager(
                    context = context,
                    persistPushSettings = persistPushSettings
                ).also { instance = it }
            }

            // This runs on every initialize call, even when the instance already existed, so the
            // callback from the latest call is the one passed on.
            PushDisplayManager.initialize(callBack = callBack)
        }

        /**
         * A shown local push leaves the list that the instance holds (before initialize, the saved
         * list), and the list is saved.
         */
        internal fun onLocalPushShown(context: Context, notificationId: Int) =
            (instance?.localPushManager ?: LocalPushManager(context)).run {
                onReceive(notificationId)
                // The id is removed before saving, so the stored list no longer holds it.
                saveNotifications()
            }
    }

    /**
     * Only the application context is held, so an Activity passed to initialize is not kept alive
     * by the singleton.
     */
    private val appContext: Context = context.applicationContext
    private val pushStorage = PushStorage(context = appContext)
    private val localPushManager = LocalPushManager(context = appContext, pushStorage = pushStorage)
    /**
     * Gets null instead of the shared pushStorage when persistPushSettings is false.
     */
    private val pushSetting: PushSetting = PushSetting(storage = if (persistPushSettings) pushStorage else null)
    private var pushToken: String? = null

    /**
     * The property initializers above run first, so appContext is set before the channels are
     * created.
     */
    init {
        setNotificationChannel(context = appContext)
        // The token arrives later in the success listener, and getPushToken returns null until
        // then.
        FirebaseMessaging.getInstance()
            .token
            .addOnSuccessListener { token ->
                Logger.i("[SolveDex] push token: $token")
                pushToken = token
            }
    }

    fun getPushToken(): String? = pushToken

    fun getNotifications(): String = localPushManager.notifications

    fun saveAgreementAdDayPush(isAgreement: Boolean, fromTerms: Boolean) =
        pushSetting.saveAgreementAdDayPush(
            isAgreement = isAgreement,
            fromTerms = fromTerms,
        )

    fun saveAgreementAdNightPush(isAgreement: Boolean, fromTerms: Boolean) =
        pushSetting.saveAgreementAdNightPush(
            isAgreement = isAgreement,
            fromTerms = fromTerms,
        )

    fun isAgreementAdDayPush(): Boolean =
        pushSetting.isAgreementAdDayPush()

    fun isAgreementAdNightPush(): Boolean =
        pushSetting.isAgreementAdNightPush()

    fun shouldSendAgreementOnRequestParameter(): Boolean =
        pushSetting.shouldSendAgreementOnRequestParameter()

    fun resetSendAgreementOnRequestParameter() =
        pushSetting.resetSendAgreementOnRequestParameter()

    /**
     * add a local push
     */
    fun scheduleLocalPush(notificationId: Int, fireDateUtc: Long, title: String?, text: String?, useCustomSound: Boolean, data: String?) {
        // fireDateUtc is stored as jsonFireDateUtc and text as body.
        val localPushData = LocalPushData(
            notificationId = notificationId,
            useCustomSound = useCustomSound,
            title = title,
            body = text,
            jsonFireDateUtc = fireDateUtc,
            data = data,
        )
        localPushManager.schedulePush(pushData = localPushData)
    }

    /**
     * cancel a local push with notification id
     */
    fun cancelLocalPush(notificationId: Int) = localPushManager.cancelPush(notificationId = notificationId)

    /**
     * cancel all local push
     */
    fun cancelAllLocalPush() = localPushManager.cancelAllPush()

    fun containsLocalPush(notificationId: Int): Boolean = localPushManager.contains(notificationId = notificationId)

    /**
     * query the remote_push_information
     */
    fun isRemoteNotificationEnabled(context: Context): Boolean {
        val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // If the app-level notification switch is off, the result is false without checking the
        // channels.
        if (notifyManager.areNotificationsEnabled().not()) {
            return false
        }

        // One channel with IMPORTANCE_NONE is enough to return false, even if the others are
        // enabled. For example, DEFAULT enabled and DOWNLOAD blocked gives false. With no channels
        // the result is true.
        notifyManager.notificationChannels.forEach {
            if (it.importance == NotificationManager.IMPORTANCE_NONE) {
                return false
            }
        }

        return true
    }

    /**
     * load notification list from persisted disk
     */
    fun restoreNotifications() = localPushManager.restoreNotifications()

    /**
     * save notification list to persisted disk
     */
    fun saveNotifications() = localPushManager.saveNotifications()

    /**
     * check whether a local notification with the id exists
     */
    fun containsLocalNotification(notificationId: Int): Boolean = localPushManager.contains(notificationId)

    private fun setNotificationChannel(context: Context) {
        // Each channel uses its label as both name and description. DEFAULT and DOWNLOAD have no
        // sound name, so they get the system notification sound.
        val channelInfoList = listOf(
            ChannelInfo(
                PushChannelConstant.DEFAULT.id,
                PushChannelConstant.DEFAULT.channel,
                PushChannelConstant.DEFAULT.channel,
                sound = null,
                importance = NotificationManager.IMPORTANCE_DEFAULT
            ),
            ChannelInfo(
                PushChannelConstant.CUSTOM_SOUND.id,
                PushChannelConstant.CUSTOM_SOUND.channel,
                PushChannelConstant.CUSTOM_SOUND.channel,
                PushResourceConstant.CUSTOM_SOUND.value,
                importance = NotificationManager.IMPORTANCE_DEFAULT
            ),
            ChannelInfo(
                PushChannelConstant.DOWNLOAD.id,
                PushChannelConstant.DOWNLOAD.channel,
                PushChannelConstant.DOWNLOAD.channel,
                sound = null,
                importance = NotificationManager.IMPORTANCE_LOW
            )
        )

        for (info in channelInfoList) {
            createNotificationChannel(context, info)
        }
    }

    private fun createNotificationChannel(
        context: Context,
        info: ChannelInfo
    ) {
        val notifyManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val sound: String? = info.sound
        // getIdentifier returns 0 when the res/raw entry is missing, and a null sound also ends up
        // as 0.
        val soundResourceId = sound?.let {
            context.resources.getIdentifier(
                it,
                "raw",
                context.packageName
            )
        } ?: 0
        var soundUri: Uri? = if (sound == null || soundResourceId == 0) null else Uri.parse(
            "android.resource://" + context.packageName + "/" + soundResourceId
        )

        // Used for a missing or unknown sound so that every channel has a sound.
        if (soundUri == null) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        val channel = NotificationChannel(
            info.id,
            info.name,
            info.importance
        )
        channel.description = info.description
        channel.lightColor = Color.parseColor("#FFFF5F00")
        channel.enableVibration(true)
        channel.setShowBadge(true)
        channel.setSound(soundUri, audioAttributes)
        // If a channel with this id already exists, Android keeps its sound and importance and
        // only updates the name and description.
        notifyManager.createNotificationChannel(channel)
    }

    /**
     * This is the per-channel input read by createNotificationChannel.
     */
    private data class ChannelInfo(
        var id: String?,
        var name: String?,
        var description: String?,
        var sound: String?,
        var importance: Int
    )
}
