/*
 * Holds the switches and click handlers for the float menu; they are filled through the Builder
 * and read by ULFloatMenu when it builds its view. The Builder's fields start false or null, so
 * any item not switched on stays hidden and any listener not set stays null.
 */
package cn.norrovia.module.sdk.floatview;

import android.view.View;

/**
 * Which items the float menu shows and what its items do.
 */
public class ULFloatConfig {
    /**
     * ULFloatMenu reads this only for its init log line.
     */
    private final boolean debug;
    /**
     * Shows the customer service item, whose dialog text comes from cop or config rather than from
     * a listener.
     */
    private final boolean showKF;
    private final boolean showPolicyAndPer;
    /**
     * May be null; the menu item then only collapses the item list.
     */
    private final View.OnClickListener policyListener;
    private final boolean showMoreGame;
    private final View.OnClickListener moreGameListener;

    /**
     * Private, so instances come only from Builder.build, which copies the builder's values at
     * that moment; later builder changes do not touch a built config.
     */
    private ULFloatConfig(Builder builder) {
        this.debug = builder.debug;
        this.showKF = builder.showKF;
        this.showPolicyAndPer = builder.showPolicyAndPer;
        this.policyListener = builder.policyListener;
        this.showMoreGame = builder.showMoreGame;
        this.moreGameListener = builder.moreGameListener;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowKF() {
        return showKF;
    }

    public boolean isShowPolicyAndPer() {
        return showPolicyAndPer;
    }

    public View.OnClickListener getPolicyListener() {
        return policyListener;
    }

    public boolean isShowMoreGame() {
        return showMoreGame;
    }

    public View.OnClickListener getMoreGameListener() {
        return moreGameListener;
    }

    public static class Builder {
        private boolean debug;
        private boolean showKF;
        private boolean showPolicyAndPer;
        private View.OnClickListener policyListener;
        private boolean showMoreGame;
        private View.OnClickListener moreGameListener;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setShowKF(boolean showKF) {
            this.showKF = showKF;
            return this;
        }

        public Builder setShowPolicyAndPer(boolean showPolicyAndPer) {
            this.showPolicyAndPer = showPolicyAndPer;
            return this;
        }

        public Builder setPolicyListener(View.OnClickListener policyListener) {
            this.policyListener = policyListener;
            return this;
        }

        public Builder setShowMoreGame(boolean showMoreGame) {
            this.showMoreGame = showMoreGame;
            return this;
        }

        public Builder setMoreGameListener(View.OnClickListener moreGameListener) {
            this.moreGameListener = moreGameListener;
            return this;
        }

        /**
         * Can be called more than once; each call gives a new config from the values set so far.
         */
        public ULFloatConfig build() {
            return new ULFloatConfig(this);
        }
    }
}
