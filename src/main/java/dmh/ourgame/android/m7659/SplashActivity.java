package dmh.ourgame.android.m7659;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.seldebex.gp.R;

/*
 * 闪屏页 Activity
  */
public class SplashActivity extends Activity {

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int CHECK_EXTERNAL_STORAGE = 10010;
    // dangerous permissions
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };

    private Intent intent;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 隐藏Title bar start **/
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the navigation bar while the splash shows.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
        /** 隐藏Title bar end **/

        ActivityCompat.requestPermissions(SplashActivity.this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        // The title feature request above must come before this call.
        setContentView(R.layout.splash);
    }

    /**
     * False only while a listed permission is missing and the user can still be asked for it; one
     * that is denied for good (or that the system never grants) does not hold the splash.
     */
    boolean isgranted(){
        for (String permission:PERMISSIONS_STORAGE){
            if(ActivityCompat.checkSelfPermission(this,permission)!= PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(this,permission))
            {
                return false;
            }
        }
        return true;
    }
    @Override
    public void finish() {
        super.finish();
        // Zero resources turn off the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Proceeds when every permission is granted or can no longer be asked for; otherwise asks
        // again.
        if(requestCode== REQUEST_EXTERNAL_STORAGE&&isgranted()){
            // Finishing after the start keeps the splash off the back stack.
            mHandler.postDelayed(new Runnable() {
                public void run() {

                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 300);
        }
        else{
            ActivityCompat.requestPermissions(SplashActivity.this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }
    }
}
