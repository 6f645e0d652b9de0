/*
 * Launch activity that prepares the game workspace, plays an intro video and then hands control to
 * the game engine. onCreate first resolves the project asset folder, then writes the version file
 * that depends on it. It then starts the asset copy and initializes the AnyChannel platform, whose
 * success callback calls go(). Meanwhile the SurfaceView plays CG.mp4; a tap, the end of the clip
 * or any failure to load it also calls go(), so go() can run more than once. Lifecycle,
 * activity-result and back-key events are forwarded to AnyChannel.
 */
package dmh.ourgame.android.m7659;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.DorvaZo.sdk.DorvaZoAssets;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.R;
import com.dorvazo.kinside.Kinside4cpp;
import com.mireto.quickey.AnyChannel;
import com.mireto.quickey.callback.AnyChannelInitListener;
import com.mireto.quickey.callback.KExitCallback;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class MainActivity extends DorvaZoBaseGameActivity implements SurfaceHolder.Callback {
    /**
     * Intro video player; created in surfaceCreated, and released and nulled when the clip ends or
     * when a playing clip is tapped.
     */
    private MediaPlayer mPlayer;
    private SurfaceView video;
    private SurfaceHolder mHolder;
    /**
     * Playback offset in milliseconds, saved when the surface is destroyed mid-playback; 0 means
     * play from the start.
     */
    private int position = 0;
    /**
     * True once a data source has been set on mPlayer; only then is the player configured and
     * prepared.
     */
    private boolean mPlayerSettedData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hide status bars
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature must come before super.onCreate and setContentView, because the window no
        // longer accepts feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Must run first: makeVersionFile and surfaceCreated build their paths from
        // DorvaZoGlobal.ms_str_ProjectPath, which checkWorkSpace sets.
        checkWorkSpace();
        makeVersionFile();

        Log.e("mobi2sns", "onCreate");
        setContentView(R.layout.activity_main);
        DorvaZoAssets dorvazoAssets = new DorvaZoAssets(this);
        dorvazoAssets.Copy(baseGameActivtiyHandler);

        video = (SurfaceView) findViewById(R.id.surface);
        // Platform init success enters the game; failure only logs, though the video path can
        // still call go().
        AnyChannel.getInstance().initPlatform(this, new AnyChannelInitListener() {

            @Override
            public void onSuccess() {
                Log.e("renzhe", "go");
                go();
                DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "enterGame");
            }

            @Override
            public void onFailed(String msg) {
                new Exception("initPlatform onFailed").printStackTrace();
                Log.e("mobi2sns", "initPlatform onFailed");
            }
        });

        // The channel's exit callback finishes this activity; enterBBS does nothing.
        AnyChannel.getInstance().setKExitListener(new KExitCallback() {

            @Override
            public void exit() {
                MainActivity.this.finish();
            }

            @Override
            public void enterBBS() {

            }
        });

        mHolder = video.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "video onclick");
                // Only a playing player is stopped and released; a paused or unprepared one is
                // left as it is before entering the game.
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                    }
                }
                go();
                DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "enterGame");
            }
        });
        Intent intent = getIntent();
        // When launched with action "changeAccount", the channel login starts right away.
        if (intent.hasExtra("action")) {
            if (intent.getStringExtra("action").equals("changeAccount")) {
                AnyChannel.getInstance().login();
                Log.i("Dele","From Other Activity");
            }
        }
    }

    /**
     * Enters the game with a new NULL built from this activity and its handler. It then installs
     * Kinside4cpp's enqueue hook, which sends runnables to the GL view's thread once a GL view
     * exists and otherwise to the UI thread.
     */
    private void go() {
        enterGame(MainActivity.this,
                new NULL(MainActivity.this, baseGameActivtiyHandler));
        Log.i("Dele","Execute GO!");
        Kinside4cpp.threadEnqueue = new Kinside4cpp.GLThreadEnqueue() {
            @Override
            public void enqueue(Runnable r) {
                if (getGLView() != null) {
                    getGLView().queueEvent(r);
                } else {
                    runOnUiThread(r);
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("mobi2sns", "onConfigurationChanged");
    }

    /**
     * Picks the intro source in this order: CG.mp4 under the project folder on external storage,
     * the same path in assets, then CG.mp4 at the asset root. If none opens, the game starts
     * directly and the player is never prepared.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "surfaceCreated");
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        // reset returns a reused player, e.g. one paused by surfaceDestroyed, to the idle state so
        // a data source can be set again.
        mPlayer.reset();
        File file = new File(Environment.getExternalStorageDirectory() + File.separator
                + DorvaZoGlobal.ms_str_ProjectPath + File.separator + "CG.mp4");
        if (file.exists()) {
            try {
                mPlayer.setDataSource(file.getAbsolutePath());
                mPlayerSettedData = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                AssetFileDescriptor afd = getAssets().openFd(
                        DorvaZoGlobal.ms_str_ProjectPath + File.separator + "CG.mp4");
                FileDescriptor fileDescriptor = afd.getFileDescriptor();
                mPlayer.setDataSource(fileDescriptor, afd.getStartOffset(), afd.getLength());
                // MediaPlayer allows the descriptor to be closed once setDataSource has returned.
                afd.close();
                mPlayerSettedData = true;
            } catch (IOException e) {
                e.printStackTrace();
                // fall back to CG.mp4 at the asset root; if that is missing too,
                // go straight to the game
                try {
                    AssetFileDescriptor afd = getAssets().openFd("CG.mp4");
                    FileDescriptor fileDescriptor = afd.getFileDescriptor();
                    mPlayer.setDataSource(fileDescriptor, afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mPlayerSettedData = true;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    go();
                }

            }
        }

        if (mPlayerSettedData) {
            DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mPlayerSettedData");
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            int videoWidth = mPlayer.getVideoWidth();
            int videoHeight = mPlayer.getVideoHeight();
            DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY,
                    "video width:height= " + videoWidth + " : " + videoHeight);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer p) {
                    DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onPrepared");
                    // Resumes from the offset saved by surfaceDestroyed; otherwise playback starts
                    // at the beginning.
                    if (position != 0) {
                        p.seekTo(position);
                    }
                    p.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer p) {
                    DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "media onCompletion");
                    // Releases through the field and nulls it, so later taps and surfaceDestroyed
                    // skip the player.
                    mPlayer.release();
                    mPlayer = null;
                    DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mPlayer.release");
                    go();
                }
            });
            try {
                mPlayer.setDisplay(holder);
                // prepare blocks until the player is ready; if it throws, the game is entered
                // instead of playing the clip.
                mPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                go();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "surfaceChanged");
    }

    /**
     * Saves the position and pauses only while playing, and clears mPlayerSettedData; the next
     * surfaceCreated resets the player and loads the source again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "surfaceDestroyed");
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mPlayer.pause");
                position = mPlayer.getCurrentPosition();
                mPlayer.pause();
                mPlayerSettedData = false;
            }
        }
    }

    /**
     * Writes the app's versionName as a version element in a UTF-8 standalone XML document. The
     * file is <external storage>/<project path>/.<project path>.xml, and the project folder is
     * created if needed. Errors are only printed.
     */
    private void makeVersionFile() {
        File versionName = new File(Environment.getExternalStorageDirectory() + "/"
                + DorvaZoGlobal.ms_str_ProjectPath + "/." + DorvaZoGlobal.ms_str_ProjectPath
                + ".xml");
        versionName.deleteOnExit();
        File startflag = new File(
                Environment.getExternalStorageDirectory() + "/" + DorvaZoGlobal.ms_str_ProjectPath);
        if (!startflag.exists()) {
            // mkdir creates just this one level, under the external storage root.
            startflag.mkdir();
        }

        // The XML is serialized into memory first and then written to the file in one call.
        StringWriter writer = new StringWriter();
        FileWriter fileWriter = null;
        try {
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            // <?xml version="1.0" encoding="utf-8" standalone="yes"?>
            serializer.startDocument("utf-8", true);
            // <version>
            serializer.startTag(null, "version");
            String version = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            serializer.text(version);
            // </version>
            serializer.endTag(null, "version");
            serializer.endDocument();
            fileWriter = new FileWriter(versionName);
            fileWriter.write(writer.toString());
            fileWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets DorvaZoGlobal.ms_str_ProjectPath to the first top-level asset entry under which
     * <entry>/<main file> can be opened.
     */
    public void checkWorkSpace() {

        // A non-empty mainFileName property replaces the global main file name; an empty one keeps
        // the global value for the search.
        String mainFileName = mProperties.getProperty("mainFileName");
        if (!mainFileName.equalsIgnoreCase("")) {
            DorvaZoGlobal.ms_str_MainFileName = mainFileName;
        } else {
            mainFileName = DorvaZoGlobal.ms_str_MainFileName;
        }

        // the project path is the first asset folder that contains the main file
        AssetManager am = getAssets();
        try {
            String[] files = am.list("");
            if (files != null) {
                boolean isValid = false;
                for (String fileName : files)
                {
                    isValid = false;
                    try {
                        // Opening succeeds only if that asset exists, so the first entry that
                        // opens wins and the loop stops.
                        am.open(fileName + "/" + mainFileName);
                        isValid = true;
                    } catch (Exception e) {

                    }
                    if (isValid) {
                        DorvaZoGlobal.ms_str_ProjectPath = fileName;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The projectPath property is used only when the scan found nothing and no path had been
        // set earlier.
        if (DorvaZoGlobal.ms_str_ProjectPath == null) {
            DorvaZoGlobal.ms_str_ProjectPath = mProperties.getProperty("projectPath");
        }
        Log.i("Dele_MainActivity","DorvaZoGlobal.ms_str_ProjectPath : " + DorvaZoGlobal.ms_str_ProjectPath);
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY,
                "projectPath: " + DorvaZoGlobal.ms_str_ProjectPath);
    }

    /**
     * Each lifecycle event is forwarded to the channel SDK; pause and resume go after super,
     * restart, start, stop and destroy go before it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnyChannel.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnyChannel.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        AnyChannel.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        AnyChannel.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        AnyChannel.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e("mobi2sns", "onDestroy");
        AnyChannel.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("mobi2sns", "onActivityResult");
        // Every result goes to the channel SDK before the base class handles it.
        AnyChannel.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onKeyDown");
        // Back is consumed and the channel's exit page is shown when the channel provides one;
        // otherwise the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && AnyChannel.getInstance().hasExitPage()) {
            AnyChannel.getInstance().exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("mobi2sns", "onSaveInstanceState");

    }

}
