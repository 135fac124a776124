// Stand-in for the outside Oppo ad service (heytap mobad) so the project runs.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String message);
}
