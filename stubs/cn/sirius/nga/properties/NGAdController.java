/*
 * Stand-in for the reward-video ad SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.sirius.nga.properties;

/**
 * A loaded ad, handed to the listener's onReadyAd.
 */
public interface NGAdController {
}
