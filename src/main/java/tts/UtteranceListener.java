/*
 * The utterance progress listener that DeferredTask kind 1 sets on a published text-to-speech
 * engine (kind 0). The engine calls it on its own thread; the end of an utterance is handed to
 * the main thread as CommandRunnable kind 11 with the done action of the start that queued it.
 */
package tts;

import android.speech.tts.UtteranceProgressListener;

import app.dortemex.nativepaper.CommandRunnable;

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
        service.handler.post(new CommandRunnable(service, utteranceId, service.doneActions.remove(utteranceId), 11));
    }

    @Override
    public void onError(String utteranceId) {
        // An utterance that fails has ended as well.
        onDone(utteranceId);
    }
}
