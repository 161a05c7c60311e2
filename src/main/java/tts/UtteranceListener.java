/*
 * SKELETON (to be filled by the TTS job): the engine's utterance progress listener (kind 0).
 */
package tts;

import android.speech.tts.UtteranceProgressListener;

import com.dortemex.native_tts.MediaPlaybackService;

public final class UtteranceListener extends UtteranceProgressListener {
    public final int kind;
    public final MediaPlaybackService service;

    public UtteranceListener(int kind, MediaPlaybackService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
    }

    @Override
    public void onError(String utteranceId) {
    }
}
