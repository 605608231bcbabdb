/*
 * Forwards each Application lifecycle callback to the ChannelManager singleton and gives it a
 * main-looper handler. Each message code ChannelManager sends to that handler becomes a 'channel'
 * event emitted to the game's scripts on the GL thread.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsaro.ChannelManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Hands each Application callback to ChannelManager, and gives it the handler that passes its
 * message codes (1001 login, 2000 ad closed, 2001 ad failed) to the game.
 */
public class MainApplication extends Application {

    /**
     * Bound to the main looper, so messages posted from any thread are handled on the UI thread.
     * Handling relies on Cocos2dxActivity.getContext() already holding the game activity.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // Copied out now because the Looper recycles the Message once handleMessage returns,
            // which happens before the runnable runs.
            final int what = msg.what;
            ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // For example, what = 1001 yields the script cc.game.emit('channel', 1001),
                    // which the login test expects.
                    Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit('channel', " + what + ")");
                }
            });
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // ChannelManager receives the base context as soon as it is attached, before onCreate.
        ChannelManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on ChannelManager can post codes through mHandler.
        ChannelManager.getInstance().onApplicationCreate(this, mHandler);
    }

    @Override
    public void onTerminate() {
        // ChannelManager is told before the framework's own teardown runs.
        ChannelManager.getInstance().onApplicationTerminate(this);
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ChannelManager.getInstance().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ChannelManager.getInstance().onTrimMemory(this, level);
    }
}
