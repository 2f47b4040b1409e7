/*
 * Application subclass that sets up process-wide state when the app starts. It stores the package
 * name and its own instance in static fields, writes false to the "oneStartNet" preference and
 * initialises Utils. It then captures a main-thread Handler, that thread and its id, and starts
 * AdSdkManager with debug output off. The static getters return those values, and they hold null
 * or 0 until onCreate has run.
 */
package net.evdatix.soundrecorder.activity;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.torvilia.sdk.AdSdkManager;

import java.io.DataOutputStream;

import net.evdatix.soundrecorder.utils.Utils;
import net.evdatix.soundrecorder.utils.normal.SharePreferencesUtil;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    public static int backStack = 0;
    /**
     * Set in onCreate and read by getContext; it is null before that.
     */
    public static MyApplication context = null;
    public static String PACKAGE_NAME = "";
    public static int notificationNum = 1;
    public static int bombBoxNum = 1;
    public static int notifySize;
    public static long obtainNotifyNetworkTime = 1;
    public static boolean judgepartShow = true;
    public static boolean isShowScreen = true;
    public static boolean openEndShow = true;
    public static int firstNet = 0;
    public static long receiverTwoToScreenTime;
    public static long showIntervalTime;
    public static long notifyShowToOpenScreenTime;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate次数:弹框时间:" + notifyShowToOpenScreenTime + "广告展现间隔:" + showIntervalTime);
        PACKAGE_NAME = getPackageName();
        String command = "chmod 777 " + getPackageCodePath();
        // Assigned before the preference write below, which is given this instance.
        context = (MyApplication) getApplicationContext();
        SharePreferencesUtil.getInstance(context, "").put("oneStartNet", false);

        Utils.init(this);

        initApplication();

    }

    //root方式执行命令
    private boolean runRootCommand(String command) {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (Exception e) {
            Log.d("Phone Link", "su root - the device is not rooted, " + " error message： " + e.getMessage());
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static Context mContext;

    private static Handler mHandler;

    private static long mMainThreadId;

    private static Thread mMainThread;


    private void initApplication() {
        mContext = getApplicationContext();

        // onCreate runs on the main thread, so this Handler posts to the main looper.
        mHandler = new Handler();

        // Process.myTid is the kernel thread id, which is not the same number as Thread.getId of
        // mMainThread.
        mMainThreadId = android.os.Process.myTid();

        mMainThread = Thread.currentThread();

        AdSdkManager.setDebugEnable(false);
        AdSdkManager.init(this);
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    /**
     * Returns null until onCreate has set context.
     */
    public static Context getContext() {
        return context != null ? context.getApplicationContext() : null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
