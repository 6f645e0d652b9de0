/*
 * Shows a dialog in which the current account sets a password. The form is filled from the cached
 * AccountBean, and the two entered passwords are compared. When they match, the set-password
 * request goes through WebApiManager. On success the new password and the returned token are
 * written to both the account cache and the SQLite store before the dialog closes; mismatches and
 * server failures are only logged.
 */
package com.melretra.sdk.views;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.utils.DeleSDKDBSqlite;
import com.example.delesdk.R;

public class AccountPasswordDialogFragment extends DialogFragment {
    public static final String LogTag = "DeleSDK_" + AccountPasswordDialogFragment.class.getName();
    private String appKey;

    /**
     * The public no-argument constructor lets the framework recreate the fragment; the key then
     * comes back from the saved arguments, not from a field.
     */
    public AccountPasswordDialogFragment(){
        super();
    }

    /**
     * The key goes into the arguments Bundle rather than the field, so onViewCreated can read it
     * again after the fragment is recreated.
     */
    public AccountPasswordDialogFragment(String appKey){
        super();
        Bundle args = new Bundle();
        args.putString("appKey", appKey);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dele_account_setpassword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This needs the fragment to have been created through the appKey constructor, or given
        // matching arguments, because only that constructor sets them.
        appKey = getArguments().getString("appKey");
        final AccountBean accountBean = AccountBean.getCurrentAccount(getActivity());
        // Without a cached account there is no uid or name to send, so setup stops with an
        // exception instead of showing an empty form.
        if( accountBean == null ){
            Log.e(LogTag, "AccountBean From Cache Get Failed!");
            throw new NullPointerException();
        }
        String userName = accountBean.getUserName();
        // The uid is captured here and sent later by the click handler; it is not shown in the
        // form.
        String uid = accountBean.getUid();
        final TextView userText = view.findViewById(R.id.account_name_text);
        userText.setText(userName);
        final TextView passwordText = view.findViewById(R.id.passord_text);
        final TextView repasswordText = view.findViewById(R.id.passord_confirm_text);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountPasswordDialogFragment.this.dismiss();
            }
        });
        Button setPasswordButton = view.findViewById(R.id.set_password_btn);
        setPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String name = userText.getText().toString(); //获取用户名
                final String password = passwordText.getText().toString(); //获取密码
                String repassword = repasswordText.getText().toString(); //获取确认密码
                //验证密码相同或不相同
                if( password.equals(repassword)){
                    Log.i(LogTag, "request save password");
                    Log.i(LogTag, "request save password, User : " + name );
                    // The application context is taken now, while the fragment is attached, so the
                    // callback does not depend on getActivity() later.
                    final Context context = getActivity().getApplicationContext();
                    final WebApiManager apiManager = new WebApiManager(getActivity());
                    apiManager.requestUserSetPwd(appKey, uid, name, password, new DeleSDKListener() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // The password and the server-issued "token" value are updated
                            // together. Both are then saved to the cache and the database, so the
                            // two stores hold the same account.
                            accountBean.setPassword(password);
                            accountBean.setToken(bundle.getString("token"));
                            accountBean.saveCurrentAccountToCache(context);
                            DeleSDKDBSqlite sqlite = new DeleSDKDBSqlite(context);
                            sqlite.updateAccount(accountBean);
                            AccountPasswordDialogFragment.this.dismiss();

                        }
                        @Override
                        public void onFailture(int code, String msg) {
                            Log.e(LogTag, "Modfiy Passwword Failed, Code : " + code + ", Msg : " + msg);
                        }
                    });
                }else{
                    Log.e(LogTag, "request password failed!");
                    Log.e(LogTag, "Password and RePassword are not the same");
                }
            }
        });
    }




}
