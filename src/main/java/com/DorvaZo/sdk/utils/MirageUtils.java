/*
 * Static Android helpers for reading memory and CPU figures from /proc and system services, and
 * package facts such as version, signature, label, icon and manifest meta-data. They also report
 * traffic counters in KB, set fullscreen UI flags, attach views to the content root or the window
 * manager, resolve resources by name, and check foreground state. Most lookups catch their
 * expected exception and return "", 0, false or null. getCpuUsage keeps state between calls in the
 * static fields, so its first call measures since boot and each later call measures the interval
 * since the previous one.
 */
package com.DorvaZo.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;

public class MirageUtils {
    /**
     * total and idle hold the busy and idle jiffies from the previous getCpuUsage call. usage
     * holds its last result, which is returned unchanged if reading /proc/stat fails.
     */
    public static float total = 0.0f;
    public static float idle = 0.0f;
    public static float usage = 0.0f;

    public static long getTotalMemory() {
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader(
                    "/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            // The first line of /proc/meminfo is MemTotal, for example "MemTotal:   3874520 kB".
            // Splitting on runs of whitespace gives ["MemTotal:", "3874520", "kB"], so fields[1]
            // is the size in kB. The method returns 0 on IOException.
            String memTotalLine = reader.readLine();
            DorvaZoLog.d(Tag.THIRDSDK, "totle menory = " + memTotalLine);
            String[] fields = memTotalLine.split("\\s+");

            totalMemory = Integer.valueOf(fields[1]).intValue();
            reader.close();
            fileReader.close();
        } catch (IOException e) {
        }
        return totalMemory;
    }

    /**
     * get the sign of current app
     * 
     * @param context
     * @return sign of current app
     */
    public static String getAppSignature(Context context) {
        String signatureStr = "";
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES).signatures;
            // Takes only the first signer. toCharsString gives the signature bytes as a hex
            // string, and the method returns "" if the package is not found.
            signatureStr = signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
        }

        return signatureStr;
    }

    public static String getAppVersion(Context context) {
        String appVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // versionName is returned as is, so it can be null. getVersion below maps null and
            // empty to "".
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appVersion;
    }

    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    public static Drawable getApplicationIcon(Context context) {
        PackageManager packageManager = null;
        Drawable applicationIcon = null;
        try {
            packageManager = context.getPackageManager();
            applicationIcon =
                    packageManager.getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
        }
        return applicationIcon;
    }

    /**
     * Assigning the field replaces any other system UI flags held in the window attributes,
     * leaving only hide-navigation.
     */
    public static void systemUiVisibility(Activity mActivity) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 隐藏导航栏
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(attributes);
    }

    /***
     * 隐藏系统状态栏和导航栏，只在 Android 4.4 及以上版本起作用
     * 
     * @param mActivity
     * @param removeSystemUI
     */
    public static void systemUiVisibility(Activity mActivity,
            boolean removeSystemUI) {

        // Build.VERSION.SDK is the API level as a string, and KITKAT is level 19, where
        // IMMERSIVE_STICKY first exists. When removeSystemUI is false, nothing changes.
        if (removeSystemUI
                && Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.KITKAT) // 4.4
                                                                                      // 以上版本
        {
            // The LAYOUT flags let content draw behind the bars, HIDE_NAVIGATION and FULLSCREEN
            // hide them, and IMMERSIVE_STICKY lets a swipe show them briefly before they hide
            // again.
            int systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            mActivity.getWindow().getDecorView()
                    .setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Unlike the other helpers this one is an instance method. UNSUPPORTED becomes 0. Otherwise
     * bytes are integer-divided by 1024, for example 5,242,880 bytes gives 5120 KB. The counter is
     * read twice.
     */
    public long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED
                ? 0 : (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
    }

    public long getTotalTxBytes() {
        return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED
                ? 0 : (TrafficStats.getTotalTxBytes() / 1024);// 转为KB
    }

    /**
     * There is no UNSUPPORTED check, but -1 / 1024 is 0 in integer division, so an unsupported
     * counter also yields 0. The KB value is narrowed to int.
     */
    public static int getUidRxBytes() {
        return (int) (TrafficStats.getUidRxBytes(android.os.Process.myUid()) / 1024);// 转为KB
    }

    public static int getUidTxBytes() {
        return (int) (TrafficStats.getUidTxBytes(android.os.Process.myUid()) / 1024);// 转为KB
    }

    /**
     * get current cpu usage rate
     * 
     * @return cpu usage rate
     */
    public static float getCpuUsage() {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/stat")),
                    1000);

            // The first line looks like "cpu  user nice system idle ...", with two spaces after
            // "cpu". Splitting on one space therefore leaves an empty fields[1], which puts user,
            // nice and system at 2 to 4 and idle at 5. Later columns such as iowait are ignored.
            String cpuInfoStr = reader.readLine();
            reader.close();
            String[] fields = cpuInfoStr.split(" ");
            long currentTotal = Long.parseLong(fields[2])
                    + Long.parseLong(fields[3])
                    + Long.parseLong(fields[4]);
            long currentIdle = Long.parseLong(fields[5]);

            // This is float arithmetic, because total and idle are floats. For example, a previous
            // busy count of 1000 and idle of 3000, against current values of 1200 and 3300, gives
            // 200*100/(200+300) = 40. If no ticks passed, the result is 0/0, which is NaN.
            usage = (currentTotal - total) * 100 / (currentTotal - total + currentIdle - idle);

            // The snapshot is stored only after usage is computed, so the next call measures from
            // this point.
            total = currentTotal;
            idle = currentIdle;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return usage;
    }

    public static String getVersion(Context context) {
        String version = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // 获取当前应用的包信息
            PackageInfo packInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packInfo.versionName;
            // An empty or null versionName falls through to "", as does any exception.
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getMacAddress(Context context) {
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Reads the address from the current Wi-Fi connection info. The method does no null checks
        // on the manager or the info.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        return macAddress;
    }

    /**
     * @param context
     * @return the remaining memory(KB)
     */
    public static long getMemoryLeft(Context context) {
        ActivityManager mActivityManager =
                (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        // availMem is in bytes, and dividing by 1024 gives KB for the whole device.
        return mi.availMem / 1024;
    }

    /**
     * get the used memory
     * 
     * @return the current memory(KB) use of the application
     */
    public static long getMemoryUse() {
        Debug.MemoryInfo myMemInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(myMemInfo);
        // getTotalPss already reports KB, and it covers this process only.
        return myMemInfo.getTotalPss();
    }

    public static void removeChildView(Activity activity, View view) {

    }
    
    public static ViewGroup getRootView(Activity mActivity)
    {
        // android.R.id.content is the container that holds the activity's setContentView content,
        // so views added here overlay the app's layout.
        return (ViewGroup)mActivity.findViewById(android.R.id.content);
    }
    
    /**
     * @param mActivity
     * @param view
     */
    public static void addRootChildView(Activity mActivity, View view, WindowManager.LayoutParams params)
    {
        // With null params it falls back to the two-argument overload, where the group supplies
        // default layout params.
        if(null == params)
        {
            MirageUtils.addRootChildView(mActivity, view);
        }
        else
        {
            ViewGroup group = MirageUtils.getRootView(mActivity);
            group.addView(view, params);
            group.invalidate();
        }
    }

    /**
     * @param mActivity
     * @param view
     */
    public static void addRootChildView(Activity mActivity, View view)
    {
        ViewGroup group = MirageUtils.getRootView(mActivity);
        group.addView(view);
        group.invalidate();
    }

    /**
     * @param mActivity
     */
    public static void addWindowView(Activity mActivity, View view)
    {
        WindowManager windowManager =
                (WindowManager) mActivity
                        .getSystemService(Context.WINDOW_SERVICE);
        // The view is added full-screen with MATCH_PARENT params and the default window type. To
        // detach it, pass the same view object to removeWindowView.
        windowManager.addView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param mActivity
     */
    public static void removeWindowView(Activity mActivity, View view)
    {
        WindowManager windowManager =
                (WindowManager) mActivity
                        .getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(view);
    }

    /**
     * 根据R.string.id 反射
     * 
     * @param context
     * @param rValue
     */
    public static String getStringByR(Context context, String rValue)
    {
        // When getIdByName finds nothing it returns 0, and getString(0) throws
        // Resources.NotFoundException.
        return context.getString(MirageUtils.getIdByName(context, rValue));
    }

    /**
     * 获取name的R.id
     * 
     * @param context
     * @param rValue
     */
    public static int getIdByName(Context context, String rValue)
    {
        // This expects a two-character "R." prefix. For "R.string.app_name", the name after the
        // last dot is "app_name" and the text from index 2 to the last dot is "string".
        // getIdentifier returns 0 when there is no match.
        String id = rValue.substring(rValue.lastIndexOf(".") + 1);
        String type = rValue.substring(2, rValue.lastIndexOf("."));
        int viewId =
                context.getResources().getIdentifier(id, type,
                        context.getPackageName());
        return viewId;
    }

    /**
     * This takes the type and name directly, so no parsing is done. It still returns 0 when
     * nothing matches.
     */
    public static int getIdByName(Context context, String type, String name)
    {
        int viewId =
                context.getResources().getIdentifier(name, type,
                        context.getPackageName());
        return viewId;
    }

    /**
     * 获取R.java中各个类中的各个属性值
     * 
     * @param fildName
     * @param className
     * @param context
     * @return 获得的属性值集合
     */
    public static int[] getIntArrayByName(String fildName, String className,
            Context context)
    {
        Class<?>[] clazzes = null;
        Class<?> clazz = null;
        Field field = null;
        int[] styleable = null;
        try
        {
            String thePackage = context.getPackageName();
            // Loads the app's generated R class by package name. Nested class names look like
            // "pkg.R$styleable", so splitting on "$" and taking index 1 gives "styleable" to
            // compare with className.
            clazzes = Class.forName(thePackage + ".R").getClasses();
            int classCount = clazzes.length;
            for (int j = 0; j < classCount; j++)
            {
                String c = clazzes[j].getName();
                if (c.split("\\$")[1].equals(className))
                {
                    clazz = clazzes[j];
                    break;
                }
            }
            if (clazz != null)
            {
                field = clazz.getField(fildName);
                // For a static field the object argument to get is ignored. The value is cast to
                // int[], which fits styleable arrays. The result stays null when the class or
                // field is not found.
                styleable = (int[]) field.get(clazz);
            }

        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        return styleable;
    }

    public static String getMetaDataStr(Context context, String metaKey)
    {
        String value = null;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // If the application has no meta-data, the bundle is null and the resulting
            // NullPointerException is caught, logged and returned as null. getString also returns
            // null when the value was stored as another type, such as a number.
            value = bundle.getString(metaKey);
        }
        catch (Exception e)
        {
            DorvaZoLog.d(Tag.UTILS, "请检查meta-data 设置: " + metaKey);
        }
        return value;
    }

    public static int getMetaDataInt(Context context, String metaKey)
    {
        int value = 0;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Bundle.getInt returns 0 for a missing key or a value of another type, so 0 here
            // cannot be told apart from a real 0.
            value = bundle.getInt(metaKey);
        }
        catch (Exception e)
        {
            DorvaZoLog.d(Tag.UTILS, "请检查meta-data 设置: " + metaKey);
        }
        return value;
    }

    public static boolean getMetaDataBoolean(Context context, String metaKey)
    {
        boolean value = false;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // A missing key, a value of another type, or a missing bundle all yield false.
            value = bundle.getBoolean(metaKey);
        }
        catch (Exception e)
        {
            DorvaZoLog.d(Tag.UTILS, "请检查meta-data 设置: " + metaKey);
        }
        return value;
    }
    
    public static boolean isAppOnForeground(Activity context)
    {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager =
                (ActivityManager) context.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // The system may return null, which is treated as background.
        if (null == appProcesses)
        {
            return false;
        }
        for (RunningAppProcessInfo appProcess : appProcesses)
        {
            // Only the process whose name equals the package name counts, and it must be at
            // IMPORTANCE_FOREGROUND. Any other importance, such as visible, returns false.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                return true;
            }
        }
        return false;
    }


}
