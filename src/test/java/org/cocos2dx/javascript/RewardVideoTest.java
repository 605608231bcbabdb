/*
 * Tests of the reward-video flow through ChannelManager. The ad SDK posts every callback to the
 * main looper, so each call is followed by idling it. A show with nothing cached loads and then
 * plays. A load without a show caches the ad for the next show. A failed load sends 2001 to the
 * game but keeps the cached ad usable, and a closed ad sends 2000 and is not reused.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelsaro.ChannelManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // Creating the game screen initialises the ad SDK and sets the activity that runOnGLThread
        // needs.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String message) {
        // Counts the ChannelManager log lines equal to the message; the listener callback names
        // appear there.
        return Collections.frequency(AppState.channel(), message);
    }

    @Test
    public void showWithNothingCachedLoadsShowsAndReportsClose() {
        ChannelManager.getInstance().showRewardVideo();
        idle();

        // One call gives one request and one show: the load posts request and ready, then the show
        // posts show, completion and close.
        assertEquals(1, count("onRequestAd"));
        assertEquals(1, count("onShowAd"));
        // Closing the ad produced code 2000, the only script sent.
        assertEquals("[cc.game.emit('channel', 2000)]", AppState.game().toString());

        // The closed ad was dropped: the next show loads afresh.
        ChannelManager.getInstance().showRewardVideo();
        idle();
        // A second request means the closed ad was dropped rather than shown again.
        assertEquals(2, count("onRequestAd"));
    }

    @Test
    public void loadWithoutShowCachesTheAdForALaterShow() {
        ChannelManager.getInstance().loadRewardVideoAd(false);
        idle();
        // The ad became ready but was not shown, so it stays cached.
        assertEquals(1, count("onReadyAd"));
        assertEquals(0, count("onShowAd"));

        ChannelManager.getInstance().showRewardVideo();
        idle();
        // Still one request: the show used the cached ad instead of loading.
        assertEquals(1, count("onRequestAd"));
        assertEquals(1, count("onShowAd"));
        assertEquals("[cc.game.emit('channel', 2000)]", AppState.game().toString());
    }

    @Test
    public void failedLoadReports2001AndKeepsTheCachedAd() throws Exception {
        ChannelManager.getInstance().loadRewardVideoAd(false);
        idle();
        // An ad SDK that was never initialised refuses the next load.
        AppState.setField(Class.forName("cn.sirius.nga.NGASDKFactory"), null, "sInstance", null);

        // The fresh SDK was never initialised, so the load reports onErrorAd with its
        // not-initialised code, which reaches the game as 2001.
        ChannelManager.getInstance().loadRewardVideoAd(true);
        idle();
        assertEquals("[cc.game.emit('channel', 2001)]", AppState.game().toString());

        ChannelManager.getInstance().showRewardVideo();
        idle();
        // The ad cached before the failure still plays, and its close adds 2000 after the 2001.
        assertEquals(1, count("onShowAd"));
        assertEquals("[cc.game.emit('channel', 2001), cc.game.emit('channel', 2000)]", AppState.game().toString());
    }
}
