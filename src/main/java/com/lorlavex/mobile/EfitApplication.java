/*
 * Application class that initialises libraries at startup, keeps the main-thread context and
 * handlers in static fields, and holds a dim-screen wake lock. A main-thread message loop watches
 * a BLE bike: every 500 ms CHECK_RPM reads its rounds per minute, and notifyDataChange arms a
 * four-minute warning and a five-minute shutdown, then cancels both once the wheel turns again.
 * The startShut flag ties the poll, the timers and removeBleConnectionMonitor together. The one
 * registered CheckBleConnectListener hears the warning and the disconnect, and shutBle and
 * startBleScan schedule or cancel a delayed stop of scanning.
 */
package com.lorlavex.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.facebook.stetho.Stetho;
import com.belterix.base.AppUtils;
import com.lorlavex.mobile.ble.BLELibInitializer;
import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.util.LogUtils;

import java.util.Date;

public class EfitApplication extends  Application  {

    /**
     * Filled in onCreate; until then the static getters return null or zero.
     */
    private static Context mContext;
    private static Handler mHanlder;
    private static int mMainThreadId;
    private static Thread mMainThread;

    private  PowerManager powerManager=null;
    private  PowerManager.WakeLock  wakeLock=null;

    private static final String TAG = "EfitApplication";

    private static final int CHECK_RPM = 995;
    private static final int SHUT_BIKE_WARNNING = 996;
    private static final int SHUT_BIKE = 997;
    private static final int START_SCAN = 998;
    private static final int SHUT_SCAN = 999;//关闭所有Ble扫描

    /**
     * Built during field initialisation on the main thread, so it is bound to the main looper and
     * every case, and startShut, runs on that thread.
     */
    private Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SCAN:
                    LogUtils.v(TAG, "start scan,remove SHUT_SCAN.");
                    // Dropping a pending SHUT_SCAN means a scan requested within two minutes of
                    // shutBle is not stopped by that earlier call.
                    monitorHandler.removeMessages(SHUT_SCAN);
                    if (!BleHelper.getInstance().isScanning()) {
                        LogUtils.v(TAG, "call ble scan.");
                        BleHelper.getInstance().startBleScan();
                    } else {
                        LogUtils.v(TAG, "System is already scanning.");
                    }
                    break;
                // Reschedules itself every 500 ms whatever the connection state, so the poll
                // started in onCreate keeps running.
                case CHECK_RPM:
                    //定时检查每分钟的圈数
                    LogUtils.i(TAG, "check rpm.");
                    double rpm = BleHelper.getInstance().getRoundPerMin();
                    LogUtils.i(TAG, "Data is changing " + rpm + "  " + new Date().toLocaleString());
                    LogUtils.i(TAG, "BleHelper.getInstance().isBleBikeConnected()========="+ BleHelper.getInstance().isBleBikeConnected());
                    if (BleHelper.getInstance().isBleBikeConnected()) {
                        notifyDataChange(rpm);
                    } else {
                        // When the bike is not connected, the queued warning and shut
                        // messages go with the flag, so a reconnected bike starts afresh.
                        removeBleConnectionMonitor();
                        LogUtils.i(TAG, "ble connection already shut!");
                    }

                    //延迟500毫秒(1秒钟2次)
                    monitorHandler.sendEmptyMessageDelayed(CHECK_RPM, 500);
                    break;
                case SHUT_BIKE_WARNNING:
                    LogUtils.v(TAG, "FBI warning.");
                    // The warning reaches the listener only if the bike is still connected at the
                    // four-minute mark.
                    if (BleHelper.getInstance().isBleBikeConnected()) {
                        notifyBleStateDisConnect();
                    }

                    break;
                // Fires five minutes after rpm first read zero, unless removeBleConnectionMonitor
                // cancelled it first.
                case SHUT_BIKE:
                    LogUtils.v(TAG, "shut bleBike connection.");
                    BleHelper.getInstance().shutBleBike();
                    notifyBleDisConnect();
                    break;
                case SHUT_SCAN:
                    LogUtils.v(TAG, "stop scan.");
                    BleHelper.getInstance().shutBle();
                    break;
            }
        }
    };
    /**
     * True while the warning and shut messages are queued; it stops each zero-rpm poll from
     * queueing another pair.
     */
    private boolean startShut = false;

    public void onCreate() {
        super.onCreate();

        Stetho.initializeWithDefaults(this);
        AppUtils.init(this);
        com.lorlavex.mobile.util.AppUtils.init(this);
        BLELibInitializer.init(this);
        DbHelper.init(this);

        mContext = getApplicationContext();
        // Created on the main thread, so other code can post work to the main looper through
        // getHanlder.
        mHanlder = new Handler();
        mMainThreadId = android.os.Process.myTid();
        mMainThread = Thread.currentThread();

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while the lock is held; it is acquired
        // without a timeout.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Lock");
        // Not reference counted, so the single release in onTerminate frees it however many times
        // it was acquired.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        monitorHandler.sendEmptyMessageDelayed(CHECK_RPM, 500);

        // Logs uncaught exceptions, then hands them to the default crash handler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                // String.valueOf turns a null message into the text "null", so the log call always
                // gets a string.
                Log.e("异常",String.valueOf(ex.getLocalizedMessage()));
                // Passing the exception on keeps the platform's normal crash handling after the
                // log line.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * Schedules the scan stop for 120000 ms later; each call queues another SHUT_SCAN, and one
     * startBleScan call removes them all.
     */
    public void shutBle(){
        LogUtils.v(TAG, "shutBle");
        //停止建立连接
        monitorHandler.sendEmptyMessageDelayed(SHUT_SCAN,1000*60*2);
    }

    /**
     * Goes through the handler, so pending stops are cancelled and the scan starts on the main
     * thread.
     */
    public void startBleScan(){
        LogUtils.v(TAG, "startBleScan");
        monitorHandler.sendEmptyMessage(START_SCAN);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // 程序终止的时候执行
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getHanlder() {
        return mHanlder;
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public void notifyDataChange(double rpm) {
        LogUtils.i(TAG, "Data is changing 2" + BleHelper.getInstance()
                .getRoundPerMin() + "  " + new Date().toLocaleString());
        // Example: rpm 0 at t=0 sets startShut and queues the warning at 240000 ms and the shut at
        // 300000 ms; later zero readings change nothing; a reading of 15 at two minutes takes the
        // else branch and cancels both.
        if (rpm == 0 && !startShut) {
            /**
             * 如果圈数为0且目前没有启动自动关闭进程，
             * 则启动自动关闭进程
             */
            startShut = true;
            LogUtils.i(TAG, "sent shut bike connection message.");
            //停止单车后四分钟进入警告阶段，五分钟后进入关闭阶段
            monitorHandler.sendEmptyMessageDelayed(SHUT_BIKE_WARNNING,
                    1000 * 60 * 4);
            monitorHandler.sendEmptyMessageDelayed(SHUT_BIKE, 1000 * 60 * 5);
        } else {
            if (startShut && rpm > 0) {
                LogUtils.i(TAG, "remove shut bike connection message.");
                removeBleConnectionMonitor();
            }
        }
    }

    /**
     * 停止单车自动关闭的监听
     */
    public void removeBleConnectionMonitor() {
        monitorHandler.removeMessages(SHUT_BIKE_WARNNING);
        monitorHandler.removeMessages(SHUT_BIKE);
        startShut = false;
    }

    /**
     * bleDisConnecting is called at the four-minute warning, bleDisConnect after the bike link is
     * shut at five minutes.
     */
    public interface CheckBleConnectListener{
        void bleDisConnecting();
        void bleDisConnect();
    }
    private CheckBleConnectListener mCheckBleConnectListener = null;
    /**
     * Holds a single listener; registering replaces any earlier one.
     */
    public void  registerConnectListener(CheckBleConnectListener checkBleConnectListener){
        this.mCheckBleConnectListener = checkBleConnectListener;
    }
    /**
     * Removes the listener only if it is still the registered one, so a screen closing under
     * another does not take that screen's warnings away.
     */
    public void unRegistConnectListener(CheckBleConnectListener checkBleConnectListener){
        if (this.mCheckBleConnectListener == checkBleConnectListener) {
            this.mCheckBleConnectListener = null;
        }
    }
    public void notifyBleStateDisConnect(){
       if (this.mCheckBleConnectListener != null){
           this.mCheckBleConnectListener.bleDisConnecting();
       }
    }
    public void notifyBleDisConnect(){
        if (this.mCheckBleConnectListener != null){
            this.mCheckBleConnectListener.bleDisConnect();
        }
    }
}
