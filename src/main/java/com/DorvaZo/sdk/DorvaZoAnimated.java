/*
 * Plays a frame animation inside an ImageView, described by a plist read either from a file under
 * a given path or, failing that, from the app's assets. Start and Stop pass through the
 * synchronized sync method to mStart and mStop, which each post their work to a Handler, so
 * parsing, view changes and timer setup run on the constructing thread in call order. mStart
 * parses the plist once through PlistHandler into an AnimatAttri cached per path plus plist name.
 * It then sets the view's background and padding and starts a daemon Timer that posts one frame
 * change per interval. mStop sets the shared closed flag, cancels the timer and hides the view.
 */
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DorvaZoAnimated {
	
	/**
	 * Keys looked up in the plist; the ANIMATION_INTERVAL value is in seconds, and PlistHandler
	 * converts it to milliseconds.
	 */
	private static final String ANIMATION_INTERVAL = "AnimationInterval";
	private static final String ANIMATION_LOCATION ="AnimationLocation-iPhone";
	private static final String ANIMATION_IMAGE ="AnimationImage-iPhone";
	private static final String ANIMATION_BG_ALPHA = "AnimationBGAlpha";
	private static final String ANIMATION_BG_COLOR = "AnimationBGColor";
	private static final String ANIMATION_BG_IMAGE = "AnimationBGImage-iPhone";
	/**
	 * Both handlers use the no-argument Handler constructor, so they post to the looper of the
	 * thread that builds this object, and that thread must have a looper.
	 */
	private Handler _handler = new Handler();
	private ImageView mAnimated;
	private AnimatAttri animatAttri = null;
	private String mpath;
	private String mpList;
	private AnimationDrawable animationDrawable = null;
	private Handler mHandler = new Handler();
	/**
	 * Index of the next frame to show; reset to 0 on start and stop, and wrapped back to 0 by the
	 * frame runnable once it reaches the image count.
	 */
	private int indexAnimat;
	private Timer mTimer;
	private TimerTask mTimetask;
	/**
	 * Static, so shared by every instance: set by the stop runnable and read on each timer tick,
	 * which cancels its own timer once it sees true.
	 */
	private static boolean closed;
	private static boolean timerRunning;
	private String mPath;
	private AssetManager am;
	//native interface
	public native void AnimatedInitJni();
	public native void AnimatedUninitJni();
	/**
	 * Used by setPanding to scale plist location values before they become padding.
	 */
	public native int ScaleX(int _input);
	public native int ScaleY(int _input);
	//Map<key = path + plist name, value = drawable>
	private Map<String, AnimationDrawable> animationMap = new HashMap<String, AnimationDrawable>();
	/**
	 * Parsed attributes per path plus plist name; an entry is rebuilt only when it is missing or
	 * has no images, so a plist with frames is parsed once per key.
	 */
	private Map<String, AnimatAttri> animatAttriMap = new HashMap<String, AnimatAttri>();
	
	/**
	 * The view stays invisible until mStart has parsed a plist; the asset manager is kept for the
	 * asset fallback used when no file exists under the path.
	 */
	public DorvaZoAnimated(Context _context, ImageView imageview) {
		AnimatedInitJni();
		mAnimated = imageview;
		am = _context.getAssets();
		mAnimated.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void finalize() {
		AnimatedUninitJni();
	}

	/**
	 * Start and Stop both pass through here under the instance lock, but the real work still runs
	 * later on the handler thread.
	 */
	private void sync(boolean start) {
		synchronized(this) {
			if(!start) {
				mStop();
			} else {
				mStart(mpList, mpath);
			}
		}
	}
	
	public void Stop() {
		sync(false);
	}
	
	/**
	 * Fills an AnimatAttri from plist XML: a key element's text selects the field, and every later
	 * string element's text is applied to it until the next key, so an array of strings after one
	 * key appends each entry to the same list.
	 */
	class PlistHandler extends DefaultHandler
	{
		private boolean keyElement = false;
		private boolean stringElement = false;
		private String key;
		private AnimatAttri mAttri;

	    public PlistHandler(AnimatAttri atri)
	    {
	    	this.mAttri = atri;
	    }

	 
	    public void startElement(String uri, String localName, String qName,  
	            Attributes attributes) throws SAXException 
	    {
	    	if ("key".equals(localName)) {
	    		keyElement = true;
	    	}
			
	    	if ("string".equals(localName)) {
	    		stringElement = true;
	    	}
	    }
	 
	    public void endElement(String uri, String localName, String qName)  
	            throws SAXException  {
	    	if ("key".equals(localName)) {
	    		keyElement = false;
	    	}
			
	    	if ("string".equals(localName)) {
	    		stringElement = false;
	    	}
	    }  

	    public void characters(char[] ch, int start, int length)  
	            throws SAXException  
	    {  
	    	if (length > 0)
	    	{
	    		String value = new String(ch, start, length);
	    		if (keyElement) {
	    			key = value;
	    		}
	    		
	    		if(stringElement) {
	    			if (key.contentEquals(ANIMATION_INTERVAL)) {
	    				// Seconds to milliseconds with a floor of 50: "0.1" gives 100, while
	    				// "0.02" gives 20 and is raised to 50; the result is used as both the
	    				// timer's delay and its period.
	    				mAttri.interval = (int)(Float.parseFloat(value) * 1000);
	    				if (mAttri.interval < 50)
	    					mAttri.interval = 50;
	    			} else if(key.contentEquals(ANIMATION_LOCATION)) {
	    				mAttri.location.add(Integer.parseInt(value));
	    			} else if(key.contentEquals(ANIMATION_IMAGE)) {
	    				mAttri.images .add(value);
	    			} else if (key.contentEquals(ANIMATION_BG_ALPHA)) {
	    				// Alpha from 0.0 to 1.0 becomes 0 to 255, truncated: "0.5" gives 127.
	    				mAttri.bgAlpha = (int)(Float.parseFloat(value) * 255);
	    			} else if (key.contentEquals(ANIMATION_BG_IMAGE)) {
	    				mAttri.bgImage = value;
	    			} else if (key.contentEquals(ANIMATION_BG_COLOR)) {
	    				// Each colour component is scaled the same way; setAnimatedBackground uses
	    				// the first three as red, green and blue.
	    				mAttri.bgColor .add((int)(Float.parseFloat(value) * 255));
	    			}
	    		}
	    	}
	    }
	}

	/**
	 * Resets the flags at once, then posts the real work so it runs after any stop already queued
	 * on the same handler.
	 */
	public void mStart(final String plist, final String path) {
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "ainamte start:" + path + plist);
		indexAnimat = 0;
		closed = false;
		timerRunning = false;
			_handler.post(new Runnable(){
			
			public void run(){
				// Cleared again here, after any stop posted before this start has set it.
				closed = false;
				animatAttri = animatAttriMap.get(path + plist);
				// Parse the plist unless a cached attribute set with frames exists
				if (animatAttri == null || animatAttri.images.size() == 0) {
					DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "animation first use");
					// The fresh entry goes into the map before parsing, so a parse that fails
					// leaves an entry with no images, and the next start parses again.
					animatAttriMap.remove(path + plist);
					animatAttri = new AnimatAttri();
					animatAttriMap.put(path + plist, animatAttri);
					mPath = path;
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// startElement matches on localName, which only a namespace-aware parser fills.
					factory.setNamespaceAware(true);
					try {
						SAXParser parser = factory.newSAXParser();
						DefaultHandler handler = new PlistHandler(animatAttri);
						// A file under the work path wins over the asset copy, and sdAnimateExist
						// records which source the frames and the background image are later
						// loaded from.
						File file = new File(mPath + plist);
						if (file.exists()) {
							parser.parse(file, handler);
		    				animatAttri.sdAnimateExist = 1;
						} else {
							// The asset path is the work path with DorvaZoGlobal.WORKPATH
							// stripped, which leaves it relative to the assets root.
							parser.parse(am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + plist), handler);
						}
					} catch (Exception e) { 
						// On a parse failure, nothing is made visible, no background is set and no
						// timer is started.
						e.printStackTrace();
						return;
					} 
					
					mAnimated.setVisibility(View.VISIBLE);
					
					setAnimatedBackground(animatAttri);
					setPanding(animatAttri);
					
					// Runs on mHandler's thread for each tick: it wraps an index past the last
					// image back to 0 and decodes that frame fresh from the file or asset, without
					// caching decoded frames.
					final Runnable run = new Runnable(){
						public void run(){
						if(animatAttri.images.size() == 0)
							return;
						if(indexAnimat >= animatAttri.images.size())
							indexAnimat = 0;
						if (animatAttri.sdAnimateExist == 1) {
							Drawable drawable = Drawable.createFromPath(mPath + animatAttri.images.get(indexAnimat));
							if (drawable != null){
								mAnimated.setImageDrawable(drawable);
							}
						} else {
							try {
								Drawable drawable = Drawable.createFromStream(am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(indexAnimat)), null);
			    				if (drawable != null)
			    					mAnimated.setImageDrawable(drawable);
							} catch (IOException e) {
							}
						}
						indexAnimat++;
					}};
					
					// Cancels any timer from an earlier start, so only one timer drives this view.
					if (mTimer != null)
						mTimer.cancel();
					if(mTimetask != null)
						mTimetask.cancel();

					// Daemon timer, so it does not keep the process alive; its thread only posts
					// the frame runnable and leaves every view change to the handler thread.
					mTimer = new Timer("animate", true);
					mTimetask = new TimerTask() {

						@Override
						public void run() {
							timerRunning = true;
							// A tick after a stop cancels both the timer and the task, and shows
							// no frame.
							if (closed) {
								mTimer.cancel();
								mTimetask.cancel();
								return;
							}
							mHandler.post(run);
							DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "mTimer is run");
						}
					};

					// The first frame appears after one interval, then one per interval; with 100
					// ms that is about ten frames a second.
					mTimer.schedule(mTimetask, animatAttri.interval, animatAttri.interval);
				} else {
					DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "animationMap.containsKey");
					animatAttri = animatAttriMap.get(path + plist);
					mPath = path;
					mAnimated.setVisibility(View.VISIBLE);
					setAnimatedBackground(animatAttri);
					setPanding(animatAttri);
					final Runnable run = new Runnable(){
						public void run(){
						if(animatAttri.images.size() == 0)
							return;
						if(indexAnimat >= animatAttri.images.size())
							indexAnimat = 0;
						if (animatAttri.sdAnimateExist == 1) {
							Drawable drawable = Drawable.createFromPath(mPath + animatAttri.images.get(indexAnimat));
							if (drawable != null){
								mAnimated.setImageDrawable(drawable);
							}
						} else {
							try {
								Drawable drawable = Drawable.createFromStream(am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(indexAnimat)), null);
			    				if (drawable != null)
			    					mAnimated.setImageDrawable(drawable);
							} catch (IOException e) {
							}
						}
						indexAnimat++;
					}};
					
					if (mTimer != null)
						mTimer.cancel();
					if(mTimetask != null)
						mTimetask.cancel();

					mTimer = new Timer("animate", true);
					mTimetask = new TimerTask() {

						@Override
						public void run() {
							timerRunning = true;
							if (closed) {
								mTimer.cancel();
								mTimetask.cancel();
								return;
							}
							mHandler.post(run);
							DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "mTimer is run");
						}
					};

					mTimer.schedule(mTimetask, animatAttri.interval, animatAttri.interval);
				}
			}
		});
	}
	
	
	/**
	 * Posted on the same handler as mStart, so a stop issued after a start runs after that start's
	 * setup. The background is cleared only when the plist named a background image.
	 */
	public void mStop() {
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "ainamte stop");
		final Runnable stopRunnable = new Runnable(){
				public void run(){
				closed = true;
				if (mTimer != null)
					mTimer.cancel();
				if(mTimetask != null)
					mTimetask.cancel();
				if (animatAttri != null) {
					if (animatAttri.bgImage != null) {
						mAnimated.setBackgroundDrawable(null);
					}
				}
				mAnimated.setImageDrawable(null);
				mAnimated.setVisibility(View.GONE);
				indexAnimat = 0;
			}
		};
		_handler.post(stopRunnable);
	}
	
	public void Start(String plistName, String path) {
			mpList = plistName;
			mpath = path;
			sync(true);
	}
	
	/**
	 * Stores the attributes next to the plist with the extension swapped, so "a/b.plist" becomes
	 * "a/b.obj"; a name without a dot makes substring throw, which is caught and returns false.
	 */
	private boolean writeAnimatAttri2file(AnimatAttri aAnimatAttri, String fileName) {
		try {
			File file = new File(fileName.substring(0, fileName.lastIndexOf(".")) + ".obj");
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj写入文件 fileName:" + file.getAbsolutePath());
			ObjectOutputStream objOutputStream = new ObjectOutputStream(new FileOutputStream(file));
			objOutputStream.writeObject(aAnimatAttri);
			objOutputStream.flush();
			objOutputStream.close();
		}catch(Exception ex){
			ex.printStackTrace();
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj写入文件失败");
			return false;
		}
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj写入文件成功");
		return true;
	}
	
	/**
	 * Reads the file written by writeAnimatAttri2file, using the same naming rule; any failure,
	 * including a missing file, returns null.
	 */
	private AnimatAttri readAnimatAttriFromFile(String fileName) {
		AnimatAttri atri = null;
		try {
			File file = new File(fileName.substring(0, fileName.lastIndexOf(".")) + ".obj");
			ObjectInputStream  objInputStream = new ObjectInputStream(new FileInputStream(file));
			atri = (AnimatAttri) objInputStream.readObject();
		}catch(Exception ex){
			ex.printStackTrace();
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj读取失败");
			return null;
		}

		if(atri != null)
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj读取成功");
		return atri;
	}
	
	/**
	 * Renders a drawable at its intrinsic size into a new bitmap, using RGB_565 only for opaque
	 * drawables. A drawable with no intrinsic size reports -1, and Bitmap.createBitmap throws for
	 * non-positive dimensions.
	 */
	public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),  
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? 
				Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  
			drawable.getIntrinsicHeight());  
			drawable.draw(canvas);
			return bitmap;
	}
	
	/**
	 * Builds a looping AnimationDrawable from every frame that decodes, each shown for
	 * attr.interval ms, and skips frames that fail to load. The map keeps at most one entry: any
	 * existing one is evicted before the new one is stored under sdPath plus plist.
	 */
	private AnimationDrawable newAnimationDrawable(String sdPath, String plist, AnimatAttri attr) {
		AnimationDrawable ad = new AnimationDrawable();
		Drawable drawable;
		for (int i = 0; i < attr.images.size(); i++) {
			drawable = null;
			if (attr.sdAnimateExist == 1) {
				DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "load from sdcard : " + sdPath + animatAttri.images.get(i));
				drawable = Drawable.createFromPath(sdPath + animatAttri.images.get(i));
			} else {
				try {
					DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "load from assets : " + this.mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(i));
					drawable = Drawable.createFromStream(am.open(this.mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(i)), null);
				} catch (IOException e) { 
				}
			}
			if (drawable == null) {
    			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "frame not getted"); 
			} else {
				ad.addFrame(drawable, attr.interval);
			}
			
		}
		ad.setOneShot(false);
		if (animationMap.size() >= 1) {
			animationMap.remove(animationMap.keySet().toArray()[0]);
		}
		animationMap.put(sdPath + plist, ad);
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "animationMap size : " + animationMap.size());
		return ad;
	}
	
	/**
	 * Round-trips the drawable through JPEG at quality 50 and decodes it back, so the result is
	 * lossy and, since JPEG has no alpha channel, carries no transparency.
	 */
	private BitmapDrawable compress(Drawable drawable){
		  Bitmap tempBitmap;
		  ByteArrayOutputStream stream = new ByteArrayOutputStream();
		  tempBitmap = convertDrawable2BitmapByCanvas(drawable);
		  tempBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
		  byte[] imgStream = stream.toByteArray();
		  tempBitmap = BitmapFactory.decodeByteArray(imgStream,
				  							0,
				  							imgStream.length);

		  return new BitmapDrawable(tempBitmap);
	}
	 
	/**
	 * An image background gets the plist alpha; otherwise the colour is built from bgAlpha and the
	 * first three bgColor values, falling back to white when fewer than three are present.
	 * Example: alpha 0.5 with colour 1, 0, 0 gives argb(127, 255, 0, 0).
	 */
	private void setAnimatedBackground(AnimatAttri aAnimatAttri) {
		if(aAnimatAttri.sdAnimateExist == 1) {
			if (animatAttri.bgImage != null) {
				mAnimated.setBackgroundDrawable(Drawable.createFromPath(mPath + animatAttri.bgImage));
				if (mAnimated.getBackground() != null)
					mAnimated.getBackground().setAlpha(animatAttri.bgAlpha);
				DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage != null");
			} else {
				DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage = null");
				if(animatAttri.bgColor.size() >= 3)
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 
															animatAttri.bgColor.get(0), 
															animatAttri.bgColor.get(1), 
															animatAttri.bgColor.get(2)));
				else
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 255, 255, 255));
			}
		} else {
			if (animatAttri.bgImage != null) {
				try{
					// If the asset cannot be opened, the previous background stays in place, and
					// the alpha step below then applies to it.
					mAnimated.setBackgroundDrawable(Drawable.createFromStream(am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.bgImage), null));
				} catch (IOException e){
				}
				if (mAnimated.getBackground() != null)
					mAnimated.getBackground().setAlpha(animatAttri.bgAlpha);
				DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage != null");
			} else {
				if(animatAttri.bgColor.size() >= 3)
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 
															animatAttri.bgColor.get(0), 
															animatAttri.bgColor.get(1), 
															animatAttri.bgColor.get(2)));
				else
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 255, 255, 255));
			}
		}
	}
	
	/**
	 * Needs four location values, x, y, width and height in plist units, which are scaled by the
	 * native ScaleX and ScaleY; with fewer than four, the padding is left unchanged.
	 */
	private void setPanding(AnimatAttri aAnimatAttri) {
		if (aAnimatAttri.location.size() >= 4) {
			int reqX = ScaleX(aAnimatAttri.location.get(0)),
			reqY = ScaleY(aAnimatAttri.location.get(1)),
			reqWidth = ScaleX(aAnimatAttri.location.get(2)),
			reqHeight = ScaleY(aAnimatAttri.location.get(3));
			// Non-positive coordinates mean: center on screen
			if(reqX <= 0)
				reqX = (DorvaZoGlobal.ms_i32_ScreenWidth - reqWidth) / 2;
			if(reqY <= 0)
				reqY = (DorvaZoGlobal.ms_i32_ScreenHeight - reqHeight) / 2;
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "set pandingx" + reqX + "y" + reqY + "w" + reqWidth + "h" + reqHeight);
			// The same offset goes on both sides, so in a screen-wide view a centred x leaves
			// exactly reqWidth for the image: a screen of 720 with width 200 gives x = 260, and
			// 720 - 2*260 = 200.
			mAnimated.setPadding(reqX, reqY, reqX, reqY);
		}
	}
	
	/**
	 * Tries path plus name as a file first; if that yields null, it opens the asset under mPath
	 * with WORKPATH removed (not under path), and a missing asset throws IOException.
	 */
	private Drawable getImgDrawable(String path, String name) throws IOException {
		Drawable drawable = Drawable.createFromPath(path + name);
		if (drawable == null)
			drawable = Drawable.createFromStream(am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + name), null);
		return drawable;
	}
}
