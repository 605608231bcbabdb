/*
 * Shows the optional splash_main layout, then starts AppActivity and finishes itself. With no such
 * layout the switch is posted at once; otherwise it is delayed by 1000 ms. Both paths go through
 * mHandler, so onDestroy can drop a switch that is still pending.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelsaro.ChannelManager;

public class MainSplashActivity extends Activity {
    /**
     * Set in onCreate and read by the posted runnables; it holds the most recently created
     * instance.
     */
    private static Activity sActivity = null;
    /**
     * Holds the pending switch so that it is cancelled when this activity is destroyed.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        int ID = ChannelManager.getInstance().getSplashResource(this);

        // Posting rather than starting directly lets onCreate return before the switch runs.
        if (ID == 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(sActivity, AppActivity.class);
                    sActivity.startActivity(intent);
                    sActivity.finish();
                }
            });
        } else {
            setContentView(ID);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(sActivity, AppActivity.class);
                    sActivity.startActivity(intent);
                    sActivity.finish();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Does the same lookup as ChannelManager.getSplashResource for any layout name, and returns 0
     * when none matches.
     */
    private int getResourceByLayout(String resourceName) {
        return getResources().getIdentifier(resourceName, "layout", this.getPackageName());
    }

}
