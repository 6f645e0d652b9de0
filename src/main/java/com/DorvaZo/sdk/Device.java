/*
 * Device is a process-wide singleton tied to the first Activity given to getInstance. It reports
 * device facts such as screen metrics, battery level, network type, CPU share, free storage and a
 * hashed device ID, and it wraps the clipboard. It schedules local notifications as AlarmManager
 * broadcasts to the notification receiver, keeping their bookkeeping in LocalStorage. It also
 * shows dialogs whose button clicks go to native code through toNativeEvent. The constructor runs
 * native init, registers a static battery receiver, and subscribes to the activity's destroy event
 * so onCallback can unregister that receiver. removeNotify is static so it can work with any
 * Context and storage, not only this instance.
 */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorvaZo.sdk.callback.LifeCycleDestroyListener;
import com.DorvaZo.sdk.callback.LifeCycleObservable;
import com.DorvaZo.sdk.database.LocalStorage;
import com.DorvaZo.sdk.reciver.MirageNotificationReceiver;
import com.DorvaZo.sdk.reciver.DorvaZoBatteryReceiver;
import com.DorvaZo.sdk.utils.Logger;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the destroy listener that the constructor registers and as the tag source for
 * Logger calls made with this.
 */
public class Device implements LifeCycleDestroyListener, Logger.WithTag {

    /**
     * Codes returned by get_networkType: a mobile connection gives 16 and wifi gives 1. No active
     * network, or any other transport such as ethernet, gives 0.
     */
    public static final int NET_TYPE_NONE = 0;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_GPRS = 16;

    /**
     * Static, so the constructor, get_batteryLevel and onCallback all use this one object.
     */
    private static DorvaZoBatteryReceiver batteryReceiver = new DorvaZoBatteryReceiver();//电池广播的receiver
    private Activity mActivity = null;
    /**
     * Only getInstance assigns this field, and it does so once. The shown code never clears it, so
     * it keeps the first Activity for the life of the process.
     */
    private static Device mDevice = null;
    private ClipboardManager mCipboard = null;
    private AlarmManager mAlarmManager = null;
    /**
     * Holds the last dialog built by showPopup. It is assigned inside the UI-thread runnable and
     * set to null by hidePopup.
     */
    private Dialog mDialog = null;
    /**
     * The constructor fills these fields once from the default display. Nothing here refreshes
     * them later.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public float density;

    /**
     * Private, so getInstance is the only way in. initNativeDevice runs before anything else, so
     * the native side must be bound before the first getInstance call. Battery-changed is a sticky
     * broadcast, so the receiver gets the current state soon after it is registered.
     */
    private Device(Activity activity) {
        mActivity = activity;
        initNativeDevice();
        // The service object is an android.content.ClipboardManager. That class extends the legacy
        // android.text.ClipboardManager, so this cast succeeds.
        mCipboard = (ClipboardManager) this.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        mAlarmManager = (AlarmManager) this.mActivity.getSystemService(Context.ALARM_SERVICE);
        //获取屏幕像素值
        DisplayMetrics dm = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        //注册电池电量广播接收器
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        activity.registerReceiver(batteryReceiver, ifilter);

        // onCallback is the only place in this class that unregisters the battery receiver, and it
        // runs only when the activity implements LifeCycleObservable and fires its destroy event.
        if (activity instanceof LifeCycleObservable) {
            LifeCycleObservable lifeCycleObservable = (LifeCycleObservable) activity;
            lifeCycleObservable.addDestroyListener(this);
        }
        // The table name comes from the notification receiver class. Every notification key
        // defined below lives in this one storage.
        mLocalStorage = new LocalStorage();
        mLocalStorage.init(activity, MirageNotificationReceiver.TABAL_NAME);
    }

    /**
     * Despite its name, this returns the MD5 device ID from getDeviceID, not a raw MAC address.
     * getDeviceID is called once for the null test and again for the value.
     */
    public String get_macAddress() {
        String result = "";
        if (getDeviceID(mActivity) == null) {
            result = "";
        } else {
            result = getDeviceID(mActivity);
        }

        Log.e("AVM", "address=" + result);
        return result;
    }

    //获取bundle ID
    public String get_bundleID() {
        return mActivity.getPackageName();
    }

    //获取设备名称
    public String get_deviceName() {
        // Build.DISPLAY is the build display label, not a name the user gave the device.
        return Build.DISPLAY;
    }

    //系统名称 "ANDROID"
    public String get_systemName() {
        return "ANDROID";
    }

    //系统版本
    public String get_systemVrseion() {
        return Build.VERSION.RELEASE;
    }

    //获取设备型号
    public String get_model() {
        return Build.MODEL;
    }

    //获取设备电量
    public double get_batteryLevel() {
        // Dividing by 100.0 scales the receiver's level, so a reading of 57 becomes 0.57.
        double result = batteryReceiver.getBatteryLevel();
        return (result / 100.0);
    }

    //获取网络类型
    public int get_networkType() {

        // Starts at 0 so that both the no-network case and unmatched transport types return
        // NET_TYPE_NONE.
        int result = NET_TYPE_NONE;
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return result;
        } else {
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                result = NET_TYPE_GPRS;
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                result = NET_TYPE_WIFI;
            }
        }
        return result;
    }

    //获取当前的cpu使用占比
    double get_cpuUtility() {

        // Both readers return 0 when their /proc file cannot be read.
        double appCpuTime = getAppCpuTime();
        double totalCpuTime = getTotalCpuTime();
        // Both values are cumulative since boot and since process start, so this is a lifetime
        // ratio, not a recent sample. Double division gives NaN or Infinity when the total is 0,
        // as it is when /proc/stat cannot be read.
        double result = appCpuTime / totalCpuTime;
        Log.e("AVM", "get_cpuUtility=" + result);
        return result;
    }

    //获取当前的总cpu时间
    private static long getTotalCpuTime() { // 获取系统总CPU使用时间
        // The first line of /proc/stat reads "cpu  user nice system idle iowait irq softirq ...".
        // It has two spaces after "cpu", so split(" ") leaves an empty string at index 1. For "cpu
        // 100 0 50 900 10 0 5", indexes 2 to 8 hold 100, 0, 50, 900, 10, 0 and 5, which sum to
        // 1065 jiffies, idle included.
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
            return 0;
        }
        long totalCpu = Long.parseLong(cpuInfos[2])
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
        Log.e("AVM", "totalCpu=" + totalCpu);
        return totalCpu;
    }


    private static long getAppCpuTime() { // 获取应用占用的CPU时间
        String[] cpuInfos = null;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
            return 0;
        }
        // In /proc/<pid>/stat, zero-based fields 13 to 16 are utime, stime, cutime and cstime.
        // Their sum is this process's CPU time plus that of its waited-for children, in jiffies.
        long appCpuTime = Long.parseLong(cpuInfos[13])
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                + Long.parseLong(cpuInfos[16]);
        Log.e("AVM", "appCpuTime=" + appCpuTime);
        return appCpuTime;
    }

    //获取设备可用存储空间
    public int get_storeSpaceAvailable() {
        int result = 0;
        // Only the MEDIA_REMOVED state short-circuits to 0. Every other state goes on to StatFs.
        boolean sdCardRemoved = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_REMOVED);//判断sd卡是否已移除
        if (sdCardRemoved) {
            result = 0;
        } else {
            //取得sd卡文件路径
            File pathFile = Environment.getExternalStorageDirectory();
            // The result is free space in KiB. For example, with a block size of 4096 and
            // 1,000,000 available blocks, 4,096,000,000 / 1024 gives 4,000,000.
            android.os.StatFs statfs = new android.os.StatFs(pathFile + File.separator);
            //获取Block的SIZE
            long blocSize = statfs.getBlockSize();
            //获取可供程式存取的Block数量
            long blockAvailable = statfs.getAvailableBlocks();
            //计算标准大小
            result = (int) (blocSize * blockAvailable / 1024);
        }
        return result;
    }

    //设置剪切板内容
    public void clipboardSetString(String content) {
        mCipboard.setText(content);
    }

    //获取剪切板内容
    public String clipboardGetString() {
        CharSequence result = mCipboard.getText();
        // An empty clipboard returns "" rather than null.
        return result != null ? result.toString() : "";
    }

    //添加本地推送通知
    public void addLocalNotification(String strNotificationFlag, int nSecondsDelayTime, int nRepeatType, String strText) {
        DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "Notification time+: " + nSecondsDelayTime + " text: " + strText);

        // Clears any earlier notification with the same flag first, removing both its stored
        // record and its alarm. This keeps each flag tied to at most one index and one alarm.
        removeLocalNotification(strNotificationFlag);

        // The index from updateLocalStorage becomes the PendingIntent request code. It is 0 when
        // parsing the stored JSON throws.
        int notifyID = updateLocalStorage(strNotificationFlag, nSecondsDelayTime, nRepeatType, strText);

        Intent intent = new Intent(this.mActivity, MirageNotificationReceiver.class);
        Bundle b = new Bundle();
        b.putString(MirageNotificationReceiver.FLAG, strNotificationFlag);
        b.putString(MirageNotificationReceiver.TEXT, strText);
        b.putInt(MirageNotificationReceiver.REPEAT, nRepeatType);
        intent.putExtras(b);
        // The delay is multiplied as an int before it is added to the long time. For example, 3600
        // seconds becomes 3,600,000 ms.
        long startTime = System.currentTimeMillis() + nSecondsDelayTime * 1000;
        // The request code is the storage index. removeNotify rebuilds an intent for the same
        // receiver class with this code and no extras; extras take no part in PendingIntent
        // matching, so it finds this alarm. A fired one-shot leaves its PendingIntent behind, so
        // FLAG_UPDATE_CURRENT gives a reused index this notification's extras.
        PendingIntent sender = PendingIntent.getBroadcast(this.mActivity, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The repeat type selects the schedule: 0 fires once, 128 repeats every second, 64 every
        // minute, 32 every hour, 16 daily and 256 weekly. Any other value still stores the record
        // but sets no alarm.
        if (nRepeatType == 0) {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP,
                    startTime,
                    sender);
        }

        if (nRepeatType == 128) {
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, 1000, sender);
        }
        if (nRepeatType == 64) {
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    startTime, 1000 * 60, sender);
        }
        if (nRepeatType == 32) {
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    startTime, 1000 * 60 * 60, sender);
        }
        if (nRepeatType == 16) {
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    startTime, AlarmManager.INTERVAL_DAY, sender);
        }
        if (nRepeatType == 1 << 8) {
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY * 7, sender);
        }

    }

    /**
     * Storage layout: KEY_EXITS_FLAGS holds a JSON array of flags, KEY_EXITS_FLAG_IDS maps each
     * flag to its index, and KEY_EXITS_NOTIFY_KEY plus that index holds the record. With two flags
     * stored the new index is 2 (or the next one no stored record uses) and the record key is
     * "key_exits_notify_2". Returns 0 if parsing throws.
     */
    private int updateLocalStorage(String strNotificationFlag, int nSecondsDelayTime, int nRepeatType, String strText) {
        String exitsFlag = "";
        int pendingIntentIdex = 0;
        try {

            // An empty string means no flags have been stored yet.
            exitsFlag = mLocalStorage.getItem(Device.KEY_EXITS_FLAGS);

            JSONArray jsonArray;
            if (exitsFlag.equals("")) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(exitsFlag);
            }
            pendingIntentIdex = jsonArray.length();
            // The index first becomes the flag's slot at the end of the array. The loop below then
            // moves it past any record key still in use, because removals leave gaps. For example,
            // with flags A, B and C at indexes 0, 1 and 2, removing A leaves an array of length 2.
            // Record 2 still belongs to C, so the new flag gets index 3.
            jsonArray.put(pendingIntentIdex, strNotificationFlag);
            while (!mLocalStorage.getItem(Device.KEY_EXITS_NOTIFY_KEY + pendingIntentIdex).equals("")) pendingIntentIdex++;
            Logger.e(this, "updateLocalStorage: flags = " + jsonArray + ";");
            mLocalStorage.setItem(Device.KEY_EXITS_FLAGS, jsonArray.toString());//更新记录已存在的flags


            String exitsFlagIds = mLocalStorage.getItem(Device.KEY_EXITS_FLAG_IDS);

            JSONObject json = null;
            // This checks the flags string, not the ID string. When no flags had been stored, the
            // flag-to-index map starts empty.
            if (exitsFlag.equals("")) {
                json = new JSONObject();
            } else {
                json = new JSONObject(exitsFlagIds);
            }
            // put replaces any earlier index for the same flag. addLocalNotification has already
            // removed that flag, so normally there is no earlier entry.
            json.put(strNotificationFlag, pendingIntentIdex);
            mLocalStorage.setItem(Device.KEY_EXITS_FLAG_IDS, json.toString());//更新记录flag对应的idx

            // These are the fields that get_localNotificationListJSON later returns unchanged for
            // each notification.
            JSONObject record = new JSONObject();
            record.put(Device.KEY_JSON_FLAG_KEY, strNotificationFlag);//logger标识,或更新时的比对标识
            record.put(Device.KEY_JSON_DELAY_KEY, nSecondsDelayTime);
            record.put(Device.KEY_JSON_REPEAT_KEY, nRepeatType);
            record.put(Device.KEY_JSON_TEXT_KEY, strText);

            mLocalStorage.setItem(Device.KEY_EXITS_NOTIFY_KEY + pendingIntentIdex, record.toString());//更新记录通知内容,以idx为索引
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pendingIntentIdex;
    }

    //获取所有本地通知的json数组
    public String get_localNotificationListJSON() {
        // Records come back in the order of the flags array. Any parse failure returns "[]",
        // including a flag whose record key is empty.
        JSONArray jsonResult = null;
        String exitsFlag = mLocalStorage.getItem(Device.KEY_EXITS_FLAGS);

        if (exitsFlag.equals("")) {
            return "[]";
        } else {
            jsonResult = new JSONArray();
            try {
                JSONArray json = new JSONArray(exitsFlag);
                String flagids = mLocalStorage.getItem(Device.KEY_EXITS_FLAG_IDS);
                JSONObject jsonObject = new JSONObject(flagids);
                //遍历当前设备flag集合
                for (int i = 0; i < json.length(); i++) {
                    String key = json.getString(i);
                    // getString turns the stored int index into text, so index 2 produces the key
                    // "key_exits_notify_2".
                    String value = mLocalStorage.getItem(Device.KEY_EXITS_NOTIFY_KEY + jsonObject.getString(key));
                    jsonResult.put(i, new JSONObject(value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "[]";
            }
        }
        return jsonResult.toString();
    }

    /**
     * With a nonzero removeAlerm the scheduled alarm is cancelled as well. Passing 0 only rewrites
     * storage.
     */
    public static void removeNotify(Context context, LocalStorage localStorage, int removeAlerm, String strNotificationFlag) {

        String exitsFlag = localStorage.getItem(Device.KEY_EXITS_FLAGS);

        if (exitsFlag.equals("")) {
            return;
        } else {
            JSONArray newJson = new JSONArray();
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(exitsFlag);
                // Builds a compacted copy that drops every entry equal to the flag, with j
                // counting the entries kept.
                for (int i = 0, j = 0; i < jsonArray.length(); i++) {
                    String old = jsonArray.getString(i);
                    if (!old.equals(strNotificationFlag)) {
                        newJson.put(j, old);
                        j++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // If no entry matched, the flag is unknown. The method returns without touching the ID
            // map, the record or any alarm.
            if (jsonArray.length() == newJson.length()) {
                return;
            }
            localStorage.setItem(Device.KEY_EXITS_FLAGS, newJson.toString());


            String exitsFlagIds = localStorage.getItem(Device.KEY_EXITS_FLAG_IDS);
            JSONObject json;
            try {
                if (exitsFlagIds.equals("")) {
                    return;
                } else {
                    json = new JSONObject(exitsFlagIds);
                    // If the map has no entry for the flag, getInt throws. The catch then ends the
                    // work, and the rewritten flags array stays saved.
                    int idx = json.getInt(strNotificationFlag);
                    json.remove(strNotificationFlag);
                    localStorage.setItem(Device.KEY_EXITS_FLAG_IDS, json.toString());
                    localStorage.removeItem(Device.KEY_EXITS_NOTIFY_KEY + idx);
                    if (removeAlerm != 0) {
                        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent intent = new Intent(context, MirageNotificationReceiver.class);
                        // Cancelling the PendingIntent and also passing it to AlarmManager.cancel
                        // removes both the pending broadcast and its schedule.
                        PendingIntent sender = PendingIntent.getBroadcast(context, idx, intent, PendingIntent.FLAG_IMMUTABLE);
                        sender.cancel();
                        manager.cancel(sender);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //移除指定的本地通知
    public void removeLocalNotification(String strNotificationFlag) {
        // Passes 1 so the alarm is cancelled along with the stored record.
        removeNotify(mActivity, mLocalStorage, 1, strNotificationFlag);
    }

    //移除所有本地通知
    public void removeAllLocalNotification() {
        // The flags array is parsed once, so removals during the loop do not shift the items still
        // being visited.
        String exitsFlag = mLocalStorage.getItem(Device.KEY_EXITS_FLAGS);

        if (exitsFlag.equals("")) {
            return;
        } else {
            JSONArray json = null;
            try {
                json = new JSONArray(exitsFlag);
                //遍历当前设备flag集合
                for (int i = 0; i < json.length(); i++) {
                    String key = json.getString(i);
                    removeLocalNotification(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The activity must be a DorvaZoBaseGameActivity, or the cast throws. 1 shows the overlay
     * and any other value hides it.
     */
    public void set_performanceViewOverlayerVisible(int nVisible) {
        if (nVisible == 1) {
            ((DorvaZoBaseGameActivity) mActivity).mTool.DorvaZoShowSystemInformation();
        } else {
            ((DorvaZoBaseGameActivity) mActivity).mTool.DorvaZoHideSystemInformation();
        }
    }

    /**
     * Any open dialog is closed first. The builders are set up on the calling thread, but create
     * and show run on the UI thread. None of the dialogs can be cancelled. With no buttons, only
     * hidePopup closes the dialog. One or two buttons send index 0 for the positive button and 1
     * for the neutral one. Three or more buttons appear as a list under a custom title, and the
     * clicked position is sent.
     */
    public void showPopup(final String title, final String msg, final String[] buttons) {
        hidePopup();
        DorvaZoLog.e(DorvaZoLog.Tag.TOOL, " showPopup title: " + title + " msg:" + msg + " buttons" + Arrays.toString(buttons));
        if (buttons.length == 0) {
            //创建对话框提示对话框
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
            builder.setMessage(msg);
            builder.setTitle(title);
            builder.setCancelable(false);
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mDialog = builder.create();
                    mDialog.show();
                }
            });
        } else if (buttons.length == 1) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
            builder.setMessage(msg);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toGLNativeEvent(0);
                }
            });
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mDialog = builder.create();
                    mDialog.show();
                }
            });
        } else if (buttons.length == 2) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
            builder.setMessage(msg);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toGLNativeEvent(0);
                }
            });
            builder.setNeutralButton(buttons[1], new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toGLNativeEvent(1);
                }
            });
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mDialog = builder.create();
                    mDialog.show();
                }
            });
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
            LinearLayout linearLayout = new LinearLayout(this.mActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView mTitle = new TextView(this.mActivity);
            mTitle.setText(title);
            mTitle.setTextColor(0xFFFFFFFF);
            mTitle.setTextSize(22);
            mTitle.setGravity(Gravity.CENTER);
            TextView mMsg = new TextView(this.mActivity);
            mMsg.setBackgroundColor(0xFF888888);
            mMsg.setText(msg);
            mMsg.setTextSize(18);
            mMsg.setTextColor(0xFFFFFFFF);
            linearLayout.addView(mTitle);
            linearLayout.addView(mMsg);
            builder.setCustomTitle(linearLayout);

            builder.setCancelable(false);
            builder.setItems(buttons, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toGLNativeEvent(which);
                }
            });
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mDialog = builder.create();
                    mDialog.show();
                }
            });

        }

    }

    /**
     * Sends the clicked button index to native code, then logs it.
     */
    private void toGLNativeEvent(int nIdx) {
        toNativeEvent(nIdx);
        DorvaZoLog.e(DorvaZoLog.Tag.TOOL, " status: " + nIdx);
    }

    public void hidePopup() {
        // Copying the field to a local lets the runnable dismiss exactly this dialog. The field is
        // cleared at once on the calling thread.
        final Dialog dialog = mDialog;
        if (dialog != null && dialog.isShowing()) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            });
            mDialog = null;
        }
    }

    /**
     * The first non-null activity creates the instance. Later calls return that same instance
     * whatever activity they pass. A null activity before the instance exists returns null.
     */
    public static Device getInstance(Activity activity) {
        if (mDevice == null && activity == null) {
            return null;
        } else {
            if (mDevice == null) {
                mDevice = new Device(activity);
            }
            return mDevice;
        }
    }

    public String get_engineVersion() {
        return "2.00.165";
    }

    /**
     * Returns the app label from the package manager. It returns "" if the app's own package
     * cannot be found or the label is null.
     */
    public String get_appName() {
        String result = "";
        PackageManager manager = this.mActivity.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.mActivity.getPackageName(), 0);
            CharSequence cs = info.applicationInfo.loadLabel(this.mActivity.getPackageManager());
            result = cs != null ? cs.toString() : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String get_deviceNickName() {
        return this.get_model();
    }

    public String get_language() {
        // Returns the default locale's language code, such as "en" for an English locale.
        String result = Locale.getDefault().getLanguage();
        return result != null ? result : "";
    }

    /**
     * The result is an MD5 hex string over "imei&mac&serial&android_id". Before Android Q the IMEI
     * is included; from Q on that part is empty. Null parts become empty strings. The last part is
     * the device's ANDROID_ID.
     */
    public static String getDeviceID(Context context) {
        String deviceID = "";
        // androidQ禁止获取imei
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            deviceID = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        }
        String macID = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
        String serialID = Build.SERIAL;
        String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The four parts are joined with "&", so an empty part still holds its place. On Q and
        // later the IMEI is empty, so the hashed text begins with "&".
        return getMD5Str((deviceID == null ? "" : deviceID) + "&" + (macID == null ? "" : macID) + "&" + (serialID == null ? "" : serialID) + "&" + (android_id == null ? "" : android_id), null);
    }

    /**
     * A null charset means UTF-8. Any exception, such as an unknown charset, returns "".
     */
    public static String getMD5Str(String input, String charsetName) {
        try {
            if (charsetName == null)
                charsetName = "UTF-8";
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(input.getBytes(charsetName));
            StringBuffer buffer = new StringBuffer();
            for (byte b : digest.digest()) {
                // Masking with 0xFF turns a signed byte into 0 to 255, and values below 16 get a
                // leading zero. For example, -1 becomes "ff" and 10 becomes "0a", which gives 32
                // hex characters for the 16-byte digest.
                int value = b & 0xFF;
                if (value < 16)
                    buffer.append("0");
                buffer.append(Integer.toHexString(value));
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the same storage that holds the notification records.
     */
    public LocalStorage getDatabase() {
        return this.mLocalStorage;
    }

    @Override
    public void onCallback(Activity activity) {
        // Unregisters the shared static receiver from the activity that is being destroyed.
        activity.unregisterReceiver(batteryReceiver);

    }

    /**
     * Declared after the constructor that fills it, which Java allows for fields.
     */
    private LocalStorage mLocalStorage;

    public static final String KEY_EXITS_FLAGS = "key_exits_flags";
    public static final String KEY_EXITS_FLAG_IDS = "key_exits_flag_ids";
    public static final String KEY_EXITS_NOTIFY_KEY = "key_exits_notify_";
    public static final String KEY_EXITS_NOTIFY_NUM = "key_exits_notify_num";


    /**
     * These are the field names inside each stored notification record.
     */
    public static final String KEY_JSON_FLAG_KEY = "key_json_flag_key";
    public static final String KEY_JSON_DELAY_KEY = "key_json_delay_key";
    public static final String KEY_JSON_REPEAT_KEY = "key_json_repeat_key";
    public static final String KEY_JSON_TEXT_KEY = "key_json_text_key";


    /**
     * The JSNI side must bind both native methods, or calling them throws UnsatisfiedLinkError.
     */
    private native void toNativeEvent(int nIdx);

    private native void initNativeDevice();

    /**
     * Supplies the DEVICE tag used by Logger.e(this, ...) in updateLocalStorage.
     */
    @Override
    public Logger.TAG getTag() {
        return Logger.TAG.DEVICE;
    }
}
