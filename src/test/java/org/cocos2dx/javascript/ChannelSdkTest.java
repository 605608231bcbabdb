/*
 * Tests of the channel SDK wiring around AppActivity, read through log lines under the
 * ChannelManager tag. Creating the screen initialises the SDK. The back key opens the SDK's exit
 * dialog, and its cancel button is logged without finishing the activity. Exit errors are only
 * logged. After the screen is destroyed, SDK events no longer reach ChannelManager's receiver.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.pelsaro.ChannelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void gameScreenStartInitialisesTheChannelSdk() {
        Robolectric.buildActivity(AppActivity.class).setup();

        // This is the first ChannelManager line of the run, so init is logged before anything
        // else.
        assertEquals("初始化成功", AppState.channel().get(0));
    }

    @Test
    public void backAsksToExitAndCancelKeepsTheGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button raises the exit-cancelled event to every registered receiver.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppState.channel().contains("放弃退出，继续游戏"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitFailuresAreOnlyLogged() {
        // Before any init: the SDK is not initialised.
        Robolectric.buildActivity(AppActivity.class).get().onBackPressed();
        // The activity was built but not created, so onCreate never ran and exit threw before
        // initialisation; the check reads the second logged line.
        assertTrue(AppState.channel().get(1).startsWith("阿里SDK未初始化"));

        Robolectric.buildActivity(AppActivity.class).setup();
        // After init, a null activity makes exit throw its missing-activity exception. The newest
        // log line records it, and no dialog is shown.
        ChannelManager.getInstance().onActivityBackPressed(null);
        assertTrue(AppState.channel().get(AppState.channel().size() - 1).startsWith("activity为空"));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void afterDestroyNoEventReachesTheReceiver() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // destroy runs AppActivity.onDestroy, which hands the activity to
        // ChannelManager.onDestroy; this test relies on that call to take the receiver off the
        // SDK.
        game.pause().stop().destroy();

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity still gets the SDK dialog, because exit needs only prior initialisation
        // and a non-null activity.
        ChannelManager.getInstance().onActivityBackPressed(other);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancel still raises event 16, but with no receiver registered the cancel line never
        // appears.
        assertFalse(AppState.channel().contains("放弃退出，继续游戏"));
    }
}
