/*
 * Logs the app's CPU and memory use while recording is switched on, using a root shell.
 * startRecord sets isStart and starts one RecordThread, which retries su until it works, then
 * streams top output filtered to this package. For each matching line while isStart is set, it
 * logs the CPU figure and the process's total PSS. endRecord only clears isStart, so the thread
 * keeps reading but stops logging. onDestroy kills the top process, sets exit and waits for
 * exited. The static helpers compute a CPU share from /proc instead.
 */
package com.dravano.engine.ext.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Debug;
import android.os.Handler;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class CpuAndMenInfoImpl implements CpuAndMenInfoInterface,MirageActivityLifeCysleFullListener
{
	private static DorvaZoLog.Tag tag = DorvaZoLog.Tag.INFORMATION;
	private DorvaZoBaseGameActivity mActivity;
	private RecordThread mRecordThread;
	private boolean exit = false;
	private boolean isStart = false;
	/**
	 * Starts true so onDestroy does not wait when no record thread has run; the thread clears it
	 * on start and sets it again before ending.
	 */
	private boolean exited = true;
	
	public CpuAndMenInfoImpl(DorvaZoBaseGameActivity activity, Handler handler)
	{
		mActivity = activity;
		mActivity.addFullLifeCyscleListener(this);
	}

	@Override
	public void startRecord(String id)
	{
		DorvaZoLog.d(tag, "startRecord : " + id);
		isStart = true;
		// At most one thread is created; a later startRecord just turns logging back on.
		if(mRecordThread == null)
		{
			mRecordThread = new RecordThread();
			mRecordThread.start();
		}
	}

	@Override
	public void endRecord(String id)
	{
		DorvaZoLog.d(tag, "endRecord : " + id);
		isStart = false;
	}

	class RecordThread extends Thread
	{
		public Process mExec;
		private long maxCpuTime = 0;
		private int maxTotalPss = 0;

		public void run()
		{
			exited = false;
			boolean isGetRoot = false;
			// Retries every 5 seconds until a su shell runs the chmod and exits, or until exit is
			// set.
			while(!isGetRoot) 
			{
				try
				{
					Process proc = Runtime.getRuntime().exec("su");

					OutputStream outputStream = proc.getOutputStream();
					String cmd = "chmod 700 /data/data/" + mActivity.getPackageName() + "\n";
					outputStream.write(cmd.getBytes());
					outputStream.flush();

					cmd = "exit\n";
					outputStream.write(cmd.getBytes());
					outputStream.flush();
					proc.waitFor();
					isGetRoot = true;
					DorvaZoLog.d(tag, "已获得root权限 ");
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
				if(exit)
				{
					break;
				}
				if(!isGetRoot)
				{
					try
					{
						Thread.sleep(5000);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			try
			{
				mExec = Runtime.getRuntime().exec("su");
				OutputStream os = mExec.getOutputStream();
				 // top refreshes every 0.1 s and grep keeps only lines naming this package, so
				 // readLine below blocks between refreshes until output ends or the process is
				 // destroyed.
				 String cmd = "top -d 0.1 | grep "+mActivity.getPackageName() + "\n";
				 os.write(cmd.getBytes());
				 os.flush(); 
				InputStream is = mExec.getInputStream();
				InputStream es = mExec.getErrorStream();
				DataInputStream dis_err = new DataInputStream(es);
				DataInputStream dis_std = new DataInputStream(is);
				while(true)
				{
					String str = dis_std.readLine();
					if(str == null)
					{
						break;
					}
					if(exit)
					{
						break;
					}
					if(isStart)
					{
						int index = str.indexOf("%");
						if(index > 1)
						{
							// Takes the two characters before the first % plus the % itself, e.g.
							// " 12% S" gives "12%"; index > 1 keeps index - 2 from going negative.
							String CPU_USE = str.substring(index - 2, index + 1);
							DorvaZoLog.d(tag, "CPU_USE : " + CPU_USE);
							Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
							Debug.getMemoryInfo(memoryInfo);
							DorvaZoLog.d(tag, "MEN_USE : " + memoryInfo.getTotalPss());
						}
					}
				}
				// Runs only after stdout ends or exit is set, draining whatever top wrote to
				// stderr.
				while(true)
				{
					String str = dis_err.readLine();
					if(str == null)
					{
						break;
					}
					DorvaZoLog.d(tag, "top err : " + str);
				}
				mExec.destroy();
				DorvaZoLog.d(tag, "record exec.destroy");
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			exited = true;

			DorvaZoLog.d(tag, "record thread bye");
		}
	}// end for thread

	/**
	 * 获取CPU资源占用百分比
	 */
	public static float getProcessCpuRate()
	{
		float appCpuTime = getAppCpuTime();
		float totalCpuTime = getTotalCpuTime();
		// Both times count since boot, so this is the process's lifetime share of all CPU time,
		// e.g. 500 of 20000 ticks gives 2.5.
		float cpuRate = 100 * appCpuTime / totalCpuTime;
		return cpuRate;
	}

	/**
	 * 获取cpu运行总时间
	 */
	public static long getTotalCpuTime()
	{ // 获取系统总CPU使用时间
		String[] cpuInfos = null;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			// The first /proc/stat line starts with "cpu" and two spaces, so splitting on one
			// space leaves an empty element at index 1; indices 2 to 8 hold user, nice, system,
			// idle, iowait, irq and softirq ticks.
			cpuInfos = load.split(" ");
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		long totalCpu = Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4]) + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
				+ Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
		return totalCpu;
	}

	/**
	 * 获取当前进程的cpu运行时间
	 */
	public static long getAppCpuTime()
	{ // 获取应用占用的CPU时间
		String[] cpuInfos = null;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		// Indices 13 to 16 are utime, stime, cutime and cstime: the user and system ticks of this
		// process and of its waited-for children.
		long appCpuTime = Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15]) + Long.parseLong(cpuInfos[16]);
		return appCpuTime;
	}

	@Override
	public void onStart(Activity paramActivity)
	{
		
	}

	@Override
	public void onResume(Activity paramActivity)
	{
		
	}

	@Override
	public void onPause(Activity paramActivity)
	{
		
	}

	@Override
	public void onStop(Activity paramActivity)
	{
		
	}

	@Override
	public void onDestroy(Activity paramActivity)
	{
		// Killing top first unblocks the thread's readLine so it can see exit and finish; the loop
		// below then spins until exited is true.
		if(mRecordThread != null && mRecordThread.mExec != null)
		{
			mRecordThread.mExec.destroy();
		}
		exit = true;
		isStart = false;
		while(!exited)
		{
			try
			{
				Thread.sleep(1);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNewIntent(Intent paramIntent)
	{
		
	}

	@Override
	public void onRestart(Activity paramActivity)
	{
		
	}
}
