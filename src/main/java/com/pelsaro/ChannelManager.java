/*
 * Connects the app's lifecycle to the UC game SDK and the NGA ad SDK through one lazily created
 * shared instance. onApplicationCreate stores the Handler that every outgoing message uses.
 * onActivityCreate stores the activity, registers the SDK event receiver, starts the game SDK and
 * then the ad SDK. Reward video ads go through loadRewardVideoAd or showRewardVideo, and their
 * results arrive in mAdListener, which caches the ready controller and reports close and error to
 * the Handler as messages. A back press asks the game SDK to exit, and the receiver ends the
 * process on event 15.
 */
package com.pelsaro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.uc.gamesdk.UCGameSdk;

import java.util.HashMap;
import java.util.Map;

public class ChannelManager {
    // 当前activity
    private Activity activity = null;
    // 当前application
    private Application application = null;
    /**
     * Set only by onApplicationCreate; login and the ad listener send through it with no null
     * check, so onApplicationCreate must run before them.
     */
    public Handler mHandler = null;
    // 游戏ID
    private final int GAME_ID = 0;
    // 游戏key
    private final String GAME_KEY = "YOUR_GAME_KEY";
    // 广告ID
    private final String AD_APP_ID = "YOUR_AD_APP_ID";
    // 广告位ID
    private final String SLOT_ID = "YOUR_SLOT_ID";

    private static ChannelManager instance;

    /**
     * Created on the first call and reused afterwards; the ad listener's close and error callbacks
     * also reach the Handler through this instance.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * Looks up a layout named splash_main in the app's own package; getIdentifier returns 0 when
     * no such layout exists, and MainSplashActivity then skips the splash.
     */
    public int getSplashResource(Activity aActivity) {
        return aActivity.getResources().getIdentifier("splash_main", "layout", aActivity.getPackageName());
    }

    public void attachBaseContext(Application aApplication, Context base) {
    }

    public void onApplicationCreate(Application aApplication, Handler handler) {
        application = aApplication;
        mHandler = handler;
    }

    /**
     * Stores the activity first because initAdSDK and loadRewardVideoAd read that field. The
     * receiver is registered before initSdk, so it is already listening for events raised during
     * init. The ad SDK is started after the game SDK even when initSdk throws.
     */
    public void onActivityCreate(Activity aActivity) {
        activity = aActivity;
        // 注册SDK事件监听器
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        // 配置初始化参数
        ParamInfo paramInfo = new ParamInfo();
        // 配置横竖屏
        paramInfo.setOrientation(UCOrientation.PORTRAIT);
        // 配置游戏ID
        paramInfo.setGameId(GAME_ID);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", paramInfo);
        try {
            // 初始化
           UCGameSdk.defaultSdk().initSdk(aActivity, sdkParams);
        } catch (AliLackActivityException e) {
            // A missing activity is only logged, and the ad SDK is still started below.
            logD(e.getMessage());
        }

        // 初始化广告SDK
        initAdSDK();

    }

    /**
     * Posts what=1001 to the stored Handler and returns at once; no SDK call happens here.
     */
    public void login() {
        Message message = new Message();
        message.what = 1001;
        mHandler.sendMessage(message);
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSuccess() {
            logD("初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            logD("初始化失败：" + msg);
        }

        @Subscribe(event = 15)
        private void onExitSuccess() {
            logD("SDK退出");
            // Ends the whole process right after logging.
            System.exit(0);
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            logD("放弃退出，继续游戏");
        }
    };


    // 广告
    private NGAVideoController mAdController;

    /**
     * Reads the activity field, so it must run after onActivityCreate has set it; success and
     * failure are only logged, and ad loading does not wait for this callback.
     */
    private void initAdSDK() {
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", AD_APP_ID);
        params.put("debugMode", false);
        ngasdk.init(activity, params, new NGASDK.InitCallback() {
            @Override
            public void success() {
                // 初始化成功
                logD("广告SDK初始化成功");
            }

            @Override
            public void fail(Throwable throwable) {
                logD("广告SDK初始化失败");
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Passes mAdListener, so the outcome arrives in onReadyAd or onErrorAd. isShow is read by
     * onReadyAd when the ad is cached: true shows the ad at once, and false only keeps the
     * controller for showRewardVideo.
     */
    public void loadRewardVideoAd(boolean isShow) {
        // 创建视频广告属性实体类
        NGAVideoProperties properties = new NGAVideoProperties(activity, AD_APP_ID, SLOT_ID);
        // 设置广告监听器
        properties.setListener(mAdListener);
        // 加载激励视频广告
        NGASDKFactory.getNGASDK().loadAd(properties);
        // 是否立即展示
        this.isShow = isShow;
    }

    /**
     * Shows the cached controller when onReadyAd has set one; otherwise it loads with isShow true,
     * so the ad appears as soon as it is ready. isShow then stays true until a later
     * loadRewardVideoAd(false).
     */
    public void showRewardVideo() {
        if (mAdController != null) {
            mAdController.showAd();
        } else {
            // 没有准备好
            loadRewardVideoAd(true);
        }
    }

    /**
     * 广告事件监听器
     */
    private NGAVideoListener mAdListener = new NGAVideoListener() {

        @Override
        public void onCompletedAd() {
            logD("onCompletedAd");
        }

        @Override
        public void onShowAd() {
            // 展示时调用
            logD("onShowAd");
        }

        @Override
        public void onClickAd() {
            // 点击时调用
            logD("onClickAd");
        }

        @Override
        public void onCloseAd() {
            // 关闭时调用
            logD("onCloseAd");
            // 释放引用
            mAdController = null;

            // Clearing the controller first makes the next showRewardVideo load a fresh ad;
            // what=2000 then tells the Handler the ad was closed.
            Message msg = new Message();
            msg.what = 2000;
            ChannelManager.getInstance().mHandler.sendMessage(msg);

        }

        @Override
        @SuppressLint("DefaultLocale")
        public void onErrorAd(int errorCode, String errorMsg) {
            // 错误/失败时调用，输出错误码和错误信息
            logD(String.format("onErrorAd: -> code: %d  msg: %s", errorCode, errorMsg));

            // what=2001 reports the failure; mAdController is left as it was.
            Message msg = new Message();
            msg.what = 2001;
            ChannelManager.getInstance().mHandler.sendMessage(msg);

        }

        @Override
        public void onRequestAd() {
            // 请求广告物料时调用
            logD("onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T adController) {
            // 广告物料缓存成功时调用
            logD("onReadyAd");
            // Cached for showRewardVideo even when isShow is false.
            mAdController = (NGAVideoController) adController;
            if (isShow) {
                mAdController.showAd();
            }
        }

    };

    /**
     * Shared by loadRewardVideoAd and onReadyAd; it is false until a load asks to show.
     */
    private boolean isShow = false;

    /**
     * Undoes the registration made in onActivityCreate; the activity argument is not used.
     */
    public void onDestroy(Activity activity) {
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    public void onApplicationTerminate(Application application) {

    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    public void onLowMemory(Application application) {

    }

    public void onTrimMemory(Application application, int level) {

    }

    /**
     * Passes a null callback to exit. If the SDK was never initialized or has no activity, the
     * exception is only logged and the press has no further effect here.
     */
    public void onActivityBackPressed(Activity activity) {
        logD("onActivityBackPressed");
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliNotInitException e) {
            logD("阿里SDK未初始化 " + e.getMessage());
        } catch (AliLackActivityException e) {
            logD("activity为空，异常处理 " + e.getMessage());
        }
    }


    private void logD(String msg) {
        Log.d("ChannelManager", msg);
    }

}
