package org.cocos2dx.javascript;

import android.os.Bundle;

import com.pelsaro.ChannelManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. The channel SDK is set up here, and the back key asks it for an exit
 * confirmation instead of finishing the activity.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelManager.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        ChannelManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ChannelManager.getInstance().onActivityBackPressed(this);
    }
}
