/*
 * Index-based playback over a SoundPool that allows 4 streams at once. initSounds sets up the pool
 * and maps and has to run first. addSound stores a sample per index, playSound starts it and
 * records the stream, and stopSound uses that record.
 */
package naveen.GuitarTouch;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager5  {
    
    public SoundPool soundPool;
    private HashMap soundPoolMap;
    private HashMap streamMap;
    private AudioManager  audioManager;
    private Context context;
        
    public void addSound(int index,int resId)	{
        // The sample is decoded in the background after load returns, so very early plays may not
        // sound.
        soundPoolMap.put(index, soundPool.load(context, resId, 1));
    }
    
    public void initSounds(Context theContext)  { 
        this.context = theContext;
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap();
        streamMap = new HashMap();
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
    
    public void playSound(int index) {
        
        // Looping 0 plays once. A null sample lookup throws on unboxing, and the stream ID saved
        // here replaces any earlier one for the index.
        streamMap.put(index, soundPool.play((Integer) soundPoolMap.get(index), 0.99f, 0.99f, 1, 0, 1f));
    }
    
    public void stopSound(int index)    {
    	// stop takes the stream ID that play returned, not the sample ID.
    	Integer streamID = (Integer) streamMap.get(index);
    	if (streamID != null)
    		soundPool.stop(streamID);
    }
}
