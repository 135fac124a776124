/*
 * Result of one feed load: the ads, or an error code and message.
 */
package cn.norrovia.module.sdk.ocfake;

import java.util.ArrayList;

public interface OCINativeFakeListener {
    void onAdLoad(ArrayList<OCNativeFakeData> ads);

    void onAdLoadFail(int errorCode, String errorMsg);
}
