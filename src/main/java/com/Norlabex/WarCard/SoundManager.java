/*
 * Wraps a SoundPool that plays short sounds at the music stream's volume. initSounds must run
 * first. addSound then loads each resource under a caller's index, and the play methods look that
 * index up.
 */
package com.Norlabex.WarCard;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager
{
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundPoolMap;
    private AudioManager  mAudioManager;
    private Context mContext;
 
    public void ReleaseSoundPool()
    {
 	   mSoundPool.release();
    }
    
    public void initSounds(Context theContext)
    {  
    	mContext = theContext;
    	// Up to 10 streams can play at once on the music stream.
    	mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    	mSoundPoolMap = new HashMap<Integer, Integer>(); 
    	mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    }
 
    public void addSound(int Index, int SoundID)
    {
    	// The sound ID returned by load is stored rather than the resource ID, so playback must
    	// use the same Index given here.
    	mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
    }
    
    public void playSound(int index)
    {
    	int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
    }
 
    public void playLoopedSound(int index)
    {
    	int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	// A loop value of -1 repeats the sound until it is stopped, while playSound's 0 plays it
    	// once.
    	mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
    }
}
