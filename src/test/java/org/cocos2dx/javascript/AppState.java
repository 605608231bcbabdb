package org.cocos2dx.javascript;

import android.util.Log;

import com.pelsaro.ChannelManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric keeps static fields across tests: this puts the SDKs, ChannelManager's ad state and
 * ConfigUtils' cache back to a fresh start, and reads what the app logged.
 */
final class AppState {
    private AppState() {}

    static void reset() throws Exception {
        setField(Class.forName("cn.uc.gamesdk.UCGameSdk"), null, "sInstance", null);
        setField(Class.forName("cn.sirius.nga.NGASDKFactory"), null, "sInstance", null);
        setField(ChannelManager.class, ChannelManager.getInstance(), "mAdController", null);
        setField(ChannelManager.class, ChannelManager.getInstance(), "isShow", false);
        setField(ConfigUtils.class, null, "S_CONFIGS", new HashMap<String, ConfigUtils>());
    }

    static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The messages logged under a tag, in order. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts the engine stand-in was handed. */
    static List<String> game() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    static List<String> channel() {
        return logs("ChannelManager");
    }
}
