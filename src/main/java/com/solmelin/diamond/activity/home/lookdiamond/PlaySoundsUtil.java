/*
 * Loads one sound resource into a SoundPool when constructed and plays it once as soon as loading
 * finishes. The constructor calls initSoundPool, which starts the asynchronous load and sets the
 * listener. The listener sets isFinishedLoad, and playSound checks that flag, so a call made
 * before loading completes plays nothing.
 */
package com.solmelin.diamond.activity.home.lookdiamond;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solmelin.bijiabao.R;

public class PlaySoundsUtil {
	private SoundPool sp;
	private int soundId;
	private Context context;
	private boolean isFinishedLoad=false;
	
	public PlaySoundsUtil(Context context){
		this.context=context;
		initSoundPool();
	}
	
	public void initSoundPool(){
		// The pool plays at most one stream at a time on the music stream type, and it is not
		// shared with other instances.
		sp=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundId=sp.load(context, R.raw.select, 1);
		 sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                public void onLoadComplete(SoundPool soundPool, int sampleId, int status)

                {
                	isFinishedLoad=true;
                    // A loop value of 0 plays the sound once, as soon as loading completes.
                    playSound(0);
                }

            });
	}
	
	protected void playSound(int loop) {

        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE); 
        float currentStreamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC); 
        float maxStreamVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
        // Plays at the device's current music volume as a fraction of the maximum, e.g. 5 of 15
        // gives about 0.33 on both channels.
        float setVolume = currentStreamVolume / maxStreamVolume; 

        if(isFinishedLoad)
        	 sp.play(soundId, setVolume, setVolume, 1, loop, 1);
    }
	
}
