/*
 * Keeps an in-memory set of scheduled local pushes keyed by id, gives each one an AlarmManager
 * alarm that broadcasts to LocalPushReceiver, and stores the set as JSON in PushStorage. The
 * constructor loads the saved set, and schedulePush caps the set after pruning entries whose fire
 * time has passed. cancelPush and onReceive drop entries. Alarm setting and cancelling are
 * launched on the main coroutine scope, so the set changes before the alarm call runs. Apart from
 * clearing unreadable data at startup, storage is written only by saveNotifications and
 * restoreNotifications, so callers must save after changes they want kept.
 */
package com.solvedex.push.local

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.util.Logger
import com.solvedex.push.constant.LocalPushIntentConstant
import com.solvedex.push.util.PushStorage

import java.util.Collections
import java.util.LinkedHashSet

import kotlinx.coroutines.launch

/**
 * Use to schedule, cancel local pushes.
 */
internal class LocalPushManager(private val context: Context, private val pushStorage: PushStorage) {
    /**
     * @param context Client app's Context
     */
    constructor(context: Context) : this(context, PushStorage(context))

    private object Constant {
        // Upper bound on live entries: once 499 remain after pruning, schedulePush only accepts
        // ids already in the set.
        const val maxPushCount: Int = 499
        // Storage key under which the whole set is kept as one JSON array.
        const val prefDataKey = "_MELLETIA_notificationIds"
    }

    /**
     * Returns serialized JSON string of notification list.
     */
    val notifications: String
        get() = getNotificationListJson()

    /**
     * Insertion-ordered and synchronized. Equality is by id, so setAlarm replaces an existing id's
     * entry to keep its new fields.
     */
    private val notificationSet: MutableSet<LocalPushData> = Collections.synchronizedSet(LinkedHashSet())

    init {
        try {
            val json = pushStorage.getString(Constant.prefDataKey)
            if (json.isNotEmpty()) {
                // Duplicate ids in the stored array collapse to the first one, since equality is
                // by notificationId and LinkedHashSet ignores later equal adds.
                val arr = LocalPushData.gson.fromJson(json, Array<LocalPushData>::class.java).toSet()
                arr.forEach {
                    notificationSet.add(it)
                }
            }
        } catch (e: Exception) {
            Logger.e(e.localizedMessage)
            // Stored data that fails to parse is cleared, so later starts do not fail on the same
            // value.
            pushStorage.setString(Constant.prefDataKey, "")
        }
    }

    /**
     * @param pushData To be scheduled.
     */
    fun schedulePush(pushData: LocalPushData) {
        // Example: with 499 entries where 3 have passed their fire time, pruning leaves 496 and
        // the push is set. If all 499 are still due, an existing id is replaced and the size stays
        // 499, while a new id is logged and dropped.
        if (notificationSet.size >= Constant.maxPushCount) {
            removeOutdatedNotification()
            if (notificationSet.size >= Constant.maxPushCount) {
                if (notificationSet.any { it.notificationId == pushData.notificationId  }) {
                    Logger.w("Local push count is over ${Constant.maxPushCount}")
                    setAlarm(pushData)
                } else {
                    Logger.e("Local push count is over ${Constant.maxPushCount}")
                }

                return
            }
        }
        setAlarm(pushData)
    }

    /**
     * @see [onReceive]
     */
    fun cancelPush(notificationId: Int) {
        try {
            // The alarm cancel is only queued here, while the entry leaves the set at once, and
            // storage is not updated.
            cancelAlarm(notificationId)
            val toBeCancelled = notificationSet.filter { it.notificationId == notificationId }
            toBeCancelled.firstOrNull()?.let { found ->
                notificationSet.remove(found)
            }
        } catch (e: Exception) {
            Logger.e(e.localizedMessage)
        }
    }

    fun cancelAllPush() {
        // An empty set does nothing, so no cancel coroutines are launched.
        if (notificationSet.isNotEmpty()) {
            try {
                val ids = notificationSet.map { it.notificationId }
                ids.forEach {
                    cancelAlarm(it)
                }
                notificationSet.clear()
            } catch (e: Exception) {
                Logger.e(e.localizedMessage)
            }
        }
    }

    fun contains(notificationId: Int): Boolean {
        return notificationSet.any { it.notificationId == notificationId }
    }

    /**
     * Called by [LocalPushReceiver]
     * See also [cancelPush]
     */
    fun onReceive(notificationId: Int) {
        // Used after an alarm has fired, so it only drops the entry from memory and cancels no
        // alarm.
        notificationSet.filter {
            it.notificationId == notificationId
        }.forEach {
            notificationSet.remove(it)
        }
    }

    /**
     * Reschedules the pushes held in memory and the pushes saved in storage.
     */
    fun restoreNotifications() {
        // Only restore when the storage holds notifications.
        val json = pushStorage.getString(Constant.prefDataKey)
        if (json.isNotEmpty()) {
            try {
                // Snapshot taken before cancelAllPush clears the set.
                val cachedSet = notificationSet.toMutableSet()
                cancelAllPush()
                val notificationArr = LocalPushData.gson.fromJson(json, Array<LocalPushData>::class.java)
                val deviceStorageSet = notificationArr.toSet()

                // Memory wins over storage for the same id, because subtract and union compare by
                // notificationId. For example, memory {1,2} and storage {2,3} give {1,2,3}, with 2
                // taken from memory.
                val restoredList = cachedSet union (deviceStorageSet subtract cachedSet)
                restoredList.forEach {
                    // schedulePush re-applies the limit and pruning and sets a fresh alarm for
                    // each restored entry.
                    schedulePush(it)
                }
            } catch (e: Exception) {
                Logger.e(e.localizedMessage)
            }
        }
        // Runs even when storage was empty, writing the current set minus passed entries.
        saveNotifications()
    }

    /**
     * Save notification list to the push storage.
     */
    fun saveNotifications() {
        pushStorage.setString(Constant.prefDataKey, getNotificationListJson())
    }

    private fun setAlarm(pushData: LocalPushData) {
        try {
            // The entry counts toward the limit from here, even if building or setting the alarm
            // fails later. An entry with the same id is replaced by this one.
            notificationSet.remove(pushData)
            notificationSet.add(pushData)
        } catch (e: Exception) {
            Logger.e(e.localizedMessage)
            return
        }
        // setAlarm returns before this runs, so a later failure leaves the entry in the set with
        // no alarm.
        DispatcherScope.mainCoroutineScope.launch {
            val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, LocalPushReceiver::class.java)
            intent.setPackage(context.packageName)
            // The id is also the PendingIntent request code below, so each id has one alarm and
            // cancelAlarm can rebuild a matching PendingIntent.
            intent.putExtra(LocalPushIntentConstant.NOTIFICATION_ID.key, pushData.notificationId)

            try {
                // The full JSON rides in the intent so the receiver can rebuild and show the push
                // without reading this manager's state.
                intent.putExtra(LocalPushIntentConstant.JSON_OBJECT.key, LocalPushData.gson.toJson(pushData))
            } catch (e: Exception) {
                Logger.e(e.localizedMessage)
                return@launch
            }

            val intentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this id, and from
                // Android 12 a mutability flag must be given.
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }

            val pendingIntent = PendingIntent.getBroadcast(context, pushData.notificationId, intent, intentFlag)
            try {
                // RTC reads the fire date as wall-clock epoch milliseconds and does not wake a
                // sleeping device.
                alarmManager.set(AlarmManager.RTC, pushData.jsonFireDateUtc, pendingIntent)
            } catch (e: Exception) {
                Logger.e("Failed to set alarm: ${e.localizedMessage}")
            }
        }
    }

    private fun cancelAlarm(notificationId: Int) {
        DispatcherScope.mainCoroutineScope.launch {
            // Extras are not part of intent matching, so component, package and request code are
            // enough to find the alarm's PendingIntent.
            val intent = Intent(context, LocalPushReceiver::class.java)
            intent.setPackage(context.packageName)
            val intentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }
            try {
                val alarmPendingIntent = PendingIntent.getBroadcast(
                    context, notificationId, intent, intentFlag)

                if (alarmPendingIntent != null) {
                    try {
                        val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        alarmManager.cancel(alarmPendingIntent)
                    } catch (e: Exception) {
                        Logger.e("fail to cancel alarm for notificationId $notificationId: ${e.localizedMessage}")
                    }
                }
            } catch (e: Exception) {
                Logger.e("fail to get alarm $notificationId: ${e.localizedMessage}")
            }
        }
    }

    private fun getNotificationListJson(): String {
        // Passed entries are pruned before each serialization, so both the notifications property
        // and the saved JSON hold only pushes still due.
        removeOutdatedNotification()

        return LocalPushData.gson.toJson(notificationSet)
    }

    private fun removeOutdatedNotification() {
        notificationSet.filter {
            // Only fire times strictly before now are dropped; an entry due in the current
            // millisecond stays. The filter copies the matches first so the set is not changed
            // while it is iterated.
            it.jsonFireDateUtc < System.currentTimeMillis()
        }.forEach {
            notificationSet.remove(it)
        }
    }
}
