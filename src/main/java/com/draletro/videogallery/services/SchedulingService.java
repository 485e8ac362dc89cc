/*
 * Job whose only work is to call AppHelper.startWallCheck with the application context, then
 * report itself finished.
 */
package com.draletro.videogallery.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.draletro.videogallery.utils.AppHelper;

public class SchedulingService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        AppHelper.startWallCheck(getApplicationContext());
        // Returning false tells the scheduler the job's work is already complete, so the job is
        // not kept running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the scheduler not to reschedule a stopped job.
        return false;
    }
}
