/*
 * Bridges a native game layer and the AnyChannel SDK facade in both directions. Public static
 * methods forward login, logout, pay, role reports and page requests to AnyChannel.getInstance(),
 * replacing null strings with empty ones first. The shared mCallback listener turns SDK events
 * into calls on private native methods. Each event is delivered through surfaceView.queueEvent
 * when a GLSurfaceView is set, else through threadEnqueue, else on the thread running the
 * listener. The static flags tie the two paths together: onInitializeResult stores initResult,
 * init() sets initet and reports initResult to native code, and until then the other events are
 * dropped.
 */
package com.mireto.quickey;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;
import com.mireto.quickey.utils.KLog;

/**
 * All members are static, so the listener, flags and delivery targets are shared by every caller
 * in the process.
 */
public class Quickey4cpp {

    /**
     * Outcome of the last initialize event, written by onInitializeResult on whichever thread its
     * dispatch uses. It starts false, so calling init() before any initialize event reports
     * failure.
     */
    private static boolean initResult;
    /**
     * Set to true by init() and never cleared here. It gates every listener method except
     * onInitializeResult, so the init outcome can be recorded before init() runs.
     */
    private static boolean initet;
    /**
     * When non-null this takes priority over threadEnqueue, and events run on the GL render thread
     * through queueEvent.
     */
    public static GLSurfaceView surfaceView;
    /**
     * Fallback delivery target, used only while surfaceView is null.
     */
    public static GLThreadEnqueue threadEnqueue;

    /**
     * Lets a host without a GLSurfaceView supply its own way of running tasks on the thread that
     * may call into native code.
     */
    public interface GLThreadEnqueue {

        void enqueue(Runnable task);
    }

    /**
     * Single listener instance whose methods choose the same three-way target (surfaceView,
     * threadEnqueue, direct) before calling native code.
     */
    private static AnyChannelAdapterListener mCallback = new AnyChannelAdapterListener() {
        @Override
        public void onUserState(final USER_STATE e_state, final String errMsg) {
            Log.e("tag", "onUserState----e_state" + e_state);
            Log.e("tag", "onUserState----errMsg" + errMsg);
            // Events that arrive before init() are discarded, not queued, so a login finished
            // before init() never reaches native code.
            if (!initet) {
                return;
            }
            // The user fields passed on below are read from AnyChannel when the inner task runs,
            // after this delay, not captured at event time.
            AnyChannel.getInstance().mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != surfaceView) {
                        surfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                // States not matched by this chain produce no native call.
                                // USER_INITIATIVE_LOGOUT_SUCC maps to onUserLogout, which is
                                // distinct from onLogoutSuccess.
                                if (e_state == USER_STATE.LOGIN_SUCC) {
                                    onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
                                    Log.e("tag", getUid());
                                } else if (e_state == USER_STATE.LOGIN_ERROR) {
                                    onLoginFailed(errMsg);
                                } else if (e_state == USER_STATE.LOGOUT_SUCC) {
                                    onLogoutSuccess();
                                } else if (e_state == USER_STATE.LOGOUT_FAILED) {
                                    onLogoutFailed();
                                } else if (e_state == USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
                                    onUserLogout();
                                } else if (e_state == USER_STATE.SWITCH_ACCOUNT_SUCC) {
                                    onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
                                }
                            }
                        });
                    } else if (null != threadEnqueue) {
                        // Same state mapping as the surfaceView branch, run through the
                        // host-supplied executor.
                        threadEnqueue.enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (e_state == USER_STATE.LOGIN_SUCC) {
                                    onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
                                    Log.e("tag", getUid());
                                } else if (e_state == USER_STATE.LOGIN_ERROR) {
                                    onLoginFailed(errMsg);
                                } else if (e_state == USER_STATE.LOGOUT_SUCC) {
                                    onLogoutSuccess();
                                } else if (e_state == USER_STATE.LOGOUT_FAILED) {
                                    onLogoutFailed();
                                } else if (e_state == USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
                                    onUserLogout();
                                } else if (e_state == USER_STATE.SWITCH_ACCOUNT_SUCC) {
                                    onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
                                }
                            }
                        });
                    } else {
                        // With no delivery target set, native code is called directly on the
                        // thread that runs the handler's delayed task.
                        if (e_state == USER_STATE.LOGIN_SUCC) {
                            onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
                            Log.e("tag", getUid());
                        } else if (e_state == USER_STATE.LOGIN_ERROR) {
                            onLoginFailed(errMsg);
                        } else if (e_state == USER_STATE.LOGOUT_SUCC) {
                            onLogoutSuccess();
                        } else if (e_state == USER_STATE.LOGOUT_FAILED) {
                            onLogoutFailed();
                        } else if (e_state == USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
                            onUserLogout();
                        } else if (e_state == USER_STATE.SWITCH_ACCOUNT_SUCC) {
                            onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
                        }
                    }
                }
            }, 500);
        }

        @Override
        public void onPayResult(final PAY_STATE e_state, final String errMsg) {
            Log.e("tag", "onPayResult----e_state" + e_state);
            Log.e("tag", "onPayResult----errMsg" + errMsg);

            if (!initet) {
                return;
            }
            if (null != surfaceView) {
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // PAY_SUBMIT is reported as onPayUnknown with the order fields.
                        // PAY_FAILED_ERROR and PAY_UNLOGIN pass only errMsg. Any other state is
                        // ignored.
                        if (e_state == PAY_STATE.PAY_SUCCESS) {
                            onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
                        } else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
                            onPayFailed(errMsg);
                        } else if (e_state == PAY_STATE.PAY_SUBMIT) {
                            onPayUnknown(getOrderID(), getPlatformOrderID(), getCustomData());
                        } else if (e_state == PAY_STATE.PAY_UNLOGIN) {
                            onPayUnLogin(errMsg);
                        }
                    }
                });
            } else if (null != threadEnqueue) {
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (e_state == PAY_STATE.PAY_SUCCESS) {
                            onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
                        } else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
                            onPayFailed(errMsg);
                        } else if (e_state == PAY_STATE.PAY_SUBMIT) {
                            onPayUnknown(getOrderID(), getPlatformOrderID(), getCustomData());
                        } else if (e_state == PAY_STATE.PAY_UNLOGIN) {
                            onPayUnLogin(errMsg);
                        }
                    }
                });
            } else {
                if (e_state == PAY_STATE.PAY_SUCCESS) {
                    onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
                } else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
                    onPayFailed(errMsg);
                } else if (e_state == PAY_STATE.PAY_SUBMIT) {
                    onPayUnknown(getOrderID(), getPlatformOrderID(), getCustomData());
                } else if (e_state == PAY_STATE.PAY_UNLOGIN) {
                    onPayUnLogin(errMsg);
                }
            }
        }

        @Override
        public void onInitializeResult(final INITIALIZE_STATE e_state, final String errMsg) {
            Log.e("tag", "onInitializeResult----e_state" + e_state);
            Log.e("tag", "onInitializeResult----errMsg" + errMsg);
            if (null != surfaceView) {
                Log.e("tag", "surfaceView != null");
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Any state other than INIT_SUCCESS counts as failure and sets initResult
                        // to false.
                        if (e_state == INITIALIZE_STATE.INIT_SUCCESS) {
                            KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
                            initResult = true;
                        } else {
                            initResult = false;
                            KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
                        }
                    }
                });
            } else if (null != threadEnqueue) {
                Log.e("tag", "threadEnqueue != null");
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (e_state == INITIALIZE_STATE.INIT_SUCCESS) {
                            KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
                            initResult = true;
                        } else {
                            initResult = false;
                            KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
                        }
                    }
                });
            } else {
                if (e_state == INITIALIZE_STATE.INIT_SUCCESS) {
                    KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
                    initResult = true;
                } else {
                    initResult = false;
                    KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
                }
            }

        }

        @Override
        public void onExitResult(final EXIT_STATE e_state, final String errMsg) {
            Log.e("tag", "onExitResult----e_state" + e_state);
            Log.e("tag", "onExitResult----errMsg" + errMsg);
            if (!initet) {
                return;
            }
            if (null != surfaceView) {
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (e_state == EXIT_STATE.EXIT) {
                            onRealExit();
                        } else {
                            onEnterBBS();
                        }
                    }
                });
            } else if (null != threadEnqueue) {
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (e_state == EXIT_STATE.EXIT) {
                            onRealExit();
                        } else {
                            onEnterBBS();
                        }
                    }
                });
            } else {
                if (e_state == EXIT_STATE.EXIT) {
                    onRealExit();
                } else {
                    onEnterBBS();
                }
            }
        }

        @Override
        public void onAntiAddictionResult(ANTI_STATE state, String errMsg) {
            Log.e("tag", "onAntiAddictionResult----e_state" + state);
            Log.e("tag", "onAntiAddictionResult----errMsg" + errMsg);
            if (!initet) {
                return;
            }
            if (state == ANTI_STATE.NOMESSAGE) {
            }
        }

        @Override
        public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String errMsg) {
            Log.e("tag", "onRealNameSignInResult----e_state" + state);
            Log.e("tag", "onRealNameSignInResult----errMsg" + errMsg);
            if (!initet) {
                return;
            }
            if (state == REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER) {

            }
        }

    };

    /**
     * Hands out the one static listener, so every registration shares initet and initResult.
     */
    public static AnyChannelAdapterListener getQuickeyAdapterCallback() {
        return mCallback;
    }

    /**
     * Each getter reads the live value from the AnyChannel singleton at call time. The listener
     * calls them inside its tasks to fill native callback arguments.
     */
    public static String getChannel() {
        return AnyChannel.getInstance().getChannel();
    }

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
     * Reports the stored init outcome to native code once. For example,
     * onInitializeResult(INIT_SUCCESS) followed by init() calls initSuccess(). init() with no
     * earlier result calls initFailed(""). An initialize event arriving after init() only updates
     * initResult and does not call initSuccess again.
     */
    public static void init() {
        // Set before dispatching, so listener events arriving from now on pass their initet
        // checks.
        initet = true;
        if (initResult) {
            if (null != surfaceView) {
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        initSuccess();
                    }
                });
            } else if (null != threadEnqueue) {
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        initSuccess();
                    }
                });
            } else {
                // With no delivery target, the report runs on a new background thread rather than
                // on the caller's thread.
                new Thread() {
                    @Override
                    public void run() {
                        initSuccess();
                    }
                }.start();
            }
        } else {
            if (null != surfaceView) {
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The failure report carries an empty message, because the SDK's errMsg is
                        // not stored by onInitializeResult.
                        initFailed("");
                    }
                });
            } else if (null != threadEnqueue) {
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        initFailed("");
                    }
                });
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        initFailed("");
                        super.run();
                    }
                }.start();
            }
        }
    }

    /**
     * The result is not returned here. It arrives later through onUserState, delayed 500 ms.
     */
    public static void login() {
        Log.i("my4cpp", "call from unity login");
        AnyChannel.getInstance().login();
    }

    /**
     * The outcome comes back through onUserState as LOGOUT_SUCC or LOGOUT_FAILED.
     */
    public static void logout() {
        Log.i("my4cpp", "call from unity logout");
        AnyChannel.getInstance().logout();
    }

    /**
     * Price, quantity and productCount are passed on unchanged with no range checks. The result
     * arrives through onPayResult.
     */
    public static void pay(String serverID, String gameUserID, String serverName, String productName, double price, int quantity, String customField, String customField4Server, int productCount) {
        KLog.d(KLog.Tag.QUICKEY, "4cpp pay price: serverID=" + serverID + "gameUserID=" + gameUserID + "productName=" + productName
                + "customField4Server=" + customField + price);
        // Each null string becomes "", so pay(null, "u1", ...) builds a KPayInfo with server ID ""
        // and user ID "u1".
        if (serverID == null) {
            serverID = "";
        }
        String CP_server_ID = new String(serverID);

        if (gameUserID == null) {
            gameUserID = "";
        }
        String CP_user_ID = new String(gameUserID);

        if (serverName == null) {
            serverName = "";
        }
        String CP_server_name = new String(serverName);

        if (customField4Server == null) {
            customField4Server = "";
        }
        String CP_server_params = new String(customField4Server);

        if (productName == null) {
            productName = "";
        }
        String CP_product_name = new String(productName);

        if (customField == null) {
            customField = "";
        }
        String CP_product_properties = new String(customField);

        // KPayInfo takes its arguments in a different order from pay(): customField becomes the
        // product properties and customField4Server becomes the server params, placed after them.
        KPayInfo mPayInfo = new KPayInfo(CP_server_ID, CP_user_ID, CP_server_name, CP_product_name,
                price, quantity, CP_product_properties, CP_server_params, productCount);

        AnyChannel.getInstance().pay(mPayInfo);
        KLog.d(KLog.Tag.QUICKEY, "4cpp pay end");
    }

    /**
     * The user's choice comes back through onExitResult, as either onRealExit or onEnterBBS.
     */
    public static void exitPage() {
        AnyChannel.getInstance().exitPage();
    }

    /**
     * Converts the SDK boolean to 1 or 0 so callers receive an int. hasUserCenter, hasBBS and
     * hasFeedBack follow the same rule.
     */
    public static int hasExitPage() {
        if (AnyChannel.getInstance().hasExitPage()) {
            return 1;
        }
        return 0;
    }

    /**
     * 1 if AnyChannel reports a user center, otherwise 0.
     */
    public static int hasUserCenter() {
        if (AnyChannel.getInstance().hasUserCenter()) {
            return 1;
        }
        return 0;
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

    /**
     * 1 if AnyChannel reports a BBS, otherwise 0.
     */
    public static int hasBBS() {
        if (AnyChannel.getInstance().hasBBS()) {
            return 1;
        }
        return 0;
    }

    /**
     * Opens the BBS through AnyChannel directly. The listener also calls the native onEnterBBS for
     * any exit state other than EXIT.
     */
    public static void enterBBS() {
        AnyChannel.getInstance().enterBBS();
    }

    /**
     * 1 if AnyChannel reports feedback support, otherwise 0.
     */
    public static int hasFeedBack() {
        if (AnyChannel.getInstance().hasFeedBack()) {
            return 1;
        }
        return 0;
    }

    public static void userFeedBack() {
        AnyChannel.getInstance().userFeedBack();
    }

    /**
     * role_name comes third in the parameter list but is stored through its named setter. Null
     * strings become "" and role_rank is passed unchanged.
     */
    public static void createRole(String serverID, String serverName, String role_name, String gameUserID, String role_ID, int role_rank) {
        if (serverID == null) {
            serverID = "";
        }
        String CP_server_ID = new String(serverID);

        if (serverName == null) {
            serverName = "";
        }
        String CP_server_name = new String(serverName);

        if (gameUserID == null) {
            gameUserID = "";
        }
        String CP_user_ID = new String(gameUserID);

        if (role_ID == null) {
            role_ID = "";
        }
        String CP_role_ID = new String(role_ID);

        if (role_name == null) {
            role_name = "";
        }
        String CP_role_name = new String(role_name);

        // A fresh KRoleInfo is filled field by field. Its setters, not the parameter order, decide
        // where each value goes.
        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(CP_server_ID);
        roleInfo.setServer_name(CP_server_name);
        roleInfo.setGameUser_ID(CP_user_ID);
        roleInfo.setRole_ID(CP_role_ID);
        roleInfo.setRole_name(CP_role_name);
        roleInfo.setRole_rank(role_rank);

        AnyChannel.getInstance().createRole(roleInfo);
    }

    /**
     * Applies the same null-to-empty rule and field mapping as createRole, but reports through
     * AnyChannel's roleUpgrade.
     */
    public static void roleUpgrade(String serverID, String serverName, String role_name, String gameUserID, String role_ID, int role_rank) {
        if (serverID == null) {
            serverID = "";
        }
        String CP_server_ID = new String(serverID);

        if (serverName == null) {
            serverName = "";
        }
        String CP_server_name = new String(serverName);

        if (gameUserID == null) {
            gameUserID = "";
        }
        String CP_user_ID = new String(gameUserID);

        if (role_ID == null) {
            role_ID = "";
        }
        String CP_role_ID = new String(role_ID);

        if (role_name == null) {
            role_name = "";
        }
        String CP_role_name = new String(role_name);

        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(CP_server_ID);
        roleInfo.setServer_name(CP_server_name);
        roleInfo.setGameUser_ID(CP_user_ID);
        roleInfo.setRole_ID(CP_role_ID);
        roleInfo.setRole_name(CP_role_name);
        roleInfo.setRole_rank(role_rank);

        AnyChannel.getInstance().roleUpgrade(roleInfo);
    }

    /**
     * The userID parameter is stored as the game user ID, the same field that gameUserID fills in
     * createRole and roleUpgrade.
     */
    public static void enterGame(String serverID, String serverName, String role_name, String userID, String role_ID, int role_rank) {
        if (serverID == null) {
            serverID = "";
        }
        String CP_server_ID = new String(serverID);

        if (serverName == null) {
            serverName = "";
        }
        String CP_server_name = new String(serverName);

        if (userID == null) {
            userID = "";
        }
        String CP_user_ID = new String(userID);

        if (role_ID == null) {
            role_ID = "";
        }
        String CP_role_ID = new String(role_ID);

        if (role_name == null) {
            role_name = "";
        }
        String CP_role_name = new String(role_name);

        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(CP_server_ID);
        roleInfo.setServer_name(CP_server_name);
        roleInfo.setGameUser_ID(CP_user_ID);
        roleInfo.setRole_ID(CP_role_ID);
        roleInfo.setRole_name(CP_role_name);
        roleInfo.setRole_rank(role_rank);

        AnyChannel.getInstance().enterGame(roleInfo);
    }

    public static void showBalance() {
        AnyChannel.getInstance().showBalance();
    }

    /**
     * This is the only public native entry here. The private natives below are called from inside
     * this class, through the listener and init().
     */
    public static native void initJNI();

    /**
     * The arguments arrive in this order: uid, sessionid, userName, nickName, email, avatarUrl.
     * The listener fills them from the matching getters.
     */
    private static native void onLoginSuccess(String uid, String sessionid, String userName, String nickName, String email, String avatarUrl);

    private static native void onLoginFailed(String errMsg);

    private static native void onUserLogout();

    /**
     * Takes the same six user fields as onLoginSuccess, read after an account switch succeeds.
     */
    private static native void onSwitchUsered(String uid, String sessionid, String userName, String nickName, String email, String avatarUrl);

    /**
     * payment_id receives AnyChannel's platform order ID.
     */
    private static native void onPaySuccess(String order_id, String payment_id, String customData);

    private static native void onPayFailed(String errMsg);

    /**
     * Sent for PAY_SUBMIT with the same three order fields as onPaySuccess.
     */
    private static native void onPayUnknown(String order_id, String payment_id, String customData);

    private static native void onLogoutSuccess();

    private static native void onLogoutFailed();

    private static native void onPayUnLogin(String errMsg);

    /**
     * Called only from init(), on the delivery target it selects.
     */
    private static native void initSuccess();

    /**
     * Called from init() with an empty message.
     */
    private static native void initFailed(String errMsg);

    private static native void onRealExit();

    private static native void onAntiAddictionResult(int state, String errMsg);

    private static native void onRealNameSignInResult(int state, String errMsg);

    private static native void onEnterBBS();

}
