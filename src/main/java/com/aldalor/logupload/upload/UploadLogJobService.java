/*
 * Runs the log upload under JobScheduler. When started as a plain service it schedules a job that
 * needs any network connection and then stops at once. When the job runs, the upload happens on a
 * new thread, and the job is reported finished when it ends. If no archive name comes back, the
 * job is rescheduled.
 */
package com.aldalor.logupload.upload;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Log upload as a job: started as a service it schedules itself to run once a network is there,
 * then uploads like UploadLogService.
 */
public class UploadLogJobService extends JobService {

    /**
     * Fixed job id. Scheduling again with the same id replaces a pending job, so repeated starts
     * leave one job queued.
     */
    private static final int JOB_ID = 0x10a0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(this, UploadLogJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build());
        }
        // The service itself only schedules the job. The actual work happens later in onStartJob.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uploaded = UploadLogService.upload(getApplicationContext());
                // Passing true asks for a reschedule. That happens when upload returns null,
                // meaning either nothing was uploaded or the upload failed.
                jobFinished(params, uploaded == null);
            }
        }, "UploadLogJob").start();
        // True tells the scheduler the work is still running on the thread, so the job stays open
        // until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the scheduler to run the job again if it is stopped before finishing. The
        // upload thread is not interrupted.
        return true;
    }
}
