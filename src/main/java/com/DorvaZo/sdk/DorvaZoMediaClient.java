/*
 * Plays audio through a native engine and records from the microphone. Each caller file handle
 * maps to a PlayerObject, and each native interface id maps to a PlayerObject, in two maps.
 * Membership in playerItfAndObject is what every control method checks before it touches a player.
 * Open sets currentHandle and calls the native createPlayer, and setPlayerObjectAndPlayerItf fills
 * currentPlayObject for Open to pick up. Close and handle reuse stop a player and destroy it 200
 * ms later on a background thread, while CopyThread copies asset files out to the work path so
 * later opens can read them straight from disk.
 */
package com.DorvaZo.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class DorvaZoMediaClient
{
    public static final boolean isNew   = true;

    /**
     * Wraps a caller's file handle. It has no equals or hashCode, so map lookups go by object
     * identity, and code that needs to find a handle by value has to iterate.
     */
    class Handle {
        private long value;

        public Handle(long h)
        {
            value = h;
        }

        public long getValue()
        {
            return value;
        }
    }

    /**
     * Wraps the native player value passed to the native methods. It compares by identity, which
     * is why the lookups below use ==.
     */
    class PlayerObject {
        private long value;

        public PlayerObject(long h)
        {
            value = h;
        }

        public long getValue()
        {
            return value;
        }
    }
    /**
     * Wraps the native interface id reported back through setPlayerObjectAndPlayerItf and endPlay.
     */
    class PlayerItf{
        private long value;

        public PlayerItf(long h)
        {
            value = h;
        }

        public long getValue()
        {
            return value;
        }
    }

    /**
     * Maps a caller handle to its current player; Open replaces the entry when the same Handle
     * object is reused.
     */
    public ConcurrentHashMap<Handle, PlayerObject> handleAndObject = new ConcurrentHashMap<Handle, PlayerObject>();;
    /**
     * A player counts as alive only while it is a value here; Close removes it.
     */
    private ConcurrentHashMap<PlayerItf, PlayerObject> playerItfAndObject = new ConcurrentHashMap<PlayerItf, PlayerObject>();;
    /**
     * Players started by Play that have not been stopped; pause-all and resume-all walk this list.
     */
    private Vector<PlayerObject> playingObject = new Vector<DorvaZoMediaClient.PlayerObject>();
    /**
     * Scratch state between Open and setPlayerObjectAndPlayerItf; Open resets both to null on
     * every return path.
     */
    private PlayerObject currentPlayObject = null;
    private Handle currentHandle = null;
    private Context context;
    private AssetManager am;
    private MediaRecorder mediaRecorder;
    private boolean isPauseAllMusic = false;
    private HandlerThread handleThread = new HandlerThread("destroyPlayerObject");
    private Handler destroyPlayerObjectHandler;
    private Handler mainHandler;
    private CopyThread copyThread;
    /**
     * Count of destroys scheduled but not yet run: it rises when a destroy message is sent and
     * falls after the destroy thread handles it, and Open throttles when it passes 30.
     */
    protected int existPlayerObjectNum = 0;
    private boolean recordIng = false;

    public DorvaZoMediaClient(Context context, Handler mainHandler)
    {
        this.createEngine();
        this.MediaInitJni();
        this.context = context;
        am = context.getAssets();
        this.mainHandler = mainHandler;
        copyThread = new CopyThread(am);
        copyThread.start();
        // The thread must be started before getLooper, or there is no looper to bind the handler
        // to.
        handleThread.start();
        destroyPlayerObjectHandler = new Handler(handleThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The destroy runs before the counter drops, so the count includes a destroy that
                // is still in progress.
                DorvaZoMediaClient.this.destroyPlayerObject((Long)msg.obj);
                existPlayerObjectNum --;
                return true;
            }
        });
    }

    // 是否暂停所有音乐
    private boolean isPauseAllMusic(Boolean pause)
    {
        // A null argument only reads the flag and a non-null one sets it; both happen under the
        // instance lock.
        synchronized(DorvaZoMediaClient.this){
            if(pause != null){
                isPauseAllMusic = pause;
            }
            return isPauseAllMusic;
        }
    }

    /**
     * 通过播放器标识号找出对应的PlayerObject
     *
     * @param playerItfid 播放器标识号
     * @return 播放器 PlayerObject
     */
    public PlayerObject usePlayerItfValueGetPlayerObject(long playerItfid)
    {
        // Linear scan, because PlayerItf keys compare by identity and cannot be looked up by their
        // long value.
        Iterator<Map.Entry<PlayerItf, PlayerObject>> it = playerItfAndObject.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry<PlayerItf, PlayerObject> entry = it.next();
            if(entry.getKey().getValue() == playerItfid)
            {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 设定播放器对象与标识号的对应
     * @param playerObject 播放器对象
     * @param playerItf 标识号
     */
    public void setPlayerObjectAndPlayerItf(long playerObject, int playerItf)
    {
        // Only when Open has reused a Handle that already has a player: that old player is
        // stopped, dropped from the playing list and itf map, and destroyed after a delay, so one
        // handle never holds two live players.
        if(currentHandle != null && handleAndObject.containsKey(currentHandle))
        {
            PlayerObject plobj = handleAndObject.get(currentHandle); // 通过句柄，获取播放器对象
            DorvaZoLog.d(Tag.MEDIA, "plobj : " + plobj);

            PlayerItf keyItf = null;
            Iterator<PlayerItf> playItfIte = playerItfAndObject.keySet().iterator();
            while(playItfIte.hasNext()){
                PlayerItf playItf = playItfIte.next();
                if(playerItfAndObject.get(playItf) == plobj){
                    keyItf = playItf;
                    break;
                }
            }
            if (keyItf != null) {
                    DorvaZoLog.d(Tag.MEDIA, "handle is exist, destroy current playerObject");
                    playingObject.remove(plobj);
                    STOP(plobj.getValue());
                    Message msg = destroyPlayerObjectHandler.obtainMessage(0);
                    msg.obj = new Long(plobj.getValue());
                    existPlayerObjectNum ++;
                    // The counter is raised before the message is queued so Open's throttle
                    // already sees this pending destroy.
                    destroyPlayerObjectHandler.sendMessageDelayed(msg, 200);
                    playerItfAndObject.remove(keyItf);
            }
        }
        // Registers the new player under its interface id and hands it to Open through
        // currentPlayObject.
        PlayerItf itf = new PlayerItf(playerItf);
         PlayerObject plobj = new PlayerObject(playerObject);
        playerItfAndObject.put(itf, plobj);
        currentPlayObject = plobj;
        DorvaZoLog.d(Tag.MEDIA, "playerItfAndObject.put("+itf.getValue()+", "+plobj.getValue()+");");
    }

    // 结束播放音频
    public void endPlay(long playerItf)
    {
        DorvaZoLog.d(Tag.MEDIA, "endPlay playing num : "+playingObject.size());
        // Rewinds the finished player instead of destroying it; it stays registered, so a later
        // Play on it still passes the membership check.
        PlayerObject plobj = usePlayerItfValueGetPlayerObject(playerItf);
        if(plobj != null){
            playingObject.remove(plobj);
            REWIND(plobj.getValue());
            DorvaZoGlobal.ms_c_GLView.mediaMessage(plobj);
        }
        DorvaZoLog.d(Tag.MEDIA, "endPlay playing num : "+playingObject.size());
    }

    // 开始录音
    public void DorvaZoRecord(long h, String recordName, int sampleRateInHz, int bitRate)
    {
        DorvaZoLog.d(Tag.MEDIA, "Record name:"+ recordName);

        if(mediaRecorder == null){
            mediaRecorder = new MediaRecorder();
        }
        // A second record request while recording only shows a toast, posted to the main handler
        // because toasts need that thread.
        if(recordIng){
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    DorvaZoLog.showToast(context.getApplicationContext(), "recorder is recording");
                }
            });
            return;
        }
        // Configured afresh on every call because setMediaRecorder begins with reset.
        setMediaRecorder(recordName, sampleRateInHz, bitRate);
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                Log.e("AVM", "MediaRecorder onError");
            }
        });
        // If prepare fails the method returns with recordIng still false, so a later call can try
        // again.
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            return;
        }
        mediaRecorder.start();
        recordIng = true;

    }

    public void DorvaZoStopRecord()
    {
        // Stops only a running recording; the recorder is kept and reset on the next record.
        if(mediaRecorder != null && recordIng){
            mediaRecorder.stop();
            recordIng = false;
        }
    }

    /**
     * reset returns the recorder to its initial state, and the setters then follow MediaRecorder's
     * required order: source, then output format, then encoder and its settings, then the file.
     */
    private void setMediaRecorder(final String recordName, final int sampleRateInHz, final int bitRate){
        mediaRecorder.reset();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setAudioEncodingBitRate(bitRate); // 设置编码率
        mediaRecorder.setAudioSamplingRate(sampleRateInHz); // 设置采样率
        mediaRecorder.setOutputFile(recordName); //设置录制文件
    }

    @Override
    protected void finalize()
    {
        // Runs on garbage collection: native media state is released, then the engine is shut
        // down.
        this.MediaUninitJni();
        this.shutdown();
    }

    // 复制声音
    class CopyThread extends Thread{
        /**
         * paths and forces are parallel queues kept in step; over holds paths already copied, and
         * mCurrent is the path being copied now.
         */
        private List<String> paths = new ArrayList<String>();
        private List<String> over = new ArrayList<String>();
        private List<Boolean> forces = new ArrayList<Boolean>();
        private String mCurrent = "";
        private AssetManager am;

        public CopyThread(AssetManager am_) {
            super("CopyMediaThread");
            am = am_;
        }

        public void addCopyPath(String path, boolean force) {
            synchronized(this) {
                // Skips a path already queued, in progress or copied, so a forced request for a
                // path already in over is dropped too.
                if(paths.contains(path) || path.equals(mCurrent) || over.contains(path)) return;
                paths.add(path);
                forces.add(force);
                notifyAll();
            }
        }

        @Override
        public void run() {
            while(true) {
                // Re-checks the queue after each wake, since wait can return without a new path.
                while(paths.size() == 0) {
                    synchronized(this) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // paths and forces are removed together so each path keeps its own force flag.
                mCurrent = paths.remove(0);

                boolean force = forces.remove(0).booleanValue();
                File file = new File(mCurrent);
                if(!file.exists() || force || !over.contains(mCurrent)) {
                    InputStream in = null;
                    FileOutputStream fos = null;
                    try {
                        // Removes every occurrence of the work path to get the asset name:
                        // WORKPATH followed by sound/a.ogg becomes sound/a.ogg.
                        String assetName = mCurrent.replace(DorvaZoGlobal.WORKPATH, "");
                        in = am.open(assetName, AssetManager.ACCESS_BUFFER);

                        file.getParentFile().mkdirs();
                        // false means the copy overwrites any existing file rather than appending
                        // to it.
                        fos = new FileOutputStream(file, false);
                        byte buf[] = new byte[64*1024];
                        int n = 0;
                        while((n=in.read(buf)) != -1) {
                            fos.write(buf, 0, n);
                        }
                        fos.flush();
                        // Marked done only after the whole stream is written; an IOException
                        // leaves it unmarked so a later request can queue it again.
                        over.add(mCurrent);
                    } catch(IOException e){
                    } finally {
                        if(in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {}
                        }
                        if(fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {}
                        }
                        DorvaZoLog.e(Tag.MEDIA, "copy media : "+mCurrent+"; success");
                    }
                }
            }
        }
    }

    /**
     * Each playerValue argument is the long held by a PlayerObject.
     */
    public native boolean createEngine();
    public native boolean createPlayer(AssetManager am, String fileName);
    public native boolean destroyPlayerObject(long playerValue);
    public native void PLAY(long playerValue, boolean loop, int loopCount);
    public native void STOP(long playerValue); // 停止播放音频
    public native void REWIND(long playerValue);
    public native void PAUSE(long playerValue);
    public native void RESUME(long playerValue);
    public native void SETVOLUME(long playerValue, int level);
    public native boolean ISPLAYING(long playerValue);
    public native long GETPOSITION(long playerValue);
    public native long GETDURITON(long playerValue);
    public native void shutdown();
    public native void MediaInitJni();
    public static native void MediaCompletJni(Long playItf);
    public native void MediaUninitJni();

    // 暂停全部
    public void pauseAllMusic(){
        DorvaZoLog.d(Tag.MEDIA, "pauseAllMusic");
        // Clearing the flag makes Play spin until the loop below finishes.
        mCanOptionPlayingObject = false;
        isPauseAllMusic(true);
        List<PlayerObject> needRemove = new ArrayList<PlayerObject>();
        for(int i = 0; i < playingObject.size(); i++){
            PlayerObject po = playingObject.get(i);
            // Players no longer registered are collected and removed after the loop, so removing
            // them does not shift indexes mid-loop.
            if(!playerItfAndObject.containsValue(po)) { // 不在播放队列中 跳出
                needRemove.add(po);
                continue;
            }
            PAUSE(po.getValue());
        }
        for(PlayerObject po : needRemove){
            playingObject.remove(po);
        }
        needRemove.clear();
        mCanOptionPlayingObject = true;
    }
    public void resumeAllMusic(){
        DorvaZoLog.d(Tag.MEDIA, "resumeAllMusic");
        mCanOptionPlayingObject = false;
        isPauseAllMusic(false);
        // Resumes every listed object without checking registration; stale entries are pruned only
        // by pauseAllMusic and the single-player methods.
        for(int i = 0; i < playingObject.size(); i++){
            PlayerObject po = playingObject.get(i);
            RESUME(po.getValue());
        }
        mCanOptionPlayingObject = true;
    }

    public HashMap<MediaPlayer, Long> handleMap = new HashMap<MediaPlayer, Long>();
    private HashMap<MediaPlayer, Integer> loopPlayer = new HashMap<MediaPlayer, Integer>();
    private List<MediaPlayer> playingPlayers = new ArrayList<MediaPlayer>();
    private List<MediaPlayer> oldPlayers = new ArrayList<MediaPlayer>();
    /**
     * Gate between the pause-all and resume-all loops and Play; Play sleeps in 10 ms steps while
     * it is false.
     */
    private boolean mCanOptionPlayingObject = true;

    public boolean handleMapIsContain(Object o){
        if(o == null) return false;
        return handleMap.containsKey(o);
    }

    private boolean playingListIsContain(MediaPlayer o){
        if(o == null) return false;
        return playingPlayers.contains(o);
    }

    public Object Open(long fileHandle, final String path)
    {
        DorvaZoLog.d(Tag.MEDIA, "Open");
        //首先，判断是否有对应的播放器,如果有，就使用已存在的播放器
        //如果没有，就新建一个播放器，建立映射
        // 通过句柄获取播放器对象
        Iterator<Handle> it = handleAndObject.keySet().iterator();
        // Reuses a Handle object with the same value so the put below replaces that handle's old
        // entry instead of adding a duplicate key.
        while(it.hasNext()){
            Handle h = it.next();
            if(h.getValue() == fileHandle){
                currentHandle = h;
                break;
            }
        }
        if(currentHandle == null){ // 没有获取播放器对象
            currentHandle = new Handle(fileHandle); // 生成映射
        }

        // With more than 30 destroys pending, it shows a toast, sleeps 100 ms and retries by
        // recursion until the destroy thread brings the count to 30 or below.
        if(existPlayerObjectNum > 30){ // 未释放的playerobject过多，等待后重试
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    DorvaZoLog.showToast(context, "too many media object without release, waitting!");
                }
            });
            SystemClock.sleep(100);
            return Open(fileHandle, path);
        }

        File file = new File(path);
        boolean exsit = file.exists();

        boolean result;
        if(exsit){ // 文件系统路径
            // A path that exists on disk is opened directly, with no AssetManager.
            result = createPlayer(null, path);
        }else{ // asset路径
            String assetPath = path.replace(DorvaZoGlobal.WORKPATH, "");
            result = createPlayer(am, assetPath);
            DorvaZoLog.d(Tag.MEDIA, "createAssetPlayer:"+result);
        }
        // Success needs both the native result and a player reported through
        // setPlayerObjectAndPlayerItf during createPlayer.
        if(result && currentPlayObject != null) // 创建资源成功
        {
            handleAndObject.put(currentHandle, currentPlayObject); // 映射 句柄和播放器对象
            PlayerObject po = currentPlayObject; // 记录当前play object
            currentPlayObject = null;
            currentHandle = null;
            if(!exsit){ // 文件系统中没有 在copy file 中拷入
                // Opened from assets, so a normal copy is queued and later opens of this path can
                // use the file.
                copyThread.addCopyPath(path, false);
            }
            return po;
        }else{
            // The file on disk could not be opened, so it falls back to the asset and queues a
            // forced copy to overwrite the file.
            if(exsit){ // 文件系统中的文件无法使用，改为从asset中取，并添加强制复制的任务
                String assetPath = path.replace(DorvaZoGlobal.WORKPATH, "");
                result = createPlayer(am, assetPath);
                DorvaZoLog.d(Tag.MEDIA, "createAssetPlayer:"+result);
                if(result && currentPlayObject != null) // pkg 路径下有效
                {
                    handleAndObject.put(currentHandle, currentPlayObject); // 映射 句柄和播放器对象
                    PlayerObject po = currentPlayObject; // 记录当前play object
                    currentPlayObject = null;
                    currentHandle = null;
                    copyThread.addCopyPath(path, true);
                    return po;
                }
            }
        }
        // Both sources failed: the caller gets null and a toast, and the scratch state is cleared.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                DorvaZoLog.showToast(context, path+" not found");
            }
        });

        currentPlayObject = null;
        currentHandle = null;
        return null;
    }

    private boolean exsitHandle(long handle)
    {
        // The long is boxed to Long and compared with handleMap's values.
        return handleMap.containsValue(handle);
    }

    public void Close(Object o)
    {
        DorvaZoLog.Tag log = Tag.MEDIA;

        if(o == null){
            return;
        }
        DorvaZoLog.d(log, "Close:"+((PlayerObject)o).getValue());
        synchronized(DorvaZoMediaClient.this){
            // Unregistered or already closed players are ignored, so closing twice does nothing
            // the second time.
            if(playerItfAndObject.containsValue(o)){
                playingObject.remove(o);
                PlayerItf removeItf = null;

                Iterator<PlayerItf> itf = playerItfAndObject.keySet().iterator();
                while(itf.hasNext()){
                    PlayerItf pitf = itf.next();
                    if(playerItfAndObject.get(pitf) == o){
                        removeItf = pitf;
                        break;
                    }
                }
                if(removeItf != null){
                    playerItfAndObject.remove(removeItf);
                }
                Handle h = null;
                Iterator<Handle> handle = handleAndObject.keySet().iterator();
                while(handle.hasNext()){
                    Handle hd = handle.next();
                    if(handleAndObject.get(hd) == o){
                        h = hd;
                        break;
                    }
                }
                if(h != null){
                    handleAndObject.remove(h);
                }

                // Stops now but destroys 200 ms later on the destroy thread, the same path that
                // setPlayerObjectAndPlayerItf uses.
                STOP(((PlayerObject)o).getValue());
                Message msg = destroyPlayerObjectHandler.obtainMessage(0);
                msg.obj = new Long(((PlayerObject)o).getValue());
                existPlayerObjectNum ++;
                destroyPlayerObjectHandler.sendMessageDelayed(msg, 200);
                DorvaZoLog.d(log, "playerItfAndObject size : "+playerItfAndObject.size());
                DorvaZoLog.d(log, "handleAndObject size : "+handleAndObject.size());
            }
        }
    }

    public void Play(Object o, int cirleCount, final int fileHandle)
    {
        DorvaZoLog.Tag log = Tag.MEDIA;
        if(o == null)
            return;
        DorvaZoLog.d(log, "Play:"+((PlayerObject)o).getValue());
        PlayerObject plr = (PlayerObject)o;// 先找到对应的播放器
        if(playerItfAndObject.containsValue(plr)){ // 在播放队列中
            while(!mCanOptionPlayingObject){
                SystemClock.sleep(10);
            }
            // Loop is on for any count other than 0 or 1: 3 gives loop true with count 3, and 1
            // gives loop false.
            PLAY(plr.getValue(), cirleCount != 0 && cirleCount != 1, cirleCount); // 播放

            if(isPauseAllMusic(null)){ // 当前是全部暂停状态
                // While everything is paused, a new start is paused again right away on its own
                // thread.
                Thread t = new Thread(){
                    @Override
                    public void run() {
                        DorvaZoMediaClient.this.PAUSE(plr.getValue());
                    }
                };
                t.start();
            }
            // The contains check keeps a player listed only once even when it is played
            // repeatedly.
            if(!playingObject.contains(plr)){
                playingObject.add(plr);
            }
        }
    }

    public void Pause(Object o)
    {
        if(o == null) return;
        PlayerObject plr = (PlayerObject)o;
        // Acts only on players started by Play; a listed player that is no longer registered is
        // just dropped from the list.
        if(playingObject.contains(plr)){
            if(!playerItfAndObject.containsValue(plr)){ // 不在播放队列中
                playingObject.remove(plr);
                return;
            }
            PAUSE(plr.getValue());
        }
    }

    public void Resume(Object o)
    {
        if(o == null) return;
        PlayerObject plr = (PlayerObject)o;
        if(playingObject.contains(plr)){
            if(!playerItfAndObject.containsValue(plr)){ // 不在播放队列中
                playingObject.remove(plr);
                return;
            }
            RESUME(plr.getValue());
        }
    }

    public void Stop(Object o)
    {
        if(o == null) return;
        PlayerObject plr = (PlayerObject)o;
        // Unlike Pause, this removes the player from the playing list before the registration
        // check.
        if(playingObject.contains(plr)){
            playingObject.remove(plr);
            if(!playerItfAndObject.containsValue(plr)){ // 不在播放队列中
                return;
            }
            STOP(plr.getValue());
        }
    }

    public void Rewind(Object o)
    {
        if(o == null) return;
        PlayerObject plr = (PlayerObject)o;
        if(playingObject.contains(plr)){
            if(!playerItfAndObject.containsValue(plr)){ // 不在播放队列中
                playingObject.remove(plr);
                return;
            }
            REWIND(plr.getValue());
        }
    }

    public boolean IsPlaying(Object o)
    {
        if(o == null) return false;
        PlayerObject plr = (PlayerObject)o;
        if(playerItfAndObject.containsValue(plr)){
            return ISPLAYING(plr.getValue());
        }else{
            return false;
        }
    }

    public int GetDuration(Object o)
    {
        if(o == null) return 0;
        PlayerObject plr = (PlayerObject)o;
        if(playerItfAndObject.containsValue(plr)){
            // The native duration is a long and is narrowed to int; an unregistered player gives
            // 0.
            return (int)GETDURITON(plr.getValue());
        }else{
            return 0;
        }
    }

    public int GetPosition(Object o)
    {
        if(o == null) return 0;
        PlayerObject plr = (PlayerObject)o;
        if(playerItfAndObject.containsValue(plr)){
            return (int)GETPOSITION(plr.getValue());
        }else{
            return 0;
        }
    }

    public void SetVolume(Object o, int volume)
    {
        if(o == null) return;
        PlayerObject plr = (PlayerObject)o;
        DorvaZoLog.d(Tag.MEDIA, "set volume : "+volume);
        if(playerItfAndObject.containsValue(plr)){
            // The level is passed through to the native player unchanged.
            SETVOLUME(plr.getValue() ,volume);
        }
    }
}
