/*
 * Bridges native game code over JNI to a channel SDK reached through the AnyChannel singleton.
 * Native callers use the static methods to start login, payment, role reports and SDK pages; these
 * forward to AnyChannel after turning null strings into empty ones. SDK results come back through
 * the single listener in mCallback. It maps each state to at most one native method and runs that
 * method on the GLSurfaceView's thread if surfaceView is set, else through threadEnqueue, else on
 * the calling thread. The static flags initResult and initet tie the SDK's init report to init():
 * user, pay and exit results reach native code only after init() has run, and initSuccess is sent
 * by whichever of the two happens last.
 */
package com.dorvazo.kinside;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.mireto.quickey.AnyChannel;
import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;
import com.mireto.quickey.utils.KLog;

/**
 * Every member is static, so the class holds no instance state and all callers share the same
 * flags and schedulers.
 */
public class Kinside4cpp {
    /**
     * When non-null, the native callbacks below and in init() are posted with queueEvent so they
     * run on this view's GL rendering thread; it is checked before threadEnqueue.
     */
    public static GLSurfaceView surfaceView;
    /**
     * Fallback scheduler, used only while surfaceView is null; when both are null the listener
     * calls native code directly on the thread that delivered the SDK event.
     */
    public static GLThreadEnqueue threadEnqueue;
    /**
     * Last init outcome from the SDK: false until an INIT_SUCCESS is processed, and set back to
     * false by any other state.
     */
    private static boolean initResult = false;
    /**
     * Set by init() and never cleared here; it gates user, pay and exit results and decides
     * whether a late INIT_SUCCESS calls initSuccess.
     */
    private static boolean initet = false;
    /**
     * Single listener for all SDK results; each handler logs the state and then applies the same
     * three-way dispatch (GL view queue, threadEnqueue, or inline) to a branch per enum value.
     */
    private static AnyChannelAdapterListener mCallback = new AnyChannelAdapterListener() {
        // Stores the outcome in initResult, which init() reports later. A success that arrives
        // after init() has run is also reported to native code at once. When the result is
        // queued, initResult changes only once the queued task runs.
        @Override
        public void onInitializeResult(AnyChannelAdapterListener.INITIALIZE_STATE e_state, String errMsg) {
            Log.e("tag", "onInitializeResult----e_state" + e_state);
            Log.e("tag", "onInitializeResult----errMsg" + errMsg);
            // The scheduler is chosen at the moment the SDK reports, so with a view set,
            // initResult is written on the GL thread rather than on the SDK's thread.
            if (Kinside4cpp.surfaceView != null) {
                Log.e("tag", "surfaceView != null");
                Kinside4cpp.surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (e_state == AnyChannelAdapterListener.INITIALIZE_STATE.INIT_SUCCESS) {
                            KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + String.valueOf(e_state));
                            Kinside4cpp.initResult = true;
                            if (Kinside4cpp.initet) Kinside4cpp.initSuccess();
                            return;
                        }
                        // A failure only clears the flag and makes no native call, so native code
                        // learns of it only through the initFailed that init() sends.
                        Kinside4cpp.initResult = false;
                        KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + String.valueOf(e_state));
                    }
                });
            } else if (Kinside4cpp.threadEnqueue != null) {
                Log.e("tag", "threadEnqueue != null");
                Kinside4cpp.threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (e_state == AnyChannelAdapterListener.INITIALIZE_STATE.INIT_SUCCESS) {
                            KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + String.valueOf(e_state));
                            Kinside4cpp.initResult = true;
                            if (Kinside4cpp.initet) Kinside4cpp.initSuccess();
                            return;
                        }
                        Kinside4cpp.initResult = false;
                        KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + String.valueOf(e_state));
                    }
                });
            } else if (e_state == AnyChannelAdapterListener.INITIALIZE_STATE.INIT_SUCCESS) {
                // No scheduler is set, so the flag is written synchronously on the SDK's callback
                // thread and initSuccess, if due, also runs there.
                KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
                Kinside4cpp.initResult = true;
                if (Kinside4cpp.initet) Kinside4cpp.initSuccess();
            } else {
                Kinside4cpp.initResult = false;
                KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
            }
        }

        @Override
        public void onUserState(final AnyChannelAdapterListener.USER_STATE e_state, final String errMsg) {
            Log.e("tag", "onUserState----e_state" + e_state);
            Log.e("tag", "onUserState----errMsg" + errMsg);
            // Events that arrive before init() are dropped, not buffered; for example a LOGIN_SUCC
            // reported before init() never reaches onLoginSuccess.
            if (Kinside4cpp.initet) {
                // Deliver the result slightly later, preferably on the GL thread
                AnyChannel.getInstance().mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The scheduler is checked when the delayed task runs, not when the event
                        // arrived, so a surfaceView set during the 500 ms wait is used.
                        if (Kinside4cpp.surfaceView != null) {
                            Kinside4cpp.surfaceView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    if (e_state == AnyChannelAdapterListener.USER_STATE.LOGIN_SUCC) {
                                        // The six user fields are read from AnyChannel when this
                                        // task runs, at least 500 ms after the event, so they
                                        // reflect the SDK's state at that later moment.
                                        Kinside4cpp.onLoginSuccess(Kinside4cpp.getUid(), Kinside4cpp.getSessionID(), Kinside4cpp.getUserName(), Kinside4cpp.getNickName(), Kinside4cpp.getEmail(), Kinside4cpp.getUserAvatar());
                                        Log.e("tag", Kinside4cpp.getUid());
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGIN_ERROR) {
                                        Kinside4cpp.onLoginFailed(errMsg);
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGOUT_SUCC) {
                                        Kinside4cpp.onLogoutSuccess();
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGOUT_FAILED) {
                                        Kinside4cpp.onLogoutFailed();
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
                                        Kinside4cpp.onUserLogout();
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC) {
                                        // An account switch passes the same six fields as a login
                                        // but to onSwitchUsered; any USER_STATE not listed in this
                                        // chain produces no native call.
                                        Kinside4cpp.onSwitchUsered(Kinside4cpp.getUid(), Kinside4cpp.getSessionID(), Kinside4cpp.getUserName(), Kinside4cpp.getNickName(), Kinside4cpp.getEmail(), Kinside4cpp.getUserAvatar());
                                    }
                                }
                            });
                        } else if (Kinside4cpp.threadEnqueue != null) {
                            Kinside4cpp.threadEnqueue.enqueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (e_state == AnyChannelAdapterListener.USER_STATE.LOGIN_SUCC) {
                                        Kinside4cpp.onLoginSuccess(Kinside4cpp.getUid(), Kinside4cpp.getSessionID(), Kinside4cpp.getUserName(), Kinside4cpp.getNickName(), Kinside4cpp.getEmail(), Kinside4cpp.getUserAvatar());
                                        Log.e("tag", Kinside4cpp.getUid());
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGIN_ERROR) {
                                        Kinside4cpp.onLoginFailed(errMsg);
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGOUT_SUCC) {
                                        Kinside4cpp.onLogoutSuccess();
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGOUT_FAILED) {
                                        Kinside4cpp.onLogoutFailed();
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
                                        Kinside4cpp.onUserLogout();
                                    } else if (e_state == AnyChannelAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC) {
                                        Kinside4cpp.onSwitchUsered(Kinside4cpp.getUid(), Kinside4cpp.getSessionID(), Kinside4cpp.getUserName(), Kinside4cpp.getNickName(), Kinside4cpp.getEmail(), Kinside4cpp.getUserAvatar());
                                    }
                                }
                            });
                        } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGIN_SUCC) {
                            // Inline branch: runs on the Handler's thread after the delay, because
                            // neither scheduler was set when the delayed task ran.
                            Kinside4cpp.onLoginSuccess(Kinside4cpp.getUid(), Kinside4cpp.getSessionID(), Kinside4cpp.getUserName(), Kinside4cpp.getNickName(), Kinside4cpp.getEmail(), Kinside4cpp.getUserAvatar());
                            Log.e("tag", Kinside4cpp.getUid());
                        } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGIN_ERROR) {
                            Kinside4cpp.onLoginFailed(errMsg);
                        } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGOUT_SUCC) {
                            Kinside4cpp.onLogoutSuccess();
                        } else if (e_state == AnyChannelAdapterListener.USER_STATE.LOGOUT_FAILED) {
                            Kinside4cpp.onLogoutFailed();
                        } else if (e_state == AnyChannelAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
                            Kinside4cpp.onUserLogout();
                        } else if (e_state == AnyChannelAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC) {
                            Kinside4cpp.onSwitchUsered(Kinside4cpp.getUid(), Kinside4cpp.getSessionID(), Kinside4cpp.getUserName(), Kinside4cpp.getNickName(), Kinside4cpp.getEmail(), Kinside4cpp.getUserAvatar());
                        }
                    }
                }, 500L);
            }
        }

        @Override
        public void onPayResult(final AnyChannelAdapterListener.PAY_STATE e_state, final String errMsg) {
            Log.e("tag", "onPayResult----e_state" + e_state);
            Log.e("tag", "onPayResult----errMsg" + errMsg);
            // Unlike user events, pay results are not delayed; they are dropped entirely if init()
            // has not run.
            if (Kinside4cpp.initet) {
                if (Kinside4cpp.surfaceView != null) {
                    Kinside4cpp.surfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_SUCCESS) {
                                Kinside4cpp.onPaySuccess(Kinside4cpp.getOrderID(), Kinside4cpp.getPlatformOrderID(), Kinside4cpp.getCustomData());
                            } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_FAILED_ERROR) {
                                Kinside4cpp.onPayFailed(errMsg);
                            } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_SUBMIT) {
                                // PAY_SUBMIT is reported as onPayUnknown with the same three order
                                // fields as a success, read from AnyChannel when the task runs.
                                Kinside4cpp.onPayUnknown(Kinside4cpp.getOrderID(), Kinside4cpp.getPlatformOrderID(), Kinside4cpp.getCustomData());
                            } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_UNLOGIN) {
                                Kinside4cpp.onPayUnLogin(errMsg);
                            }
                        }
                    });
                } else if (Kinside4cpp.threadEnqueue != null) {
                    Kinside4cpp.threadEnqueue.enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_SUCCESS) {
                                Kinside4cpp.onPaySuccess(Kinside4cpp.getOrderID(), Kinside4cpp.getPlatformOrderID(), Kinside4cpp.getCustomData());
                            } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_FAILED_ERROR) {
                                Kinside4cpp.onPayFailed(errMsg);
                            } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_SUBMIT) {
                                Kinside4cpp.onPayUnknown(Kinside4cpp.getOrderID(), Kinside4cpp.getPlatformOrderID(), Kinside4cpp.getCustomData());
                            } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_UNLOGIN) {
                                Kinside4cpp.onPayUnLogin(errMsg);
                            }
                        }
                    });
                } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_SUCCESS) {
                    Kinside4cpp.onPaySuccess(Kinside4cpp.getOrderID(), Kinside4cpp.getPlatformOrderID(), Kinside4cpp.getCustomData());
                } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_FAILED_ERROR) {
                    Kinside4cpp.onPayFailed(errMsg);
                } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_SUBMIT) {
                    Kinside4cpp.onPayUnknown(Kinside4cpp.getOrderID(), Kinside4cpp.getPlatformOrderID(), Kinside4cpp.getCustomData());
                } else if (e_state == AnyChannelAdapterListener.PAY_STATE.PAY_UNLOGIN) {
                    Kinside4cpp.onPayUnLogin(errMsg);
                }
            }
        }

        @Override
        public void onAntiAddictionResult(final AnyChannelAdapterListener.ANTI_STATE e_state, final String errMsg) {
            Log.e("tag", "onAntiAddictionResult----e_state" + e_state);
            Log.e("tag", "onAntiAddictionResult----errMsg" + errMsg);
            if (Kinside4cpp.initet) {
                AnyChannelAdapterListener.ANTI_STATE noMessage = AnyChannelAdapterListener.ANTI_STATE.NOMESSAGE;
            }
        }

        @Override
        public void onExitResult(final AnyChannelAdapterListener.EXIT_STATE e_state, final String errMsg) {
            Log.e("tag", "onExitResult----e_state" + e_state);
            Log.e("tag", "onExitResult----errMsg" + errMsg);
            if (Kinside4cpp.initet) {
                if (Kinside4cpp.surfaceView != null) {
                    Kinside4cpp.surfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // EXIT maps to onRealExit; every other EXIT_STATE value falls through
                            // to onEnterBBS.
                            if (e_state == AnyChannelAdapterListener.EXIT_STATE.EXIT) {
                                Kinside4cpp.onRealExit();
                            } else {
                                Kinside4cpp.onEnterBBS();
                            }
                        }
                    });
                } else if (Kinside4cpp.threadEnqueue != null) {
                    Kinside4cpp.threadEnqueue.enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (e_state == AnyChannelAdapterListener.EXIT_STATE.EXIT) {
                                Kinside4cpp.onRealExit();
                            } else {
                                Kinside4cpp.onEnterBBS();
                            }
                        }
                    });
                } else if (e_state == AnyChannelAdapterListener.EXIT_STATE.EXIT) {
                    Kinside4cpp.onRealExit();
                } else {
                    Kinside4cpp.onEnterBBS();
                }
            }
        }

        @Override
        public void onRealNameSignInResult(final AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE state, final String errMsg) {
            Log.e("tag", "onRealNameSignInResult----e_state" + state);
            Log.e("tag", "onRealNameSignInResult----errMsg" + errMsg);
            if (Kinside4cpp.initet) {
                AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE signInOver = AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER;
            }
        }
    };

    /**
     * The native methods are bound through JNI; calling any of them before the native library is
     * loaded throws UnsatisfiedLinkError. initFailed receives only an empty message from this
     * file.
     */
    private static native void initFailed(String errMsg);

    public static native void initJNI();

    private static native void initSuccess();

    private static native void onAntiAddictionResult(int result, String errMsg);

    private static native void onEnterBBS();

    private static native void onLoginFailed(String errMsg);

    private static native void onLoginSuccess(String uid, String sessionId, String userName, String nickName, String email, String avatar);

    private static native void onLogoutFailed();

    private static native void onLogoutSuccess();

    private static native void onPayFailed(String errMsg);

    private static native void onPaySuccess(String orderId, String platformOrderId, String customData);

    private static native void onPayUnLogin(String errMsg);

    private static native void onPayUnknown(String orderId, String platformOrderId, String customData);

    private static native void onRealExit();

    private static native void onRealNameSignInResult(int result, String errMsg);

    private static native void onSwitchUsered(String uid, String sessionId, String userName, String nickName, String email, String avatar);

    private static native void onUserLogout();

    /**
     * Returns the same listener object on every call, so every registration shares the flags and
     * dispatch defined above.
     */
    public static AnyChannelAdapterListener getKinsideAdapterCallback() {
        return mCallback;
    }

    public static String getChannel() {
        return AnyChannel.getInstance().getChannel();
    }

    /**
     * Each getter reads the AnyChannel singleton on every call and caches nothing; the listener
     * uses them to fill native callback arguments at dispatch time.
     */
    public static String getUid() {
        return AnyChannel.getInstance().getUid();
    }

    public static String getUserName() {
        return AnyChannel.getInstance().getUserName();
    }

    public static String getNickName() {
        return AnyChannel.getInstance().getNickName();
    }

    public static String getSessionID() {
        return AnyChannel.getInstance().getSessionID();
    }

    public static String getEmail() {
        return AnyChannel.getInstance().getEmail();
    }

    public static String getUserAvatar() {
        return AnyChannel.getInstance().getUserAvatar();
    }

    public static String getOrderID() {
        return AnyChannel.getInstance().getOrderID();
    }

    public static String getPlatformOrderID() {
        return AnyChannel.getInstance().getPlatformOrderID();
    }

    public static String getCustomData() {
        return AnyChannel.getInstance().getCustomData();
    }

    /**
     * Sets initet before reading initResult, so a success processed afterwards sees initet true.
     * Example: the SDK reports INIT_SUCCESS with no scheduler set; initResult becomes true but
     * initSuccess is skipped because initet is false; a later init() then finds initResult true
     * and sends initSuccess.
     */
    public static void init() {
        initet = true;
        // If the SDK has not reported yet, initResult is still false and native code hears
        // initFailed; a later INIT_SUCCESS then calls initSuccess.
        if (initResult) {
            // Copies the field to a local so the null check and queueEvent use the same reference.
            GLSurfaceView view = surfaceView;
            if (view != null) {
                view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Kinside4cpp.initSuccess();
                    }
                });
                // Each success branch returns so the failure path below is not also taken.
                return;
            } else if (threadEnqueue != null) {
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        Kinside4cpp.initSuccess();
                    }
                });
                return;
            } else {
                // Unlike the listener's inline branch, init() starts a fresh thread for the native
                // call when no scheduler is set, so it runs off the caller's thread.
                new Thread() {
                    @Override
                    public void run() {
                        Kinside4cpp.initSuccess();
                    }
                }.start();
                return;
            }
        }
        GLSurfaceView view = surfaceView;
        if (view != null) {
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The failure carries an empty message because the SDK's errMsg is not stored,
                    // so init() has none to pass on.
                    Kinside4cpp.initFailed("");
                }
            });
        } else if (threadEnqueue != null) {
            threadEnqueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    Kinside4cpp.initFailed("");
                }
            });
        } else {
            new Thread() {
                @Override
                public void run() {
                    Kinside4cpp.initFailed("");
                    super.run();
                }
            }.start();
        }
    }

    /**
     * Starts the SDK login; nothing is returned, and this method makes no native call itself.
     */
    public static void login() {
        KLog.d(KLog.Tag.QUICKEY, "static void login");
        AnyChannel.getInstance().login();
    }

    /**
     * Forwards to AnyChannel.switchAccount; there is no separate logout call on the SDK here.
     */
    public static void logout() {
        AnyChannel.getInstance().switchAccount();
    }

    /**
     * Replaces null strings with empty ones before building KPayInfo; dPrice, nProductCnt and
     * nCallBackType pass through unchanged with no range check. Example: a null strGameOrderID
     * becomes "" in the KPayInfo.
     */
    public static void pay(String strServerId, String strGameUserID, String strGameOrderID, String strProductName, double dPrice, int nProductCnt, String strCustomField4Server, String reserved, int nCallBackType) {
        KLog.d(KLog.Tag.QUICKEY, "Kinside4cpp pay price: serverID=" + strServerId + "gameUserID=" + strGameUserID + "productName=" + strProductName + "customField4Server=" + strCustomField4Server + dPrice);
        // new String makes a distinct String with the same characters; the null check means
        // KPayInfo never receives null for these six fields.
        String strServerID = new String(strServerId == null ? "" : strServerId);
        String strGameUserID2 = new String(strGameUserID == null ? "" : strGameUserID);
        String strGameOrderID2 = new String(strGameOrderID == null ? "" : strGameOrderID);
        String reserved2 = new String(reserved == null ? "" : reserved);
        String strProductName2 = new String(strProductName == null ? "" : strProductName);
        String strCustomField4Server2 = new String(strCustomField4Server == null ? "" : strCustomField4Server);
        KPayInfo payinfo = new KPayInfo(strServerID, strGameUserID2, strGameOrderID2, strProductName2, dPrice, nProductCnt, strCustomField4Server2, reserved2, nCallBackType);
        Log.i("DeleSDK", "Pay payInfo : " + payinfo.toString());
        AnyChannel.getInstance().pay(payinfo);
        KLog.d(KLog.Tag.QUICKEY, "Kinside4cpp pay end");
    }

    public static void exitPage() {
        AnyChannel.getInstance().exitPage();
    }

    /**
     * Returns 1 when the SDK reports an exit page and 0 otherwise; hasUserCenter, hasBBS and
     * hasFeedBack follow the same 1/0 rule.
     */
    public static int hasExitPage() {
        return AnyChannel.getInstance().hasExitPage() ? 1 : 0;
    }

    public static int hasUserCenter() {
        return AnyChannel.getInstance().hasUserCenter() ? 1 : 0;
    }

    public static void userCenter() {
        AnyChannel.getInstance().userCenter();
    }

    public static void antiAddiction() {
        AnyChannel.getInstance().antiAddiction();
    }

    public static void realNameSignIn() {
        AnyChannel.getInstance().realNameSignIn();
    }

    public static int hasBBS() {
        return AnyChannel.getInstance().hasBBS() ? 1 : 0;
    }

    public static void enterBBS() {
        AnyChannel.getInstance().enterBBS();
    }

    public static int hasFeedBack() {
        return AnyChannel.getInstance().hasFeedBack() ? 1 : 0;
    }

    public static void userFeedBack() {
        AnyChannel.getInstance().userFeedBack();
    }

    /**
     * Argument order is server ID, server name, role name, game user ID, role ID, level, which
     * differs from the setter order below; nulls become empty strings and playerLevel is stored as
     * the role rank. roleUpgrade and enterGame build the same record and differ only in the
     * AnyChannel method they call.
     */
    public static void createRole(String serverId, String strServerName, String strRoleName, String gameUserId, String strRoleId, int playerLevel) {
        String serverID = new String(serverId == null ? "" : serverId);
        String serverName = new String(strServerName == null ? "" : strServerName);
        String gameUser_ID = new String(gameUserId == null ? "" : gameUserId);
        String roleId = new String(strRoleId == null ? "" : strRoleId);
        String roleName = new String(strRoleName == null ? "" : strRoleName);
        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(serverID);
        roleInfo.setServer_name(serverName);
        roleInfo.setGameUser_ID(gameUser_ID);
        roleInfo.setRole_ID(roleId);
        roleInfo.setRole_name(roleName);
        roleInfo.setRole_rank(playerLevel);
        AnyChannel.getInstance().createRole(roleInfo);
    }

    public static void roleUpgrade(String serverId, String strServerName, String strRoleName, String gameUserId, String strRoleId, int level) {
        String serverID = new String(serverId == null ? "" : serverId);
        String serverName = new String(strServerName == null ? "" : strServerName);
        String gameUser_ID = new String(gameUserId == null ? "" : gameUserId);
        String roleId = new String(strRoleId == null ? "" : strRoleId);
        String roleName = new String(strRoleName == null ? "" : strRoleName);
        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(serverID);
        roleInfo.setServer_name(serverName);
        roleInfo.setGameUser_ID(gameUser_ID);
        roleInfo.setRole_ID(roleId);
        roleInfo.setRole_name(roleName);
        roleInfo.setRole_rank(level);
        AnyChannel.getInstance().roleUpgrade(roleInfo);
    }

    public static void enterGame(String serverId, String strServerName, String strRoleName, String gameUserId, String strRoleId, int level) {
        String serverID = new String(serverId == null ? "" : serverId);
        String serverName = new String(strServerName == null ? "" : strServerName);
        String gameUser_ID = new String(gameUserId == null ? "" : gameUserId);
        String roleId = new String(strRoleId == null ? "" : strRoleId);
        String roleName = new String(strRoleName == null ? "" : strRoleName);
        // Logs the raw arguments, so a null argument shows as "null" in the log while the
        // KRoleInfo receives "" instead.
        Log.i("DeleSDK", "CPP EnterGame : serverId : " + serverId + ", server_name : " + strServerName + ",role_name : " + strRoleName + ", gameUser_ID : " + gameUserId + ", RoleId : " + strRoleId + ", Role Rank : " + String.valueOf(level));
        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(serverID);
        roleInfo.setServer_name(serverName);
        roleInfo.setGameUser_ID(gameUser_ID);
        roleInfo.setRole_ID(roleId);
        roleInfo.setRole_name(roleName);
        roleInfo.setRole_rank(level);
        AnyChannel.getInstance().enterGame(roleInfo);
    }

    public static void showBalance() {
        AnyChannel.getInstance().showBalance();
    }

    /** Runs a task on the game's GL thread when no GLSurfaceView is set. */
    public interface GLThreadEnqueue {
        /**
         * Called only when surfaceView is null; each Runnable passed in makes one native call, or
         * none when the state matches no branch.
         */
        void enqueue(Runnable runnable);
    }
}
