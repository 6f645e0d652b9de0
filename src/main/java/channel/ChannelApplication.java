/*
 * Runs the base application start-up first, then has AnyChannel set up the channel platform with
 * this Application.
 */
package channel;

import com.mireto.quickey.AnyChannel;
import com.mireto.quickey.KApplication;

/**
 * 渠道Application: KApplication(崩溃回调、log开关)之上, 在应用创建时找到渠道平台,
 * 需要在Application中初始化的平台在此初始化.
 */
public class ChannelApplication extends KApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		AnyChannel.getInstance().initPlatform(this);
	}
}
