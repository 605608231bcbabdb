/*
 * Stand-in for the reward-video ad SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.sirius.nga;

public class NGASDKFactory {
    private static NGASDK sInstance;

    public static NGASDK getNGASDK() {
        if (sInstance == null) {
            sInstance = new NGASDK();
        }
        return sInstance;
    }
}
