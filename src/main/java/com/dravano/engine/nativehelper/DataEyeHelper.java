/*
 * Bridges string-based calls from the game side to a DorvaZoDataEyeInterface, which is created
 * only when the class com.dataeye.DCAgent can be loaded. init stores the SDK center, activity and
 * handler in static fields that the other methods read, so it must run first. Each bridge method
 * takes the current key from mSdkCenter.getMethodMapKey() and most also look up that key's
 * ArrayList<String> in getMethodParamsMap(). Most then post a Runnable to mHandler that converts
 * the strings by position, calls the matching mDataEye method when mDataEye is set, and removes
 * the key from the map. A malformed or missing parameter list is caught and reported with a toast
 * and error logs, and its key is still removed. Every bridge method returns an empty string except
 * DataEyeGetDeviceId, which returns the result of MirageUtils.getMacAddress.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeImpl;
import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeInterface;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.ArrayList;

/**
 * All state is static, so there is one shared set of fields. The bridge methods take no arguments
 * and read their inputs from the SDK center's parameter map instead.
 */
public class DataEyeHelper {
    /**
     * Passed to the wrapped start calls and used as the context for toasts and the MAC-address
     * lookup. It is null until init runs.
     */
    private static DorvaZoBaseGameActivity mActivity = null;
    /**
     * Supplies the current method key and the key-to-parameters map that every bridge method reads
     * and then cleans up. Any bridge call made before init throws NullPointerException on this
     * field.
     */
    private static DorvaZoSDKCenter mSdkCenter = null;
    private static boolean initUmengEnd = false;
    /**
     * Queue on which most bridge methods run their work. Posted tasks run on the thread that owns
     * this handler's Looper, not on the caller's thread.
     */
    private static Handler mHandler = null;
    /**
     * Stays null when the class lookup in init fails. Every forwarding call checks it, so without
     * the library the bridge methods still consume their parameters but forward nothing.
     */
    private static DorvaZoDataEyeInterface mDataEye = null;

    /**
     * Must be called before any bridge method. The three references are stored before the class
     * probe, so they are set even when the probe fails. Calling init again replaces them, but
     * mDataEye is reassigned only when both the probe and the constructor succeed; otherwise it
     * keeps its earlier value.
     */
    public static void init(DorvaZoSDKCenter sdkCenter,
                            DorvaZoBaseGameActivity activity, Handler handler) {
        mSdkCenter = sdkCenter;
        mActivity = activity;
        mHandler = handler;
        try {
            // Only wire up DataEye when its SDK is on the classpath
            Class.forName("com.dataeye.DCAgent");
            DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "find com.dataeye.DCAgent");
            // Reached only when Class.forName finds the class. If this constructor throws, the
            // catch below logs the same message as for a missing class and mDataEye is not
            // assigned.
            mDataEye = new DorvaZoDataEyeImpl(activity);
        } catch (Exception e) {
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "not find dataeye");
        }

    }

    /**
     * Unlike most bridge methods, this one makes the start call directly on the calling thread
     * instead of posting it. It passes null for the second and third arguments rather than reading
     * them from the parameter list. The key is removed whether or not mDataEye exists, so any
     * parameters stored for this call are discarded unread.
     */
    public static String DataEyestartWithAppkey() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyestartWithAppkey");
        String key = mSdkCenter.getMethodMapKey();
        if (mDataEye != null) {
            mDataEye.DataEyestartWithAppkey(mActivity, null, null);
        }
        // Removal happens at once on the calling thread, after the start call has returned.
        mSdkCenter.getMethodParamsMap().remove(key);
        return "";
    }

    /**
     * Neither reads nor removes the current key. The returned string is whatever
     * MirageUtils.getMacAddress gives for mActivity and does not depend on mDataEye.
     */
    public static String DataEyeGetDeviceId() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeGetDeviceId");
        return MirageUtils.getMacAddress(mActivity);
    }

    /**
     * Posts the login with the first parameter as the account id. The key and parameter list are
     * read here on the calling thread and captured as finals, so the posted task works on this
     * call's entry even if the center's current key changes before the task runs. Example:
     * [\"u42\"] calls DataEyelogin(\"u42\"); any extra entries are ignored.
     */
    public static String DataEyelogin() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyelogin");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        // post only queues the task, and the empty string is returned before the task has run. The
        // caller therefore cannot learn from the return value whether parsing succeeded.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String accountId = null;
                try {
                    // A null list throws NullPointerException and an empty one throws
                    // IndexOutOfBoundsException. Both land in the catch, which shows \"params not
                    // matched:null\" or \"params not matched:[]\" and drops the key.
                    accountId = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyelogin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyelogin(accountId);
                }
                // The key is removed on this success path as well as in the catch, so each posted
                // task removes its key whether or not mDataEye is set.
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }


    /**
     * Reads only the key, no parameters. The key is removed inside the posted task after the
     * optional logout call, so removal waits until the handler runs the task.
     */
    public static String DataEyelogout() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyelogout");
        final String key = mSdkCenter.getMethodMapKey();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDataEye != null) {
                    mDataEye.DataEyelogout();
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Forwards nothing. It only discards the current key's parameters, synchronously on the
     * calling thread.
     */
    public static String DataEyeTag() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeTag");
        String key = mSdkCenter.getMethodMapKey();
        mSdkCenter.getMethodParamsMap().remove(key);
        return "";
    }

    /**
     * Same as DataEyeTag: the key is removed at once and no call reaches mDataEye.
     */
    public static String DataEyeunTag() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeunTag");
        String key = mSdkCenter.getMethodMapKey();
        mSdkCenter.getMethodParamsMap().remove(key);
        return "";
    }

    /**
     * Expects one decimal integer string. Example: [\"2\"] sends 2. [\"2.0\"] or [\" 2\"] make
     * Integer.parseInt throw NumberFormatException, so the catch path shows a toast and no call is
     * made.
     */
    public static String DataEyeSetAccountType() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeSetAccountType");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // This 0 default is never sent, because any parse failure returns from the catch
                // before the forwarding call.
                int accountType = 0;
                try {
                    accountType = Integer.parseInt(params.get(0));
                } catch (Exception e) {
                    // The toast text embeds the list's toString, for example \"params not
                    // matched:[abc]\" when a one-element list fails to parse.
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeSetAccountType params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeSetAccountType(accountType);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Same flow as DataEyeSetAccountType, with the first parameter parsed as the level. Values
     * outside the int range, such as \"2147483648\", fail to parse and take the catch path.
     */
    public static String DataEyeSetLevel() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeSetLevel");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int level = 0;
                try {
                    level = Integer.parseInt(params.get(0));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeSetLevel params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeSetLevel(level);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Parses the first parameter as an int and forwards it unchanged; what each number means is
     * left to the wrapped implementation. A leading plus sign is accepted, so \"+1\" becomes 1.
     */
    public static String DataEyeSetGender() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeSetGender");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int gender = 0;
                try {
                    gender = Integer.parseInt(params.get(0));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeSetGender params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }

                if (mDataEye != null) {
                    mDataEye.DataEyeSetGender(gender);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Only index 0 is read, so for [\"18\", \"x\"] the age 18 is sent and \"x\" is ignored. A
     * negative value such as \"-1\" parses and is forwarded without a range check.
     */
    public static String DataEyeSetAge() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeSetAge");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int age = 0;
                try {
                    age = Integer.parseInt(params.get(0));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeSetAge params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeSetAge(age);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Forwards the first parameter as a string without parsing, so the only failures are a null or
     * empty list. A null element is forwarded as null rather than caught.
     */
    public static String DataEyeGameServer() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeGameServer");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String serverName = null;
                try {
                    serverName = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeGameServer params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeGameServer(serverName);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Reads four positional parameters: order id, amount, currency type and virtual amount.
     * Example: [\"o1\", \"6.5\", \"X\", \"60\"] calls DataEyeonCharge(\"o1\", 6.5f, \"X\",
     * \"60\"). The virtual amount stays a string and is not parsed.
     */
    public static String DataEyeonCharge() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonCharge");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String orderId = null;
                float currencyAmount = 0;
                String currencyType = null;
                String virtualCurrencyAmount = null;
                try {
                    orderId = params.get(0);
                    // The amount is parsed as a double and then narrowed to float, so long
                    // decimals lose precision: \"0.1\" becomes the float nearest to 0.1.
                    // Double.parseDouble also accepts surrounding spaces and forms such as
                    // \"1e3\", which yields 1000.0f. If the list has only three entries, the
                    // earlier assignments succeed, get(3) throws, and nothing is sent.
                    currencyAmount = (float) Double.parseDouble(params.get(1));
                    currencyType = params.get(2);
                    virtualCurrencyAmount = params.get(3);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonCharge params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeonCharge(orderId,
                            currencyAmount, currencyType, virtualCurrencyAmount);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Requires two parameters, and the second must be numeric. [\"o1\", \"6.5\"] passes validation
     * and calls DataEyeonChargeSuccess(\"o1\"). [\"o1\"] or [\"o1\", \"abc\"] takes the catch
     * path. Only the order id is forwarded.
     */
    public static String DataEyeonChargeSuccess() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonChargeSuccess");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String orderId = null;
                double currencyAmount = 0;
                try {
                    orderId = params.get(0);
                    currencyAmount = Double.parseDouble(params.get(1));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonChargeSuccess params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }

                if (mDataEye != null) {
                    mDataEye.DataEyeonChargeSuccess(orderId);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Uses a different parameter order from DataEyeonCharge: the amount is at index 0 and the
     * order id at index 3. Example: [\"6.5\", \"X\", \"60\", \"o1\"] calls
     * DataEyeonChargeOnlySuccess(\"o1\", 6.5f, \"X\", \"60\").
     */
    public static String DataEyeonChargeOnlySuccess() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonChargeOnlySuccess");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String orderId = null;
                String currencyType = null;
                String virtualCurrencyAmount = null;
                float currencyAmount = 0;

                try {
                    // Index 3 is read first, so a list with fewer than four entries fails before
                    // any amount parsing happens.
                    orderId = params.get(3);
                    currencyAmount = (float) Double.parseDouble(params.get(0));
                    currencyType = params.get(1);
                    virtualCurrencyAmount = params.get(2);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonChargeOnlySuccess params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }

                if (mDataEye != null) {
                    mDataEye.DataEyeonChargeOnlySuccess(orderId, currencyAmount, currencyType, virtualCurrencyAmount);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Takes an event id and a count: [\"open\", \"3\"] sends (\"open\", 3). A count of \"3.0\"
     * fails Integer.parseInt, and nothing is sent.
     */
    public static String DataEyeonEventCount() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventCount");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String eventId = null;
                int num = 0;
                try {
                    eventId = params.get(0);
                    num = Integer.parseInt(params.get(1));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventCount params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeonEventCount(eventId, num);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Forwards only the event id at index 0. It behaves like DataEyeonEventBegin and
     * DataEyeonEventEnd except for the method it calls.
     */
    public static String DataEyeonEvent() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEvent");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String eventId = null;
                try {
                    eventId = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEvent params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }

                if (mDataEye != null) {
                    mDataEye.DataEyeonEvent(eventId);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Needs at least two entries. Both are passed as strings without parsing, so the only failures
     * are a null list or fewer than two entries.
     */
    public static String DataEyeonEventlabel() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventlabel");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String eventId = null;
                String label = null;
                try {
                    eventId = params.get(0);
                    label = params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventlabel params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeonEventlabel(eventId, label);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * The duration is parsed as an int; its unit is decided by the wrapped implementation, not
     * here. Example: [\"load\", \"1500\"] sends (\"load\", 1500).
     */
    public static String DataEyeonEventDuration() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventDuratio");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String eventId = null;
                int duration = 0;
                try {
                    eventId = params.get(0);
                    duration = Integer.parseInt(params.get(1));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventDuratio params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeonEventDuration(eventId, duration);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Positional order is event id, label, duration, which matches the argument order of the
     * forwarded call. [\"e\", \"l\", \"30\"] sends (\"e\", \"l\", 30).
     */
    public static String DataEyeonEventlabelDuration() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventlabelDuration");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String eventId = null;
                String label = null;
                int duration = 0;
                try {
                    eventId = params.get(0);
                    label = params.get(1);
                    duration = Integer.parseInt(params.get(2));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventlabelDuration params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeonEventlabelDuration(eventId, label, duration);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Forwards the event id only. This class does not track pairing with DataEyeonEventEnd, so a
     * begin without an end, or the reverse, is passed through as is.
     */
    public static String DataEyeonEventBegin() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventBegin");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String eventId = null;
                try {
                    eventId = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventBegin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeonEventBegin(eventId);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Mirror of DataEyeonEventBegin for the end call; the id is forwarded unparsed.
     */
    public static String DataEyeonEventEnd() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventEnd");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String eventId = null;
                try {
                    eventId = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonEventEnd params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeonEventEnd(eventId);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Here the number comes first: index 0 is the coin count, parsed as an int, and index 1 is the
     * task id. [\"100\", \"t1\"] sends (100, \"t1\"). Swapping them to [\"t1\", \"100\"] fails the
     * parse.
     */
    public static String DataEyesetCoinNum() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyesetCoinNum");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int coinNum = 0;
                String taskId = null;
                try {

                    coinNum = Integer.parseInt(params.get(0));
                    taskId = params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyesetCoinNum params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyesetCoinNum(coinNum, taskId);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * The list order is cause, amount, remaining, task id, but the forwarded call takes cause,
     * task id, amount, remaining. Example: [\"shop\", \"50\", \"950\", \"t1\"] calls
     * DataEyelostCoin(\"shop\", \"t1\", 50L, 950L).
     */
    public static String DataEyelostCoin() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyelostCoin");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String cause = null;
                long coinNum = 0;
                long remain = 0;
                String taskId = null;
                try {
                    cause = params.get(0);
                    // The fields are long but are filled through Integer.parseInt. Inputs above
                    // 2147483647, such as \"3000000000\", throw NumberFormatException and take the
                    // catch path.
                    coinNum = Integer.parseInt(params.get(1));
                    remain = Integer.parseInt(params.get(2));
                    taskId = params.get(3);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyelostCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyelostCoin(cause,
                            taskId, coinNum, remain);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Same layout and reordering as DataEyelostCoin, with a source in place of the cause.
     * [\"quest\", \"20\", \"970\", \"t2\"] calls DataEyegainCoin(\"quest\", \"t2\", 20L, 970L).
     * The int range limit on the two counts applies here too.
     */
    public static String DataEyegainCoin() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyegainCoin");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String source = null;
                long coinNum = 0;
                long remain = 0;
                String taskId = null;
                try {
                    source = params.get(0);
                    coinNum = Integer.parseInt(params.get(1));
                    remain = Integer.parseInt(params.get(2));
                    taskId = params.get(3);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyegainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyegainCoin(source, taskId, coinNum, remain);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Expects a name followed by two int values: [\"login\", \"120\", \"512\"] sends (\"login\",
     * 120, 512). This class does not set units for either number.
     */
    public static String DataEyeonMonitor() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeonMonitor");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String interfaceName = null;
                int responseTime = 0;
                int requestSize = 0;
                try {
                    interfaceName = params.get(0);
                    responseTime = Integer.parseInt(params.get(1));
                    requestSize = Integer.parseInt(params.get(2));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeonMonitor params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeonMonitor(interfaceName, responseTime, requestSize);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Posts a lookup with a parameter name and a default value, both strings. This method returns
     * an empty string as soon as the task is posted, and nothing from the forwarded call is passed
     * back through it.
     */
    public static String DataEyegetConfigParams() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyegetConfigParams");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String settingParameterName = null;
                String defaultValue = null;
                try {
                    settingParameterName = params.get(0);
                    defaultValue = params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyegetConfigParams params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyegetConfigParams(settingParameterName, defaultValue);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Like DataEyegetConfigParams, but the default value at index 1 must parse as an int.
     * [\"maxLevel\", \"10\"] sends (\"maxLevel\", 10), and [\"maxLevel\", \"ten\"] takes the catch
     * path.
     */
    public static String DataEyegetParameterInt() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyegetConfigParams");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String configKey = null;
                int defaultValue = 0;
                try {
                    configKey = params.get(0);
                    defaultValue = Integer.parseInt(params.get(1));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyegetConfigParams params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyegetParameterInt(configKey, defaultValue);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Takes six positional parameters: two ids, three int counts, and a task id last. The
     * forwarded call takes the task id third, so [\"m\", \"g\", \"5\", \"2\", \"4\", \"t\"] calls
     * DataEyeCardsplay(\"m\", \"g\", \"t\", 5, 2, 4).
     */
    public static String DataEyeCardsplay() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsplay");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String mid = null;
                String gamePlayId = null;
                int play_count = 0;
                int streak_play_count = 0;
                int max_streak_play_count = 0;
                String taskId = null;
                try {
                    mid = params.get(0);
                    gamePlayId = params.get(1);
                    // All three counts must parse as int. If any one fails, the values already
                    // assigned are dropped, because the catch returns before the call.
                    play_count = Integer.parseInt(params.get(2));
                    streak_play_count = Integer.parseInt(params.get(3));
                    max_streak_play_count = Integer.parseInt(params.get(4));
                    taskId = params.get(5);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsplay params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeCardsplay(
                            mid,
                            gamePlayId,
                            taskId,
                            play_count,
                            streak_play_count,
                            max_streak_play_count
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Takes five parameters, with the task id last in the list but third in the call. [\"m\",
     * \"g\", \"10\", \"0\", \"t\"] calls DataEyeCardslostCoin(\"m\", \"g\", \"t\", 10, 0).
     */
    public static String DataEyeCardslostCoin() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardslostCoin");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String mid = null;
                String gamePlayId = null;
                int initiative_lost_coin = 0;
                int passive_lost_coin = 0;
                String taskId = null;
                try {
                    mid = params.get(0);
                    gamePlayId = params.get(1);
                    initiative_lost_coin = Integer.parseInt(params.get(2));
                    passive_lost_coin = Integer.parseInt(params.get(3));
                    taskId = params.get(4);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardslostCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeCardslostCoin(
                            mid,
                            gamePlayId,
                            taskId,
                            initiative_lost_coin,
                            passive_lost_coin
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Same layout and reordering as DataEyeCardslostCoin, with the gained amounts at indexes 2 and
     * 3.
     */
    public static String DataEyeCardsgainCoin() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String mid = null;
                String gamePlayId = null;
                int initiative_gain_coin = 0;
                int passive_gain_coin = 0;
                String taskId = null;
                try {
                    mid = params.get(0);
                    gamePlayId = params.get(1);
                    initiative_gain_coin = Integer.parseInt(params.get(2));
                    passive_gain_coin = Integer.parseInt(params.get(3));
                    taskId = params.get(4);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeCardsgainCoin(
                            mid,
                            gamePlayId,
                            taskId,
                            initiative_gain_coin,
                            passive_gain_coin
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Takes one int mode and forwards it unchanged. No range is checked here, so which numbers are
     * valid modes is up to the wrapped implementation.
     */
    public static String DataEyesetReportMode() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyesetReportMode");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int mode = 0;
                try {
                    mode = Integer.parseInt(params.get(0));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyesetReportMode(mode);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Parameters are id, amount, pay way and item. The amount goes through the same
     * double-then-float conversion as in DataEyeonCharge, so [\"p1\", \"9.99\", \"w\", \"i\"]
     * sends 9.99f.
     */
    public static String DataEyepaymentSuccess() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyepaymentSuccess");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String pid = null;
                float amount = 0.0f;
                String payWay = null;
                String iapItem = null;
                try {
                    pid = params.get(0);
                    amount = (float) Double.parseDouble(params.get(1));
                    payWay = params.get(2);
                    iapItem = params.get(3);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyepaymentSuccess(pid, amount, payWay, iapItem);
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Takes six parameters: two strings, two ints, then order id and task id. Unlike the Cards
     * methods, the call keeps the list order, so [\"m\", \"gem\", \"2\", \"20\", \"o1\", \"t1\"]
     * calls DataEyebuy(\"m\", \"gem\", 2, 20, \"o1\", \"t1\"). The total price must be a whole
     * number, so \"19.99\" fails to parse.
     */
    public static String DataEyebuy() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyebuy");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String mid = null;
                String mtype = null;
                int itemNumber = 0;
                int totalPrice = 0;
                String orderId = null;
                String taskId = null;
                try {
                    mid = params.get(0);
                    mtype = params.get(1);
                    itemNumber = Integer.parseInt(params.get(2));
                    totalPrice = Integer.parseInt(params.get(3));
                    orderId = params.get(4);
                    taskId = params.get(5);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyebuy(
                            mid,
                            mtype,
                            itemNumber,
                            totalPrice,
                            orderId,
                            taskId
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Takes four parameters in call order: two ids, an int count and a reason string. [\"m\",
     * \"gem\", \"1\", \"craft\"] sends those values, with 1 as an int.
     */
    public static String DataEyeconsume() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeconsume");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String mid = null;
                String mtype = null;
                int itemNumber = 0;
                String reason = null;
                try {
                    mid = params.get(0);
                    mtype = params.get(1);
                    itemNumber = Integer.parseInt(params.get(2));
                    reason = params.get(3);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeconsume(
                            mid,
                            mtype,
                            itemNumber,
                            reason
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }


    /**
     * Identical layout and parsing to DataEyeconsume; only the forwarded method differs.
     */
    public static String DataEyeget() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeget");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String mid = null;
                String mtype = null;
                int itemNumber = 0;
                String reason = null;
                try {
                    mid = params.get(0);
                    mtype = params.get(1);
                    itemNumber = Integer.parseInt(params.get(2));
                    reason = params.get(3);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeget(
                            mid,
                            mtype,
                            itemNumber,
                            reason
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * The second parameter is parsed as an int before forwarding. Integer.parseInt rejects
     * surrounding spaces, so \" 7\" fails, while \"7\" sends the mission string with 7.
     */
    public static String DataEyeDCTaskbegin() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyeDCTaskbegin");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String mission = null;
                int mid=0;
                try {
                    mission = params.get(0);
                    mid =   Integer.parseInt(  params.get(1));
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeDCTaskbegin(
                            mission,
                            mid
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }
    /**
     * Forwards the first parameter as the version string, unparsed. Unlike DataEyestartWithAppkey
     * this call is posted, so it runs on the handler's thread after this method has already
     * returned.
     */
    public static String DataEyesetVersion() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyesetVersion");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String version = null;
                try {
                    version = params.get(0);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyesetVersion(
                            version
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Takes two string parameters, type then message, and forwards them in list order without
     * parsing.
     */
    public static String DataEyereportError() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyereportError");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String type = null;
                String message = null;
                try {
                    type = params.get(0);
                    message = params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyereportError(
                            type,
                            message
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Passes mActivity along with the two string parameters, so it relies on init having stored
     * the activity. If init was skipped, the earlier getMethodMapKey call would already throw.
     */
    public static String DataEyeonStart() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DataEyereportError");
        final String key = mSdkCenter.getMethodMapKey();
        final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String tid = null;
                String cn = null;
                try {
                    tid = params.get(0);
                    cn = params.get(1);
                } catch (Exception e) {
                    makeToast("params not matched:" + params);
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
                    mSdkCenter.getMethodParamsMap().remove(key);
                    return;
                }
                if (mDataEye != null) {
                    mDataEye.DataEyeonStart(
                            mActivity, tid, cn
                    );
                }
                mSdkCenter.getMethodParamsMap().remove(key);
            }
        });
        return "";
    }

    /**
     * Called from inside the posted tasks, so the toast is raised on the handler's thread. It uses
     * the activity stored by init as its context.
     */
    public static void makeToast(final String toast) {
        DorvaZoLog.showToast(mActivity,toast);
    }
}
