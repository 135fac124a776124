/*
 * Keeps a bounded in-memory list of ad event lines and writes each one to the log. getRecordFormat
 * puts a millisecond timestamp in front of the parts; upDateAdvRecord appends under a lock and
 * drops the oldest lines past 100.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the latest ad records (one line each) and logs them.
 */
public class ULAdvRecord {
    private static final String TAG = "ULAdvRecord";
    private static final int MAX_RECORDS = 100;
    private static final ULAdvRecord instance = new ULAdvRecord();

    private final ArrayList<String> records = new ArrayList<String>();

    private ULAdvRecord() {
    }

    public static ULAdvRecord getInstance() {
        return instance;
    }

    /**
     * "time|part1|part2|..."
     */
    public String getRecordFormat(String... parts) {
        // A fresh SimpleDateFormat on each call keeps callers from sharing that non-thread-safe
        // class.
        StringBuilder sb = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
        if (parts != null) {
            for (String part : parts) {
                sb.append("|").append(part);
            }
        }
        return sb.toString();
    }

    public void upDateAdvRecord(String record) {
        synchronized (records) {
            records.add(record);
            // Only the latest records are kept.
            while (records.size() > MAX_RECORDS) {
                // Index 0 is the oldest line: at 101 entries one is removed, leaving 100.
                records.remove(0);
            }
        }
        ULLog.i(TAG, record);
    }
}
