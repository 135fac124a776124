// Stand-in for the outside game-center service (sign-in and billing) so the project runs.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String msg);

    void onFailure(String msg, int code);
}
