/*
 * SKELETON (to be filled by the TTS job): the text-to-speech media service.
 */
package com.dortemex.native_tts;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.session.p_2;
import android.support.v4.media.session.s_2;

import player.Player;

public final class MediaPlaybackService extends Service {
    public static final AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build();
    public String currentId;
    public Player player;
    public p_2 session;
    public final s_2 stateBuilder = new s_2();
    public boolean running;
    public int engineGeneration;
    public TextToSpeech textToSpeech;
    public boolean engineReady;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void release() {
    }

    public final void setPlaybackState(int state) {
    }

    public final void reportError(String message) {
    }

    public final void onEngineReady() {
    }
}
