/*
 * Stores the running Application in a static field during onCreate so ULConfig can open assets;
 * getMApplication returns null before then.
 */
package cn.norrovia.base;

import android.app.Application;

public class ULApplication extends Application {
    private static ULApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    public static ULApplication getMApplication() {
        return mApplication;
    }
}
