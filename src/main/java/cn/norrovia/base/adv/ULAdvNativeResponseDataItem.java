package cn.norrovia.base.adv;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * One loaded native ad: the SDK's response and the container the SDK item binds the ad's click to.
 */
public class ULAdvNativeResponseDataItem {
    private final Object response;
    private final FrameLayout containerView;

    public ULAdvNativeResponseDataItem(Activity activity, Object response) {
        this.response = response;
        // Each item gets its own container, created with the given activity.
        this.containerView = new FrameLayout(activity);
    }

    public Object getResponse() {
        return response;
    }

    public FrameLayout getContainerView() {
        return containerView;
    }

    // Hands the click to whatever the SDK item bound on the container.
    public void onClick() {
        // If no click listener is set on the container, this does nothing.
        containerView.performClick();
    }
}
