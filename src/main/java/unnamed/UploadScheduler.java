/*
 * Schedules log uploads with the system AlarmManager. Each call builds an intent for
 * UploadLogService carrying CMD "UPLOAD" and the target time, wraps it in a PendingIntent, and
 * sets a wall-clock wake-up alarm. The singleton keeps every PendingIntent it creates.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.aldalor.logupload.upload.UploadLogService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadScheduler {

    private static volatile UploadScheduler instance;
    private AlarmManager alarmManager;
    private Context context;
    /**
     * Grows with each scheduling call, and an entry repeats when the same request code is reused.
     */
    private final List<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();

    private UploadScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static UploadScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler(context);
                }
            }
        }
        return instance;
    }

    /**
     * time must not be null. The method behaves like the long overload given time.getTime().
     */
    public PendingIntent scheduleUpload(Date time, int requestCode) {
        Intent intent = new Intent(context, UploadLogService.class);
        intent.putExtra("CMD", "UPLOAD");
        intent.putExtra("TIME", time.getTime());
        // With flags 0, a request code already in use returns the existing PendingIntent and keeps
        // its old extras, and set() then replaces that alarm. For example, scheduling code 1 twice
        // leaves one alarm at the new time whose TIME extra is still the first one.
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, 0);
        pendingIntents.add(pendingIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);
        return pendingIntent;
    }

    /**
     * time is milliseconds since the epoch on the wall clock, as RTC_WAKEUP expects.
     */
    public PendingIntent scheduleUpload(long time, int requestCode) {
        Intent intent = new Intent(context, UploadLogService.class);
        intent.putExtra("CMD", "UPLOAD");
        intent.putExtra("TIME", time);
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, 0);
        pendingIntents.add(pendingIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        return pendingIntent;
    }

}
