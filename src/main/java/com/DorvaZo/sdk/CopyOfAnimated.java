package com.DorvaZo.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Plays a frame-by-frame animation described by a plist in one ImageView. Frames come from the
 * file system when the plist exists there, otherwise from assets.
 */
public class CopyOfAnimated {

	private Handler _handler = new Handler();
	private int indexAnimat;
	private Timer mTimer;
	private TimerTask mTimetask;
	private ImageView mAnimated;
	private String mPath;
	private AnimatAttri animatAttri = null;
	private AnimationDrawable animationDrawable = null;
	private AssetManager am;
	private Handler mHandler = new Handler();
	private Map<String, AnimationDrawable> animationMap = new HashMap<String, AnimationDrawable>();
	private Map<String, AnimatAttri> animatAttriMap = new HashMap<String, AnimatAttri>();
	private boolean isStoped = false;
	private List<Runnable> animatRunnableList = new ArrayList<Runnable>();

	private static final String ANIMATION_INTERVAL = "AnimationInterval";
	private static final String ANIMATION_LOCATION = "AnimationLocation-iPhone";
	private static final String ANIMATION_IMAGE = "AnimationImage-iPhone";
	private static final String ANIMATION_BG_ALPHA = "AnimationBGAlpha";
	private static final String ANIMATION_BG_IMAGE = "AnimationBGImage-iPhone";
	private static final String ANIMATION_BG_COLOR = "AnimationBGColor";

	public native void AnimatedInitJni();

	public native void AnimatedUninitJni();

	public native int ScaleX(int value);

	public native int ScaleY(int value);

	/**
	 * The view stays hidden until Start has attributes to show.
	 */
	public CopyOfAnimated(Context context, ImageView imageView) {
		AnimatedInitJni();
		mAnimated = imageView;
		am = context.getAssets();
		mAnimated.setVisibility(View.INVISIBLE);
	}

	/**
	 * Native resources are released only when the collector finalizes this object, at no fixed
	 * time.
	 */
	@Override
	protected void finalize() {
		AnimatedUninitJni();
	}

	/**
	 * Both handlers are created on the constructing thread, so they share one queue. The hide that
	 * Stop queues therefore runs before the show posted below.
	 */
	public void Start(final String pList, final String path) {
		DorvaZoLog.d(Tag.ANIMATED, "ainamte start:" + path + pList);
		indexAnimat = 0;
		Stop();
		// Cleared after Stop sets it. A Stop or forceStop that runs before the posted runnable
		// executes keeps the timer from being scheduled.
		isStoped = false;
		_handler.post(new Runnable() {

			@Override
			public void run() {
				// Attributes are cached under path + pList. A cached entry with no images is
				// treated as missing and parsed again.
				animatAttri = animatAttriMap.get(path + pList);
				if (animatAttri != null && animatAttri.images.size() != 0) {
					DorvaZoLog.d(Tag.ANIMATED, "animationMap.containsKey");

					mAnimated.setVisibility(View.VISIBLE);
						animatAttri = animatAttriMap.get(path + pList);
						mPath = path;
						mAnimated.setVisibility(View.VISIBLE);
						setAnimatedBackground(animatAttri);
						setPanding(animatAttri);
						
						// Each tick removes itself from the pending list, shows the image at
						// indexAnimat, then advances. With 3 images it shows 0, 1, 2, 0, ... A
						// frame that fails to decode leaves the previous one on screen.
						Runnable run = new Runnable() {
							@Override
							public void run() {
								animatRunnableList.remove(this);
								
								if (animatAttri.images.size() == 0)
									return;

								if (indexAnimat >= animatAttri.images.size())
									indexAnimat = 0;
	
								if(animatAttri.sdAnimateExist)
								{
									Drawable drawable = Drawable.createFromPath(mPath
														+ animatAttri.images.get(indexAnimat));
					                if(drawable != null)
					                {                	
						                mAnimated.setImageDrawable(drawable); 		                
					                }

								}else
								{
					                Drawable drawable;
									try {
										// Removing DorvaZoGlobal.WORKPATH from mPath gives the
										// asset-relative folder of the images.
										drawable = Drawable.createFromStream(
											am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(indexAnimat)),
											null);
					                if(drawable != null)
					                {                	
						                mAnimated.setImageDrawable(drawable); 		                
					                }
									} catch (IOException e) {
										e.printStackTrace();
									}
					                
								}
								indexAnimat++;
							}
	
						};
	
						if (mTimer != null)
							mTimer.cancel();
						mTimer = new Timer();
						// This runs on the Timer's own thread and only hands the frame to
						// mHandler, so the view is touched on the handler's thread. The list entry
						// lets forceStop remove it before it runs.
						mTimetask = new TimerTask() {
							@Override
							public void run() {
								animatRunnableList.add(run);
								mHandler.post(run);
							}
						};
						// The first frame appears after one interval, then one every interval
						// milliseconds.
						if (!isStoped)
							mTimer.schedule(mTimetask, animatAttri.interval, animatAttri.interval);
						else if (isStoped) {
							mTimer = null;
							mTimetask = null;
						}
					
				} else {
					DorvaZoLog.d(Tag.ANIMATED, "animation first use");
					// The fresh object is cached before parsing. A failed parse returns early and
					// leaves it in the map, and an entry with no images is parsed again next time.
					animatAttriMap.remove(path + pList);
					animatAttri = new AnimatAttri();
					animatAttriMap.put(path + pList, animatAttri);
					mPath = path;
					SAXParserFactory mSaxParserFactory = SAXParserFactory.newInstance();
					// startElement matches on localName, which only a namespace-aware parser fills.
					mSaxParserFactory.setNamespaceAware(true);
					try {
						SAXParser mSaxParser = mSaxParserFactory.newSAXParser();
						DefaultHandler mDefaultHandler = new PlistHandler(animatAttri);

						// A plist on the file system takes precedence. Only then is sdAnimateExist
						// set, which makes frames and background load from files too.
						if ((new File(path + pList)).exists()) {
							mSaxParser.parse(new File(path + pList), mDefaultHandler);
							animatAttri.sdAnimateExist = true;
						} else {
							mSaxParser.parse(am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + pList), mDefaultHandler);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					
						mAnimated.setVisibility(View.VISIBLE);
						setAnimatedBackground(animatAttri);
						setPanding(animatAttri);
						Runnable run = new Runnable() {
							@Override
							public void run() {
								animatRunnableList.remove(this);
								
								if (animatAttri.images.size() == 0)
									return;

								if (indexAnimat >= animatAttri.images.size())
									indexAnimat = 0;
	
								if(animatAttri.sdAnimateExist)
								{
									Drawable drawable = Drawable.createFromPath(mPath
														+ animatAttri.images.get(indexAnimat));
					                if(drawable != null)
					                {                	
						                mAnimated.setImageDrawable(drawable); 		                
					                }

								}else
								{
					                Drawable drawable;
									try {
										drawable = Drawable.createFromStream(
											am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(indexAnimat)),
											null);
					                if(drawable != null)
					                {                	
						                mAnimated.setImageDrawable(drawable); 		                
					                }
									} catch (IOException e) {
										e.printStackTrace();
									}
					                
								}
								indexAnimat++;
							}
	
						};
	
						if (mTimer != null)
							mTimer.cancel();
						mTimer = new Timer();
						mTimetask = new TimerTask() {
							@Override
							public void run() {
								animatRunnableList.add(run);
								mHandler.post(run);
							}
						};
						if (!isStoped)
							mTimer.schedule(mTimetask, animatAttri.interval, animatAttri.interval);
						else if (isStoped) {
							mTimer = null;
							mTimetask = null;
						}
				}
			}

		});
	}

	/**
	 * location holds left, top, right, bottom, scaled natively. A negative left or top centers the
	 * view on that axis. For example, view width 800 and right 200 give left 300. Padding is
	 * symmetric, and with fewer than four values it is left unchanged.
	 */
	private void setPanding(AnimatAttri animatAttri) {
		if (animatAttri.location.size() >= 4) {
			int left = ScaleX(animatAttri.location.get(0));
			int top = ScaleY(animatAttri.location.get(1));
			int right = ScaleX(animatAttri.location.get(2));
			int bottom = ScaleY(animatAttri.location.get(3));
			if (left < 0)
				left = (DorvaZoGlobal.ms_c_GLView.getWidth() - right) / 2;
			if (top < 0)
				top = (DorvaZoGlobal.ms_c_GLView.getHeight() - bottom) / 2;
			
			mAnimated.setPadding(left, top, left, top);
		}
	}

	/**
	 * Writes next to the plist with the extension swapped, so "a/anim.plist" becomes "a/anim.obj".
	 * Any exception, including a path with no dot, returns false.
	 */
	private boolean writeAnimatAttri2file(AnimatAttri att, String path) {

		try {
			String fileName = path.substring(0, path.lastIndexOf("."));
			File fs = new File(fileName + ".obj");
			DorvaZoLog.d(Tag.ANIMATED, "动画obj写入文件 fileName:" + fs.getAbsolutePath());

			ObjectOutputStream objectOutput = new ObjectOutputStream(new FileOutputStream(fs));
			objectOutput.writeObject(att);
			objectOutput.flush();
			objectOutput.close();
		} catch (Exception e) {
			e.printStackTrace();
			DorvaZoLog.d(Tag.ANIMATED, "动画obj写入文件失败");
			return false;
		}

		DorvaZoLog.d(Tag.ANIMATED, "动画obj写入文件成功");
		return true;
	}

	/**
	 * Returns null on any failure, including a missing .obj file.
	 */
	private AnimatAttri readAnimatAttriFromFile(String path) {

		AnimatAttri att = null;
		try {
			String fileName = path.substring(0, path.lastIndexOf("."));
			File fs = new File(fileName + ".obj");
			ObjectInputStream objectInput = new ObjectInputStream(new FileInputStream(fs));
			att = (AnimatAttri) objectInput.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			DorvaZoLog.d(Tag.ANIMATED, "动画obj读取失败");
			return null;
		}

		if(att != null)
			DorvaZoLog.d(Tag.ANIMATED, "动画obj读取成功");
		return att;
	}

	/**
	 * ARGB_8888 keeps alpha for non-opaque drawables, and RGB_565 is used otherwise. A drawable
	 * with no intrinsic size (-1) makes createBitmap throw.
	 */
	public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Each frame lasts interval milliseconds, and frames that fail to load are skipped. The cache
	 * keeps at most one entry, so an existing one is evicted before adding.
	 */
	private AnimationDrawable newAnimationDrawable(String sdpath, String PList, AnimatAttri animatAttri) {
		AnimationDrawable animationDrawable = new AnimationDrawable();
		for (int i = 0; i < animatAttri.images.size(); i++) {
			Drawable drawable = null;
			if(animatAttri.sdAnimateExist)
			{
				DorvaZoLog.d(Tag.ANIMATED,
						"load from sdcard : " + sdpath + this.animatAttri.images.get(i));
				drawable = Drawable.createFromPath(sdpath
										+ this.animatAttri.images.get(i));
			}else
			{
 				
				try {
					DorvaZoLog.d(Tag.ANIMATED,
							"load from assets : " + mPath.replace(DorvaZoGlobal.WORKPATH, "") + this.animatAttri.images.get(i));
					drawable = Drawable.createFromStream(
							am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "")
									+ this.animatAttri.images.get(i)),
							null);
				} catch (IOException e) {
					e.printStackTrace();
				}
                
			}
			
			if (drawable == null) {
				DorvaZoLog.d(Tag.ANIMATED,
						"frame not getted");
			} else {
				animationDrawable.addFrame(drawable, animatAttri.interval);
			}
		}
		animationDrawable.setOneShot(false);
		
		
		if(animationMap.size()>=1)
		{
			animationMap.remove(animationMap.keySet().toArray()[0]);
		}
		
		animationMap.put(sdpath + PList, animationDrawable);
		DorvaZoLog.d(Tag.ANIMATED,
				"animationMap size : " + animationMap.size());
		return animationDrawable;
	}

	/**
	 * Re-encodes as JPEG at quality 50, which drops any transparency.
	 */
	private BitmapDrawable compress(Drawable source) {
		Bitmap bitmap = convertDrawable2BitmapByCanvas(source);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		byte[] bytes = out.toByteArray();
		Bitmap bitmap2 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return new BitmapDrawable(bitmap2);
	}

	/**
	 * A background image takes precedence over a color. Fewer than three color components fall
	 * back to white. bgAlpha defaults to 0, so the background is transparent unless the plist sets
	 * an alpha.
	 */
	private void setAnimatedBackground(AnimatAttri animatAttri) {
		if(animatAttri.sdAnimateExist)
		{
			if (animatAttri.bgImage != null) {
				mAnimated.setBackgroundDrawable(
						Drawable.createFromPath(mPath + animatAttri.bgImage));
				if (mAnimated.getBackground() != null)
					mAnimated.getBackground().setAlpha(animatAttri.bgAlpha);
				DorvaZoLog.d(Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage != null");
			} else {
				DorvaZoLog.d(Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage = null");
				if (animatAttri.bgColor.size() >= 3) {
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, animatAttri.bgColor.get(0),
							animatAttri.bgColor.get(1), animatAttri.bgColor.get(2)));
				} else {
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 255, 255, 255));
				}
			}
		}else{
			
			if (animatAttri.bgImage != null) {
				try {
					mAnimated.setBackgroundDrawable(Drawable.createFromStream(
							am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.bgImage),
							null));
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (mAnimated.getBackground() != null)
					mAnimated.getBackground().setAlpha(animatAttri.bgAlpha);
				DorvaZoLog.d(Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage != null");
			} else {
				if (animatAttri.bgColor.size() >= 3) {
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, animatAttri.bgColor.get(0),
							animatAttri.bgColor.get(1), animatAttri.bgColor.get(2)));
				} else {
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 255, 255, 255));
				}
			}		
		}
	}

	/**
	 * Frames already queued still run. The hide is queued after them, so it is the last thing
	 * shown.
	 */
	public void Stop() {
		DorvaZoLog.d(Tag.ANIMATED, "ainamte stop");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimetask != null) {
			mTimetask.cancel();
			mTimetask = null;
		}
		isStoped = true;
		Runnable stopRunnable = new Runnable() {
			@Override
			public void run() {
				animatRunnableList.remove(this);
				// Only an image background is cleared; a color background stays.
				if(animatAttri != null && animatAttri.bgImage != null)
					mAnimated.setBackgroundDrawable(null);

				mAnimated.setImageDrawable(null);
				mAnimated.setVisibility(View.GONE);
				indexAnimat = 0;
			}
		};
		animatRunnableList.add(stopRunnable);
		_handler.post(stopRunnable);
	}

	/**
	 * The file system is tried first, with assets as the fallback.
	 */
	private Drawable getImgDrawable(String sdpath, String image) throws IOException {
		Drawable drawable = Drawable.createFromPath(sdpath
								+ image);
		if(drawable == null)
		{
			drawable = Drawable.createFromStream(
				am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + image),
				null); 		               
		}
		return drawable;
	}
	
	/**
	 * Unlike Stop, this removes queued frame and stop runnables so no frame is drawn after the
	 * hide.
	 */
	public void forceStop() {
		DorvaZoLog.d(Tag.ANIMATED, "ainamte forceStop");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimetask != null) {
			mTimetask.cancel();
			mTimetask = null;
		}
		isStoped = true;
		for(Runnable runnable : animatRunnableList) {
			_handler.removeCallbacks(runnable);
		}
		animatRunnableList.clear();
		_handler.post(new Runnable() {
			@Override
			public void run() {
				if(animatAttri != null && animatAttri.bgImage != null)
					mAnimated.setBackgroundDrawable(null);

				mAnimated.setImageDrawable(null);
				mAnimated.setVisibility(View.GONE);
				indexAnimat = 0;
			}
		});
		DorvaZoLog.d(Tag.ANIMATED, "ainamte forceStop");
	}

	
	/**
	 * This nested class shadows the top-level AnimatAttri inside this file, and here
	 * sdAnimateExist is a boolean.
	 */
	class AnimatAttri implements Serializable {
		private static final long serialVersionUID = 1L;
		public int interval = 100;
		public List<Integer> location = new ArrayList<Integer>();
		public List<String> images = new ArrayList<String>();
		public int bgAlpha = 0;
		public String bgImage = null;
		public List<Integer> bgColor = new ArrayList<Integer>();
		public boolean sdAnimateExist = false;
	}

	/**
	 * A flat plist reader: each <string> text applies to the latest <key>. List fields append one
	 * value per string, and scalar fields are overwritten.
	 */
	class PlistHandler extends DefaultHandler {
		private String key;
		private boolean keyElement = false;
		private boolean stringElement = false;
		private AnimatAttri mAttri;

		public PlistHandler(AnimatAttri mAttri) {
			super();
			this.mAttri = mAttri;
		}

		// External entities and DTDs are replaced by empty input and never loaded.
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if ("key".equals(localName))
				keyElement = true;
			if ("string".equals(localName))
				stringElement = true;
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			if (length > 0) {
				String temp = new String(ch, start, length);
				if (keyElement) {
					key = temp;
				}
				if (stringElement) {
					if (key.contentEquals(ANIMATION_INTERVAL)) {
						// The interval is in seconds: "0.1" gives 100 ms.
						mAttri.interval = (int)(Float.parseFloat(temp)*1000);
					} else if (key.contentEquals(ANIMATION_LOCATION)) {
						// A non-numeric value throws, which aborts the parse and is caught in
						// Start.
						mAttri.location.add(Integer.parseInt(temp));
					} else if (key.contentEquals(ANIMATION_IMAGE)) {
						mAttri.images.add(temp);
					} else if (key.contentEquals(ANIMATION_BG_ALPHA)) {
						// Alpha is 0..1 scaled and truncated: 0.5 gives 127.
						mAttri.bgAlpha = (int)(Float.parseFloat(temp)*255);
					} else if (key.contentEquals(ANIMATION_BG_IMAGE)) {
						mAttri.bgImage = temp;
					} else if (key.contentEquals(ANIMATION_BG_COLOR)) {
						// Each color component is 0..1: 1.0 gives 255.
						mAttri.bgColor.add((int)(Float.parseFloat(temp)*255));
					}
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if ("key".equals(localName))
				keyElement = false;
			if ("string".equals(localName))
				stringElement = false;
		}

	}
}
