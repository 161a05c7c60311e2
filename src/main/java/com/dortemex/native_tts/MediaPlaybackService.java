/*
 * The text-to-speech media service. Each start carries a text and an utterance id ("text" and
 * "id" extras): the service frees the engine it had, starts a new TextToSpeech engine under a new
 * generation, and speaks the text under that id once DeferredTask kind 1 has published the engine
 * on the main thread. When the utterance ends, UtteranceListener posts CommandRunnable kind 11,
 * which stops playback if the id is still the current one and runs the done action of the start
 * that queued it, so the service stops itself unless a later start has come in. The media session
 * carries the playback state for media controllers; an engine that fails to start is reported in a
 * toast.
 */
package com.dortemex.native_tts;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import actions.Action;

import app.paper.DeferredTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import player.Player;

import kotlin.jvm.internal.Ref;

public final class MediaPlaybackService extends Service {
    public static final AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build();
    public String currentId;
    public Player player;
    public MediaSessionCompat session;
    public final PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
    public boolean running;
    public int engineGeneration;
    public TextToSpeech textToSpeech;
    public boolean engineReady;
    /** The text of the latest start, spoken under currentId once its engine is ready. */
    public String text;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The done action of each start, by utterance id. UtteranceListener takes them on the engine's
     * thread, hence the concurrent map.
     */
    public final Map<String, Action> doneActions = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        player = new Player();
        session = new MediaSessionCompat(new MediaSession(this, "MediaPlaybackService"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        text = intent.getStringExtra("text");
        currentId = intent.getStringExtra("id");
        doneActions.put(currentId, new Action(0, this, startId));
        // A published engine of an earlier start is shut down here; one still starting is shut
        // down by DeferredTask, because its generation is no longer the current one.
        release();
        int generation = ++engineGeneration;
        Ref.ObjectRef engineRef = new Ref.ObjectRef();
        // The engine may report its status before its constructor returns, so the task reads it
        // from engineRef only when it runs on the main thread.
        engineRef.element = new TextToSpeech(this, status -> handler.post(new DeferredTask(this, generation, engineRef, status)));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        release();
        session.session.release();
        super.onDestroy();
    }

    /** Shuts down the published engine, which stops what it is saying. */
    public final void release() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        engineReady = false;
    }

    public final void setPlaybackState(int state) {
        session.setPlaybackState(stateBuilder.setState(state, 0L).build());
    }

    public final void reportError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** Speaks the latest start's text under its id on the engine that was just published. */
    public final void onEngineReady() {
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, currentId);
    }
}
