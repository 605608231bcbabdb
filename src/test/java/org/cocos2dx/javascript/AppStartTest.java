/*
 * Robolectric tests of app start. The manifest's launcher activity shows a splash layout, starts
 * AppActivity once main-looper time is advanced, and finishes itself. A login then reaches the
 * game as code 1001 through the script bridge log. AppState.reset runs before each test because
 * Robolectric keeps static fields between tests.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.pelsaro.ChannelManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void launcherShowsSplashThenStartsGameScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The launcher is resolved from the manifest rather than named, so the test follows
        // whichever activity carries the launcher intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(com.pelsaro.R.layout.splash_main, ChannelManager.getInstance().getSplashResource(splash));
        assertNotNull(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
        // Nothing has started yet; the move to the game screen waits until looper time passes.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(AppActivity.class, next).setup();
        // Creating the game screen initialises the channel SDK, and its success line is logged
        // under the ChannelManager tag.
        assertTrue(AppState.channel().contains("初始化成功"));
    }

    @Test
    public void loginHandsCode1001ToTheGame() {
        Robolectric.buildActivity(AppActivity.class).setup();

        ChannelManager.getInstance().login();
        // Idling runs the posted handler message and then the runOnGLThread runnable, which the
        // bridge logs as the emitted script.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one script was logged, so the login produced one message and nothing else
        // reached the bridge.
        assertEquals("[cc.game.emit('channel', 1001)]", AppState.game().toString());
    }
}
