package com.draletro.videogallery.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import c.d.a.a.r0.a_2;

/**
 * onStartJob returns false, so the job counts as finished on return and is never rescheduled from
 * onStopJob.
 */
public class SchedulingService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        a_2.a(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
