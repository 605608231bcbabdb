/*
 * Stand-in for the reward-video ad SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.sirius.nga.properties;

import android.app.Activity;

/**
 * What one video ad load asks for: where it shows, for which app and slot, and who hears of it.
 */
public class NGAVideoProperties {
    private final Activity activity;
    private final String appId;
    private final String slotId;
    private NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String slotId) {
        this.activity = activity;
        this.appId = appId;
        this.slotId = slotId;
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public NGAVideoListener getListener() {
        return listener;
    }
}
