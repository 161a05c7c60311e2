package com.dortemex.native_tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackServiceTest {
    private static Intent speak(String text, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), MediaPlaybackService.class).putExtra("text", text).putExtra("id", id);
    }

    /** Reports the engine's init status, then runs the main thread's queue. */
    private static void init(TextToSpeech engine, int status) {
        shadowOf(engine).getOnInitListener().onInit(status);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speaksItsTextAndStopsWhenItsUtteranceEnds() {
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class, speak("Chapter one", "u1")).create().startCommand(0, 1).get();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine reports the utterance's end on the main thread, which init runs.
        init(engine, TextToSpeech.SUCCESS);
        assertEquals("Chapter one", shadowOf(engine).getLastSpokenText());
        assertTrue(shadowOf(engine).isShutdown());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, shadowOf(service).getStopSelfId());
    }

    @Test
    public void staleAndFailedEnginesAreNeverPublished() {
        ServiceController<MediaPlaybackService> controller = Robolectric.buildService(MediaPlaybackService.class, speak("old", "u1")).create().startCommand(0, 1);
        MediaPlaybackService service = controller.get();
        TextToSpeech older = ShadowTextToSpeech.getLastTextToSpeechInstance();
        controller.withIntent(speak("new", "u2")).startCommand(0, 2);
        TextToSpeech newer = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // An engine overtaken by a newer start is shut down when it comes up.
        init(older, TextToSpeech.SUCCESS);
        assertTrue(shadowOf(older).isShutdown());
        assertNull(shadowOf(older).getLastSpokenText());
        assertNull(service.textToSpeech);
        // The current engine failing to start is reported and not published.
        init(newer, TextToSpeech.ERROR);
        assertEquals("Android text-to-speech could not start", ShadowToast.getTextOfLatestToast());
        assertNull(service.textToSpeech);
        assertFalse(service.engineReady);
        // An engine that comes up after the service was destroyed is shut down.
        controller.withIntent(speak("late", "u3")).startCommand(0, 3);
        TextToSpeech late = ShadowTextToSpeech.getLastTextToSpeechInstance();
        controller.destroy();
        init(late, TextToSpeech.SUCCESS);
        assertTrue(shadowOf(late).isShutdown());
        assertNull(shadowOf(late).getLastSpokenText());
    }
}
