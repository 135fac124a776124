/*
 * Holds a trigger's name, fire time and job, set once in the constructor into final fields and
 * returned unchanged by the getters; the Date is kept as the same object that was passed in.
 */
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

public class SimpleTrigger implements Trigger {
    private final String name;
    private final Date fireTime;
    private final Job job;

    public SimpleTrigger(String name, Date when, Job job) {
        this.name = name;
        this.fireTime = when;
        this.job = job;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Date getFireTime() {
        return fireTime;
    }

    @Override
    public Job getJob() {
        return job;
    }
}
