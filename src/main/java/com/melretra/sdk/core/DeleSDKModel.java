/*
 * Drives the SDK's account and payment flow over WebApiManager, a local SQLite account store and a
 * cached current account. init must succeed first: it requests the init endpoint, builds the
 * GameConfig from the returned duid, prompt and uagree, then settles on an account and sets
 * initComplete. login depends on that flag and on the account and config chosen by init. pay works
 * independently of both flags: it reads the cached account, creates a platform order, then hands
 * the returned moid to GooglePay. Results reach callers only through DeleSDKListener callbacks,
 * and some branches invoke no callback at all.
 */
package com.melretra.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.melretra.msdk.api.DSOrderBean;
import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.bean.GameConfig;
import com.melretra.sdk.googlepay.GooglePay;
import com.melretra.sdk.tracing.AppsFlyer;
import com.melretra.sdk.tracing.EventsUtil;
import com.melretra.sdk.utils.DeleSDKDBSqlite;
import com.melretra.sdk.utils.ToastUtil;
import com.melretra.sdk.views.AccountSetting;

import java.util.Iterator;

public abstract class DeleSDKModel {
    public final static String LogTag = "DeleSDK_" + DeleSDKModel.class.getName();
    public final static String SDK_VERSION = "1.0.0";
    /**
     * Public and mutable; isSdkDebugRunningMode compares it with "debug", so setting it to "debug"
     * turns on failure toasts in init.
     */
    public static String SdkRunningMode = "release";
    private final static String SDK_RUNNING_MODE = "debug";

    /**
     * Set to true only on init's two account-ready paths. It gates login and stops a later init
     * from requesting the init endpoint again.
     */
    private boolean initComplete = false;
    /**
     * Set to true after a successful login request, which switches login from sending credentials
     * to opening the account settings screen.
     */
    private boolean isLogin = false;
    private Context context;
    private String appKey;
    private GameConfig gameConfig;
    /**
     * Shared by the nested callbacks. login dereferences it without a null check and relies on
     * initComplete meaning it is already set.
     */
    private AccountBean currentAccountBean;

    private WebApiManager webApiManager;
    private DeleSDKDBSqlite deleSDKDBSqlite;

    /**
     * An account is chosen from the cache, then the last account in the database, then a newly
     * requested guest user. listener.onSuccess fires only once an account exists; a failed guest
     * request reaches listener.onFailture.
     */
    public void init(final Context cxt, String appKey, final DeleSDKListener listener) {
        this.context = cxt;
        this.appKey = appKey;

        Log.i(LogTag,"Ad Send Data Start");
        AppsFlyer.init(cxt);
        Log.i(LogTag,"Ad Send Data Over");

        final GameConfig.Builder gameConfigBuilder = new GameConfig.Builder();
        // The store and web manager are replaced on every call. When initComplete is already true,
        // no request follows and the listener receives no callback.
        deleSDKDBSqlite = new DeleSDKDBSqlite(cxt);
        webApiManager = new WebApiManager(cxt);

        if (!initComplete){
            webApiManager.requestInitUrl(appKey, new DeleSDKListener() {

                @Override
                public void onSuccess(Bundle b) {
                    String duid = b.getString("duid");
                    String prompt = b.getString("prompt");
                    String uagree = b.getString("uagree");
                    // The three server values are saved through the builder before build(cxt)
                    // produces the config that login later reads gid and pid from.
                    gameConfigBuilder.saveDUID(cxt, duid);
                    gameConfigBuilder.savePrompt(cxt, prompt);
                    gameConfigBuilder.saveUagree(cxt, uagree);
                    gameConfig = gameConfigBuilder.build(cxt);

                    currentAccountBean = AccountBean.getCurrentAccount(context);
                    Log.e("DeleSDKMode","context="+context+";"+context.getApplicationContext());
                    EventsUtil.activateApp(context);
                    if (null == currentAccountBean){
                        Log.w(LogTag, "CurrentAccount Not In Cache!");
                        // Fallback for an empty cache. The found account is written back to the
                        // cache so later AccountBean.getCurrentAccount calls, such as in pay, find
                        // it.
                        currentAccountBean = deleSDKDBSqlite.getLastAccount();
                        if (currentAccountBean != null){
                            currentAccountBean.saveCurrentAccountToCache(context);
                        }
                    }
                    if (null == currentAccountBean) {
                        Log.i(LogTag, "Reuqest GuestUser!");
                        // This local manager shadows the field of the same name for the guest
                        // request only.
                        WebApiManager webApiManager = new WebApiManager(cxt);
                        webApiManager.requestGuestUserUrl(appKey, new DeleSDKListener() {
                            @Override
                            public void onSuccess(Bundle b) {
                                Log.i(LogTag, "Reuqest GuestUser Success!");

                                currentAccountBean = new AccountBean();
                                currentAccountBean.setUid(b.getString("uid"));
                                currentAccountBean.setUserName(b.getString("uname"));
                                // The guest response may omit upwd, in which case the password
                                // stays unset and login sends "" instead.
                                if (b.containsKey("upwd")){
                                    currentAccountBean.setPassword(b.getString("upwd"));
                                }
                                currentAccountBean.setToken(b.getString("token"));
                                currentAccountBean.saveCurrentAccountToCache(context);
                                // Stored in the database as well, so getLastAccount can restore
                                // this guest if the cache is later empty.
                                deleSDKDBSqlite.addAccount(currentAccountBean);
                                Log.i(LogTag, "Execute Create Guest User Success, UID : " + currentAccountBean.getUid());
                                // Set only after currentAccountBean is assigned, which keeps login
                                // from running with a null account.
                                initComplete = true;
                                EventsUtil.logCompletedRegistrationEvent(context);
                                EventsUtil.logCompletedRegistEvent(context);
                                listener.onSuccess(new Bundle());
                            }

                            @Override
                            public void onFailture(int code, String msg) {
                                Log.e(LogTag, "Execute Create Guest User Failed, Msg : " + msg);
                                listener.onFailture(code, msg);
                            }
                        });
                    } else {
                        initComplete = true;
                        listener.onSuccess(new Bundle());
                    }
                }

                @Override
                public void onFailture(int code, String msg) {
                    Log.e(LogTag, "Init SDK Failed, MSG : " + msg);
                    // The toast is shown only in debug mode; the listener is notified in every
                    // case.
                    if (isSdkDebugRunningMode()){
                        ToastUtil.show(cxt, "Init Failed From SDK, Msg : "+msg, Toast.LENGTH_LONG);
                    }
                    listener.onFailture(code, msg);
                }
            });
        }
    }

    public void login(final Activity activity, final DeleSDKListener deleSDKListener){
        // Three cases: before init completes, nothing happens and no callback fires; after init
        // but before login, credentials are sent; once logged in, the account settings screen
        // opens instead.
        if (!isLogin && initComplete){
            String userName = currentAccountBean.getUserName();
            // A null password becomes "". A guest created without upwd therefore logs in with an
            // empty password.
            String password = currentAccountBean.getPassword()==null ? "" : currentAccountBean.getPassword();
            Log.e(LogTag,"username="+userName);
            WebApiManager webApiManager = new WebApiManager(activity);
            webApiManager.requestLoginUrl(appKey, userName, password, new DeleSDKListener() {
                @Override
                public void onSuccess(Bundle b) {
                    currentAccountBean.setUid(b.getString("uid"));
                    currentAccountBean.setToken(b.getString("token"));
                    // Stored as whole seconds since the epoch, cast to int. For example,
                    // 1,700,000,000,123 ms becomes 1,700,000,000.
                    currentAccountBean.setLoginTime((int) (System.currentTimeMillis() / 1000));
                    currentAccountBean.saveCurrentAccountToCache(context);
                    deleSDKDBSqlite.updateAccount(currentAccountBean);
                    Log.e(LogTag,"uid="+currentAccountBean.getUid()+"name="+currentAccountBean.getUserName());
                    isLogin = true;
                    Bundle bundle = new Bundle();
                    // gid and pid come from the gameConfig built in init. They are returned as
                    // strings together with the new token.
                    bundle.putString("gid", String.valueOf(gameConfig.getGid()));
                    bundle.putString("pid", String.valueOf(gameConfig.getPid()));
                    bundle.putString("token", currentAccountBean.getToken());
                    EventsUtil.logCompletedLoginrationEvent(context);

                    deleSDKListener.onSuccess(bundle);
                }

                @Override
                public void onFailture(int code, String msg) {
                    // isLogin stays false.
                    Log.e(LogTag, "Request Login Failed! Msg : " + msg);
                    deleSDKListener.onFailture(code, msg);
                }
            });
        }else if(isLogin && initComplete){
            Intent intent = new Intent(activity, AccountSetting.class);
            intent.putExtra("appKey", appKey);
            // Passes the calling activity's class name, in the form loadMainActivity accepts for
            // relaunching it via Class.forName.
            intent.putExtra("mainActivity", activity.getClass().getName());
            activity.startActivity(intent);
        }
    }

    public static boolean isSdkDebugRunningMode(){
        if (SdkRunningMode.equals(SDK_RUNNING_MODE))
            return true;
        return false;
    }

    /**
     * Reads the cache again rather than returning the currentAccountBean field; init and login
     * write the field to the cache after each change.
     */
    public AccountBean getCurrentAccount(){
        return AccountBean.getCurrentAccount(context);
    }

    public void pay(final Activity activity, final DSOrderBean orderBean, final DeleSDKListener deleSDKListener){
        // If no account is cached, no order is created and deleSDKListener is never called.
        AccountBean accountBean = AccountBean.getCurrentAccount(activity);
        if (accountBean != null){
            final String uid = accountBean.getUid();
            String uname = accountBean.getUserName();
            final WebApiManager webApiManager = new WebApiManager(activity);
            // A two-step purchase: the platform order must exist first, because its moid is passed
            // into GooglePay.
            webApiManager.requestOrderCreate(appKey, uid, uname, orderBean, new DeleSDKListener() {
                @Override
                public void onSuccess(Bundle b) {
                    Log.i(LogTag, "Platform Create Order Success. Order : " + b.getString("moid"));
                    GooglePay googlePay = new GooglePay(activity, appKey, b.getString("moid"), orderBean.getProductName(), new DeleSDKListener() {

                        @Override
                        public void onSuccess(Bundle b) {
                            // The purchase and pay events are logged with the order's price, CP
                            // order id, product name and the payer uid before the GooglePay result
                            // Bundle is forwarded unchanged.
                            EventsUtil.logPurchasedEvent(context, orderBean.getPrice(), orderBean.getCpOrderID(), orderBean.getProductName(), uid);
                            EventsUtil.logCompletedPayEvent(context);
                            deleSDKListener.onSuccess(b);
                        }

                        @Override
                        public void onFailture(int code, String msg) {
                            Log.i(LogTag, "Send Product Failed, Code : " + code + ", Msg : " + msg);
                            deleSDKListener.onFailture(code, msg);
                        }
                    });
                    googlePay.connectPay();
                }

                @Override
                public void onFailture(int code, String msg) {
                    deleSDKListener.onFailture(code, msg);
                }
            });
        }
    }

    public static void loadMainActivity(Activity context, String mainActivity, Bundle data){
        try {
            // An unknown class name prints a stack trace and starts nothing; the caller gets no
            // other signal.
            Class<?> aClass = Class.forName(mainActivity);
            Intent intent = new Intent(context,aClass);
            Iterator<String> iterator = data.keySet().iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                // Every entry is copied as a String extra, so data {"uid":"42"} becomes extra
                // uid="42". A non-string value makes Bundle.getString return null, so that extra
                // is null.
                intent.putExtra(key,data.getString(key));
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
