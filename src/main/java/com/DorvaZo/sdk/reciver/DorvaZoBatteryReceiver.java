/*
 * Keeps the most recent raw battery level from ACTION_BATTERY_CHANGED broadcasts, so callers can
 * read it through getBatteryLevel. The other battery extras are read into locals and are not kept
 * after onReceive returns.
 */
package com.DorvaZo.sdk.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class DorvaZoBatteryReceiver extends BroadcastReceiver {
	
	/**
	 * Raw EXTRA_LEVEL value, not a percentage. It stays 0 until the first battery-change broadcast
	 * reaches this instance.
	 */
	private int batteryLevel = 0;
	
	/**
	 * Returns the level as the system reported it. A caller who wants a percentage must divide by
	 * the scale, which this class does not store; for example, a level of 45 on a scale of 100
	 * gives 45%.
	 */
	public int getBatteryLevel() {
		return batteryLevel;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only battery-change broadcasts update the level; any other action leaves the last value
		// in place.
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			
			//电池健康状态
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			
			//电池是否安装
			boolean present = intent.getBooleanExtra(
					BatteryManager.EXTRA_PRESENT, false);
			
			//电池电量的等级 -- 获取时要除以EXTRA_SCALE
			batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			
			//电池电量的范围
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			
			//方形或者圆形按钮的图标Id
			int icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
			
			//外接电源的类型
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			
			//当前电池的电压 -- 以毫伏为单位
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			
			//电池的温度 -- 以十分之一摄氏度为单位
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			
			//当前使用的电池技术类型 -- String类型
			String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			
			
			// Health is matched against the BatteryManager constants, but every branch only
			// breaks, so nothing here changes state or output.
			switch (health) {
			case BatteryManager.BATTERY_HEALTH_COLD:
				//电池低温（太冷）
				break;
			case BatteryManager.BATTERY_HEALTH_DEAD:
				//电池处于不可使用的状态（已经不能在进行充电了）
				break;
			case BatteryManager.BATTERY_HEALTH_GOOD:
				//电池状态正常（处于工作状态）
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				//电池出现过压的状况
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				//电池过热 -- 强烈建议进行人工干预
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				//电池出现未知故障
			default:
				break;
			}
		}
		
	}

}
