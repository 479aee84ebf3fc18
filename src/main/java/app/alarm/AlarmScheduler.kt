/*
 * Schedules and cancels exact wake-up alarms for work identified by a GenerationalWorkId, each
 * alarm being a service PendingIntent whose request code is an integer system id. rescheduleAlarm
 * reuses the system id stored for the work or stores a new one, then calls setAlarm. cancelAlarm
 * finds the alarm only when given the same system id and intent that setAlarm used.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemalarm.a_2
import app.idgen.AlarmIdGenerator
import app.idgen.NextAlarmIdTask
import app.logging.WorkLogger
import app.model.GenerationalWorkId
import app.model.SystemIdEntry

object AlarmScheduler {
    val TAG: String = WorkLogger.tagWithPrefix("Alarms")

    fun cancelAlarm(
        context: Context,
        generationalId: GenerationalWorkId,
        systemId: Int
    ) {
        // FLAG_NO_CREATE makes getService return null instead of creating a PendingIntent when
        // none matches, so cancelling an alarm that was never set does nothing; FLAG_IMMUTABLE
        // exists only from API 23, hence 0 below it.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val pendingIntent = PendingIntent.getService(
            /* context = */ context,
            /* requestCode = */ systemId,
            /* intent = */ a_2.c(context, generationalId),
            /* flags = */ PendingIntent.FLAG_NO_CREATE or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PendingIntent.FLAG_IMMUTABLE
            else
                0
        )
        if (pendingIntent != null && alarmManager != null) {
            WorkLogger.get().debug(TAG, "Cancelling existing alarm with (workSpecId, systemId) ($generationalId, $systemId)")
            alarmManager.cancel(pendingIntent)
        }
    }

    fun rescheduleAlarm(
        context: Context,
        workDatabase: WorkDatabase,
        id: GenerationalWorkId,
        alarmTime: Long
    ) {
        val dao = workDatabase.y()
        val systemIdInfo = dao.find(id)
        if (systemIdInfo != null) {
            // Reuse the system id already stored for this work.
            cancelAlarm(context, id, systemIdInfo.systemId)
            setAlarm(context, id, systemIdInfo.systemId, alarmTime)
        } else {
            val idGenerator = AlarmIdGenerator(workDatabase)
            // The returned value is cast to Number and narrowed to Int, throwing
            // ClassCastException if it is not a Number; the new id is stored before the alarm is
            // set, so a later reschedule takes the reuse branch.
            val nextAlarmId = (idGenerator.workDatabase.s(NextAlarmIdTask(idGenerator)) as Number).toInt()
            dao.insert(SystemIdEntry(id.workSpecId, id.generation, nextAlarmId))
            setAlarm(context, id, nextAlarmId, alarmTime)
        }
    }

    fun setAlarm(context: Context, generationalId: GenerationalWorkId, systemId: Int, alarmTime: Long) {
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras; RTC_WAKEUP
        // means alarmTime is wall-clock epoch milliseconds and wakes the device. A null
        // AlarmManager silently skips scheduling.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val pendingIntent = PendingIntent.getService(
            /* context = */ context,
            /* requestCode = */ systemId,
            /* intent = */ a_2.c(context, generationalId),
            /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PendingIntent.FLAG_IMMUTABLE
            else
                0
        )
        if (alarmManager != null) {
            ExactAlarmHelper.setExact(
                alarmManager,
                AlarmManager.RTC_WAKEUP,
                alarmTime,
                pendingIntent
            )
        }
    }

    object ExactAlarmHelper {
        fun setExact(
            alarmManager: AlarmManager,
            type: Int,
            triggerAtMillis: Long,
            operation: PendingIntent?
        ) {
            alarmManager.setExact(type, triggerAtMillis, operation)
        }
    }
}
