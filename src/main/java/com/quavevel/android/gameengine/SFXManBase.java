/*
 * Plays short sound samples through a SoundPool: init builds the pool, addSound loads samples
 * under indexes the game chooses, and the play and stop calls look those indexes up.
 */
package com.quavevel.android.gameengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SFXManBase 
{
   private SoundPool mSoundPool;
   private AudioManager  mAudioManager;
   private Context mContext;
   private HashMap<Integer, Integer> mSoundPoolMap;
   private HashMap<Integer, Integer> mStreamMap;
   
   
   public SFXManBase()
   {
   }
   
   public void init(Context theContext)
   {
      // Releases any earlier pool so init can be called again.
      cleanup();
   
      mContext = theContext;
      // At most four streams play at once, on the music stream.
      mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
      mSoundPoolMap = new HashMap<Integer, Integer>();
      mStreamMap = new HashMap<Integer, Integer>();
      mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
   }

   public void addSound(int Index,int SoundID)
   {
      // Maps the game's index to the sample id that load returns.
      mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
   }

   public void playSound(int index)
   {
      playSound(index, 0);
   }
   
   public void playLoopedSound(int index)
   {
      playSound(index, -1);
   }
   
   public void playSound(int index, int loop)
   {
      if (isSoundOption())
      {
            try
            {
                  float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                  float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                  // Scales playback by the device's music volume; for example, level 5 of 15 gives
                  // about 0.33 on both channels.
                  float volume = streamVolumeCurrent / streamVolumeMax;
                  // Loop 0 plays once and -1 repeats; the stream id is kept so stopSound can stop
                  // the latest play of that index.
                  mStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, loop, 1f));
            }catch (Exception e){}
      }
   }
   
   public void stopSound(int index)
   {
      try
      {
         // An index that was never played gives null, whose unboxing throws and is ignored.
         mSoundPool.stop(mStreamMap.get(index));
      }catch (Exception e){}
   }
   
   public void cleanup()
   {
      if (mSoundPool != null)
      {
         mSoundPool.release();
         mSoundPool = null;
      }
       
      if (mSoundPoolMap != null)
         mSoundPoolMap.clear();
      if (mAudioManager != null)
         mAudioManager.unloadSoundEffects();
   }

   protected boolean isSoundOption()
   {
      // As written, no sound plays; a subclass must return true to enable playSound.
      return false;
   }
}
