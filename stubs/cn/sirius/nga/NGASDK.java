/*
 * Stand-in for the reward-video ad SDK, which cannot be had here. Only what ChannelManager
 * calls is kept. There is no ad network: a load yields a local video ad,
 * and showing it reports show, completion and close at once. Every callback of a load or a show
 * is posted to the main looper, never made inside the call.
 */
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDK {
    private static final int ERROR_NOT_INITIALISED = 1;
    private static final int ERROR_NO_ACTIVITY = 2;

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialised = false;

    NGASDK() {
    }

    /**
     * Succeeds when there is an activity and an "appId"; after that, loads are served.
     */
    public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
        if (activity == null || params == null || params.get("appId") == null) {
            callback.fail(new IllegalArgumentException("init needs an activity and an appId"));
            return;
        }
        initialised = true;
        callback.success();
    }

    public void loadAd(final NGAVideoProperties properties) {
        final NGAVideoListener listener = properties.getListener();
        if (!initialised || properties.getActivity() == null) {
            final int code = initialised ? ERROR_NO_ACTIVITY : ERROR_NOT_INITIALISED;
            final String message = initialised ? "no activity to show the ad on" : "ad SDK not initialised";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onErrorAd(code, message);
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestAd();
                listener.onReadyAd(new VideoController(listener));
            }
        });
    }

    private class VideoController implements NGAVideoController {
        private final NGAVideoListener listener;

        VideoController(NGAVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAd() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onShowAd();
                    listener.onCompletedAd();
                    listener.onCloseAd();
                }
            });
        }
    }
}
