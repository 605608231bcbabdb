/*
 * Stand-in for the reward-video ad SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.sirius.nga.properties;

public interface NGAVideoListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T adController);

    void onShowAd();

    void onClickAd();

    void onCompletedAd();

    void onCloseAd();

    void onErrorAd(int errorCode, String errorMsg);
}
