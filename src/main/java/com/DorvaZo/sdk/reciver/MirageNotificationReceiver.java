/*
 * Posts a local notification when its broadcast arrives. The title is the app name, the text comes
 * from the TEXT extra and the icon is the app's icon, and tapping it opens the app's launch
 * activity. When REPEAT is 0, the stored record for this FLAG is removed through
 * Device.removeNotify, using a LocalStorage table named by TABAL_NAME. setLatestEventInfo fills a
 * RemoteViews layout, looked up by name in the app's own resources, with icon, title, text and
 * time.
 */
package com.DorvaZo.sdk.reciver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.DorvaZo.sdk.Device;
import com.DorvaZo.sdk.database.LocalStorage;
import com.DorvaZo.sdk.utils.Logger;
import com.DorvaZo.sdk.utils.MirageUtils;

/**
 * 本地通知
 * **/
@SuppressLint("NewApi")
public class MirageNotificationReceiver extends  BroadcastReceiver implements Logger.WithTag{

	/**
	 * Extra keys read from the broadcast's bundle.
	 */
	public static final String REPEAT = "repeat";
	public static final String FLAG = "flag";
	public static final String TEXT = "text";
	public static final String KEY_VALID = "key_valid";
	public static final String TABAL_NAME = "recevier";
	
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
			if(intent!=null){				
				// The intent must carry extras, and FLAG must be non-null, because its hashCode is
				// taken when posting.
				Bundle bundle = intent.getExtras();
				String flag = bundle.getString(FLAG);
				// getInt returns 0 when REPEAT is absent, so a missing value is treated as
				// one-shot and its record is removed.
				int repeat =  bundle.getInt(REPEAT);
				Device.getInstance(null);
					
				String mobiName = MirageUtils.getApplicationName(context);
				PendingIntent contentIntent;
				
				
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				// The package icon is tried first, then a drawable named ic_launcher. If both give
				// 0, nothing is posted.
				int icon = 0;
				try{
					icon = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
					
				}catch(PackageManager.NameNotFoundException e){
					e.printStackTrace();
					icon = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
				}
				
				if(icon==0){
					Log.e("mobi2sns", "本地通知未找到图标");
					return ;
				}
				
				Notification.Builder builder = new Notification.Builder(context)
				.setAutoCancel(true)
				.setContentTitle(mobiName)
				.setContentText(bundle.getString(MirageNotificationReceiver.TEXT))
				.setSmallIcon(icon)
				.setWhen(System.currentTimeMillis());
				
				// Every notification shares request code 0 and the app's launch intent, so all of
				// them open the same screen.
				contentIntent = PendingIntent.getActivity(context, 0,
						context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
				builder.setContentIntent(contentIntent);
				
				// the flag serves as both tag and id source for the notification
				nm.notify(flag, flag.hashCode(), builder.build());
					
				// Only one-shot notifications delete their stored record; repeating ones keep
				// theirs.
				if(repeat==0){						
					LocalStorage storage = new LocalStorage();
					storage.init(context, TABAL_NAME);
					Device.removeNotify(context, storage, repeat, flag);
				}
				
			}
				
	}
	
	/**
	 * Puts title, text, icon and time into a custom RemoteViews layout, finding view ids by name
	 * with getIdentifier. If the package info cannot be loaded, it sets the standard title, text
	 * and content intent instead and leaves the layout unused.
	 */
	public void setLatestEventInfo(Context context,
			Notification.Builder builder, CharSequence contentTitle,
            CharSequence contentText, PendingIntent contentIntent,
            long when) {
	
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				context.getResources().getIdentifier("status_bar_latest_event_content", "layout", context.getPackageName()));
		
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			builder.setContentTitle(contentTitle)
			.setContentText(contentText)
			.setContentIntent(contentIntent);
			
			return ;
		}
		
        Bitmap largeIcon = null;
        
        // A BitmapDrawable gives its bitmap directly; any other drawable is drawn onto a new
        // ARGB_8888 bitmap of its intrinsic size.
        Drawable drawable = info.applicationInfo.loadIcon(context.getPackageManager());
        if (drawable instanceof BitmapDrawable) {
            largeIcon = ((BitmapDrawable)drawable).getBitmap();
        } else {
            // e.g. an adaptive icon: drawn into a bitmap of its own size
            largeIcon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(largeIcon);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        contentView.setImageViewBitmap(
        		context.getResources().getIdentifier("icon", "id", context.getPackageName()), largeIcon);

        if (contentTitle != null) {
            contentView.setTextViewText(context.getResources().getIdentifier("title", "id", context.getPackageName()), contentTitle);
        }
        if (contentText != null) {
            contentView.setTextViewText(context.getResources().getIdentifier("text", "id", context.getPackageName()), contentText);
        }
        // A when of 0 leaves the time view as the layout defines it. Otherwise the view is shown
        // and its setTime is invoked with the value through setLong.
        if (when != 0) {
            contentView.setViewVisibility(context.getResources().getIdentifier("time", "id", context.getPackageName()), View.VISIBLE);
            contentView.setLong(context.getResources().getIdentifier("time", "id", context.getPackageName()), "setTime", when);
        }

        builder.setContent(contentView);
        builder.setContentIntent(contentIntent);
        // Logged at error level under the tag that getTag returns.
        Logger.e(this, "use new method");
	}
		
		
	/**
	 * Supplies the DEVICE tag that Logger uses for calls passing this receiver.
	 */
	@Override
	public Logger.TAG getTag() {
		
		return Logger.TAG.DEVICE;
	}

}
