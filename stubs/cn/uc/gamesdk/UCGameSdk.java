/*
 * Stand-in for the channel (sign-in) SDK, which cannot be had here. Only what ChannelManager
 * calls is kept: receiver registration, init and the exit confirmation, each reported through
 * the events that ChannelManager's receiver subscribes to.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class UCGameSdk {
    private static final int EVENT_INIT_SUCCESS = 1;
    private static final int EVENT_INIT_FAILED = 2;
    private static final int EVENT_EXIT_SUCCESS = 15;
    private static final int EVENT_EXIT_CANCELED = 16;

    private static UCGameSdk sInstance;

    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private boolean initialised = false;

    public static UCGameSdk defaultSdk() {
        if (sInstance == null) {
            sInstance = new UCGameSdk();
        }
        return sInstance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * The game's ParamInfo travels under "gameParams"; without it init fails with event 2.
     */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk needs an activity");
        }
        if (params == null || !(params.get("gameParams") instanceof ParamInfo)) {
            raise(EVENT_INIT_FAILED, "no ParamInfo under gameParams");
            return;
        }
        initialised = true;
        raise(EVENT_INIT_SUCCESS);
    }

    /**
     * Asks the player to confirm leaving the game: confirm raises event 15, cancel event 16.
     * The outcome reaches the registered receivers; ChannelManager passes no listener.
     */
    public void exit(Activity activity, SDKEventReceiver listener)
            throws AliNotInitException, AliLackActivityException {
        if (!initialised) {
            throw new AliNotInitException("exit before initSdk");
        }
        if (activity == null) {
            throw new AliLackActivityException("exit needs an activity");
        }
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        raise(EVENT_EXIT_SUCCESS);
                    }
                })
                .setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        raise(EVENT_EXIT_CANCELED);
                    }
                })
                .show();
    }

    private void raise(int event, Object... args) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            deliver(receiver, event, args);
        }
    }

    /**
     * Calls each method of the receiver's class marked for this event, with as many of the
     * event's arguments as it takes.
     */
    private void deliver(SDKEventReceiver receiver, int event, Object... args) {
        for (Class<?> type = receiver.getClass(); type != SDKEventReceiver.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver, Arrays.copyOf(args, method.getParameterTypes().length));
                } catch (ReflectiveOperationException e) {
                    Log.e("UCGameSdk", "event " + event + " not delivered", e);
                }
            }
        }
    }
}
