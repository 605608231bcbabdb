/*
 * Stand-in for the reward-video ad SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.sirius.nga.properties;

/**
 * A loaded video ad; showAd plays it and reports show, completion and close to the listener.
 */
public interface NGAVideoController extends NGAdController {
    void showAd();
}
