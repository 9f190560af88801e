/*
 * Lazily created singleton that holds app-wide state and starts the background machinery.
 * getInstance builds it and runs init, which passes one MessageHandler to the JSON parser and the
 * notice view, and one ParamMap (sender) to both the HTTP sync thread and the background loop.
 * Init also creates a single-thread executor for image uploads. Version, advertisement and screen
 * data are read through whichever Activity AppManager reports as current, so they stay unset until
 * one exists, and later init calls retry. Status reports and uploads are put into that shared
 * sender under ServiceCode keys.
 */
package com.syrovio.app.background;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.syrovio.app.bean.ADImage;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.MessageHandler;
import com.syrovio.app.handler.ParamMap;
import com.syrovio.app.jsonBean.Json9Bean;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.util.AsynImageLoader;
import com.syrovio.app.view.NoticeMesssage;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppService {
    
    /**
     * Filled by loadAppInfo; while still null, init calls loadAppInfo again.
     */
    public static String appVersionName;// App版本号，显示用
    public static int appVersionCode;// App版本代码
    /**
     * Set on the first getInstance call.
     */
    static AppService instance = null;

    // /////////应用全局状态///////////////
    public boolean started, paused, initialized, ready;// 应用启动工作标志
    /**
     * Starts false, so a first check that finds the process in the foreground is not a transition
     * and sends nothing; the status report from init covers startup.
     */
    public static boolean inBackground = false;
    public int state;

    /**
     * Loaded from AppStorage in loadAppInfo and replaced only through updateAds.
     */
    public static long adId = 0;
    /**
     * These three are read from Build once, when the class loads.
     */
    public static String deviceModel = Build.MODEL;// 设备型号
    public static String sdkVersion = Build.VERSION.SDK;// 设备SDK版本
    public static String osVersion = Build.VERSION.RELEASE;// 显示的安卓版本
    public int screenWidth, screenHeight;
    /**
     * Stays 0 until loadAppInfo finds an Activity; ConvertUtil scales by this value.
     */
    public static float screenDensity = 0.0f;

    /**
     * Starts at 0, so the first return to the foreground always passes the five-minute check in
     * setBackground.
     */
    long lastForegroundTime; // 上次发送状态的时间

    // /////////后台消息汇聚控制///////////////

    JsonMessageHandler parser = null;
    /**
     * Shared outbox: startup status, foreground status and image uploads are all put here, and
     * this same instance is handed to requestThread and backgroundLoop.
     */
    ParamMap sender = null;
    HttpSyncThread requestThread = null;
    MessageHandler handler = null;
    BackgroundLoop backgroundLoop = null;
    AsynImageLoader imageLoader;// 异步图片加载

    NoticeMesssage noticeMessage;

    /**
     * Only the call that creates the instance runs init; later calls return the existing instance
     * unchanged.
     */
    public static AppService getInstance() {
        if (instance == null) {
            instance = new AppService();
            instance.init();
        }
        return instance;
    }

    /**
     * Calling this before getHandler or init builds the parser with a null handler, and init keeps
     * a parser that already exists.
     */
    public JsonMessageHandler getParser() {
        if (parser == null) {
            parser = new JsonMessageHandler(handler);
        }
        return parser;
    }

    /**
     * Null until init has run.
     */
    public NoticeMesssage getNoticeMessage() {
        return noticeMessage;
    }

    public ParamMap getSender() {
        if (sender == null) {
            sender = new ParamMap();
        }
        return sender;
    }

    /**
     * Not created lazily: null until init has started it.
     */
    public HttpSyncThread getRequestThread() {
        return requestThread;
    }

    public MessageHandler getHandler() {
        if (handler == null) {
            handler = new MessageHandler();
        }
        return handler;
    }

    /**
     * Runs its body once, guarded by initialized. Each collaborator is created only if still null,
     * so the getters may have created some already. The order matters: handler before parser and
     * noticeMessage, parser and sender before requestThread, and sender before backgroundLoop and
     * sendStatusMessage. A later call redoes only the app info and the storage when the first
     * found no Activity current.
     */
    public void init() {
        Log.v("xueyi", "===Service Init===");
        if (!initialized) {
            if (null == handler) {
                Log.v("xueyi", "init....mHandler");
                handler = new MessageHandler();
            }
            if (null == parser) {
                Log.v("xueyi", "init....parser");
                parser = new JsonMessageHandler(handler);
            }
            if (null == sender) {
                Log.v("xueyi", "init....sender");
                sender = new ParamMap();
            }
            if (null == noticeMessage) {
                Log.v("xueyi", "init....NoticeMesssage");
                noticeMessage = new NoticeMesssage(handler);
            }

            if (null == requestThread) {
                Log.v("xueyi", "init....request");
                requestThread = new HttpSyncThread(parser, sender);
                // Started at once with the parser and sender built above, so both must exist by
                // this point.
                requestThread.start();
            }

            if (null == backgroundLoop) {
                Log.v("xueyi", "init....mainThread");
                backgroundLoop = new BackgroundLoop(sender);
                backgroundLoop.start();
            }

            // 同时初始化异步加载线程池
            if (null == executor) {
                Log.v("xueyi", "init  singleThreadExecutor....");
                executor = Executors.newSingleThreadExecutor();
            }
            if (null == imageLoader) {
                Log.v("xueyi", "init  AsynImageLoader....");
                imageLoader = new AsynImageLoader();
            }

            // A null name means no earlier loadAppInfo call got a version, either because no
            // Activity was current or because the package lookup failed.
            if (appVersionName == null)
                loadAppInfo();

            AppStorage.initStorage();
            sendStatusMessage();// 启动时候新的状态报告

            // These flags are set last, so an exception earlier leaves initialized false, and the
            // next init runs the block again while reusing the collaborators already created.
            ready = true;
            initialized = true;
        } else {
            // What a first init with no Activity current had to skip.
            if (appVersionName == null)
                loadAppInfo();
            if (AppStorage.getDbHelper() == null)
                AppStorage.initStorage();
        }
    }

    /**
     * Returns null when no Activity is current; checkAppForeground then does nothing.
     */
    public Context getContext() {
        Activity a = AppManager.getAppManager().currentActivity();
        return a == null ? null : a.getApplicationContext();
    }

    /**
     * Does nothing without a current Activity. A failed package lookup is only printed, and the
     * advertisement id and screen metrics are still read.
     */
    private void loadAppInfo() {
        Activity a = AppManager.getAppManager().currentActivity();
        if (a != null) {
            Context context = a.getApplicationContext();
            // App基本信息
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                appVersionName = pi.versionName;
                appVersionCode = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if the version lookup above failed.
            adId = AppStorage.getAdLastTime();// 广告更新标记

            // 屏幕参数
            DisplayMetrics metric = new DisplayMetrics();
            a.getWindowManager().getDefaultDisplay().getMetrics(metric);
            screenWidth = metric.widthPixels; // 宽度（PX）
            screenHeight = metric.heightPixels; // 高度（PX）
            screenDensity = context.getResources().getDisplayMetrics().density;
            Log.v("xueyi", "MetricWidth=" + screenWidth + "  MetricHeight="
                    + screenHeight + "  scale=" + screenDensity);
        }
    }

    /**
     * Ignores a zero id and a null or empty list, so updateAds(0, list) keeps the old adId and
     * stores nothing.
     */
    public void updateAds(long adid, List<ADImage> ads) {
        if (adid != 0 && ads != null && ads.size() != 0) {
            adId = adid;
            AppStorage.saveAdInfo(adId, ads);
        }
    }

    // 检查程序是否是活动的
    public boolean checkAppForeground() {
        Context context = getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // get all apps which are running...
            List<RunningAppProcessInfo> processes = am
                    .getRunningAppProcesses();
            for (RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // 进程处于后台时传入true
                    if (process.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        setBackground(true);
                    } else {
                        setBackground(false);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only a background-to-foreground change more than 300000 ms (five minutes) after the last
     * send reports status. If the last send was at minute 3 and the app returns at minute 10, 7 >
     * 5 and a report goes out; returning at minute 6 sends nothing. inBackground is updated in
     * either case.
     */
    private void setBackground(boolean background) {
        if (inBackground != background) {
            if (!background) {
                Log.v("xueyi", String.format("Foreground App........."));
                if ((System.currentTimeMillis() - lastForegroundTime) > 300000) {
                    lastForegroundTime = System.currentTimeMillis();
                    sendStatusMessage();
                }
            }
        }
        inBackground = background;
    }

    private void sendStatusMessage() {
        // Requires sender to be non-null; init creates it before the first call.
        sender.put(ServiceCode.CHECK_UPDATE, new Json9Bean());// 发送运行状态
    }
    
    // //////////异步IO提交图片传送////////////////////////
    ExecutorService executor;

    public AsynImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Requires init to have created executor. Only taskType 5 makes ImageUploadTask send anything.
     */
    public void postImageTask(int taskType, Bitmap bmp, String path) {
        executor.execute(new ImageUploadTask(this, taskType, bmp));
    }

}
