package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * A named job to run once at a time.
 */
public interface Trigger {
    String getName();

    /**
     * This is the single moment at which the job is due to run.
     */
    Date getFireTime();

    Job getJob();
}
