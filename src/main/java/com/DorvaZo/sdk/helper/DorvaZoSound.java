/*
 * Creates a SoundPool for up to 32 concurrent streams on the music audio stream, with sample-rate
 * conversion quality 0, as soon as an instance is constructed. It also registers a load-complete
 * listener and keeps a map from file path to lists of stream IDs.
 */
package com.DorvaZo.sdk.helper;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

public class DorvaZoSound {

    private final HashMap<String, ArrayList<Integer>> mPathStreamIDsMap = new HashMap<String, ArrayList<Integer>>();
    
    private SoundPool soundPool;
    
    public DorvaZoSound() {
        initSoundPool();
    }
    
    @SuppressWarnings("deprecation")
    private void initSoundPool() {
        soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                
            }
        });
    }
    
    public void addSound(String filePath) {
        
    }
}
