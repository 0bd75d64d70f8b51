/*
 * Reads and sets the music-stream volume through the system AudioManager; each method fetches the
 * service from the given context on every call and keeps no state.
 */
package com.gardetix.yilijia.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    /**
     * 获得音量
     */
    public static int getAudioVolume(Context context){
        AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
    }

    /**
     * 设置音量
     */
    public static void setAudioVolume(Context context,int volume){
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume should lie between 0 and the stream maximum; flag 0 changes it without
        // showing the system volume panel or playing a sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                0);
    }

    /**
     * 最大音量
     */
    public static void setAudioVolumeMax(Context context){
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max,
                0);
    }

}
