// Stand-in for the outside game-center service (sign-in and billing) so the project runs.
package com.nearme.game.sdk.common.model.biz;

public class ReqUserInfoParam {
    private final String token;
    private final String ssoid;

    public ReqUserInfoParam(String token, String ssoid) {
        this.token = token;
        this.ssoid = ssoid;
    }
}
