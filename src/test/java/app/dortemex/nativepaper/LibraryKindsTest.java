/*
 * Runs CommandRunnable against a spread of targets and checks the effect each should leave: media
 * listeners, a playback tracker, emoji font loading, a message dialog, an upgrade source's prepare
 * callback, a webview load and a scope cache; the last test drives ReplayTagTask instead. Each
 * test builds the runnable from a target, its arguments and an int, then calls run() directly on
 * the test thread. Assertions read shared recorders: heard collects listener and callback values
 * in arrival order, failed keeps the error passed to the style's fail, and executor is the worker
 * the emoji loader is handed. Robolectric supplies the framework, package manager and main looper.
 */
package app.dortemex.nativepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import app.paper.ReplayTagTask;
import app.tauri.dialog.DialogPlugin;
import app.tauri.dialog.MessageOptions;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import com.norman.webviewup.lib.source.UpgradeSource;
import compat.EmojiInit;
import com.google.common.collect.ImmutableList;
import fonts.FontProviders;
import free.librebooks.app.RustWebView;
import functions.DialogInvoke;
import holders.ForwardingEventListener;
import holders.Holder;
import io.sentry.L2_2;
import io.sentry.SentryOptions;
import io.sentry.z1_2;
import io.sentry.android.replay.capture.c_2;
import pipeline.PipelineTask;
import pipeline.Runtime;
import processing.Processor;
import session.SessionState;
import style.WindowStyle;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LibraryKindsTest {
    /**
     * A record, so two Id objects with the same uid are equal; that lets the expected lists build
     * fresh Ids and still match what the listeners recorded.
     */
    record Id(String uid) {}

    /**
     * JUnit makes a new instance for each test method, so this starts empty every time; the
     * clear() in the first test is needed only because it checks two runs in one method.
     */
    private final List<Object> heard = new ArrayList<>();
    /**
     * A one-slot array so the anonymous style below can store into it; it stays null when nothing
     * failed, which the system-provider test relies on.
     */
    private final Throwable[] failed = new Throwable[1];
    private final WindowStyle style = new WindowStyle() {
        @Override public void setLightStatusBars(boolean light) {}
        @Override public void fail(Throwable error) { failed[0] = error; }
    };
    /**
     * Appends its three arguments in the order received, so assertions check both the values and
     * their order.
     */
    private final FinishPolicy listener = (i, r, p) -> heard.addAll(List.of(i, r, p));
    /**
     * One worker thread with an unbounded queue; the emoji tests read whether the loader shut it
     * down.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    @Test
    public void mediaSourceEventsReachTheListener() {
        Payload payload = new Payload();
        // The request carries 2 and Id a, and the listener must receive them followed by the
        // payload.
        new CommandRunnable(new PendingRequest(2, new Id("a")), listener, payload, 0).run();
        assertEquals(List.of(2, new Id("a"), payload), heard);

        heard.clear();
        SessionState session = new SessionState();
        session.listeners.add(listener);
        // Same event through ForwardingEventListener, Holder and the session's listener list, with
        // the index and Id packed in a Pair; the recorded triple shows the pair is unpacked before
        // the listener sees it.
        new CommandRunnable(new ForwardingEventListener(new Holder(session)), Pair.create(3, new Id("b")), payload, 14).run();
        assertEquals(List.of(3, new Id("b"), payload), heard);
    }

    @Test
    public void queueUpdateRefreshesTheTracker() {
        Id b = new Id("b"), x = new Id("x");
        Runtime player = new Runtime();
        player.playlist.addAll(List.of(new Id("a"), b, new Id("c")));
        player.currentIndex = 1;
        SessionState session = new SessionState();
        session.player = player;
        // currentIndex 1 selects b from [a, b, c], the value the assertions expect as playing and
        // current, while x, passed separately, is expected as reading; the timeline map is keyed
        // by b with the player's current timeline.
        new CommandRunnable(new PipelineTask(session), ImmutableList.builder().add(b).add(x), x, 13).run();
        Processor processor = session.processor;
        assertEquals(List.of(b, x), processor.items);
        assertEquals(List.of(b, x, b), List.of(processor.playing, processor.reading, processor.current));
        assertEquals(Map.of(b, player.currentTimeline()), processor.timelines);
    }

    @Test
    public void emojiLoadFailsWithoutAFontProvider() {
        // Robolectric's package manager starts with no font provider installed, so the load must
        // fail through the style and still shut the executor down.
        new CommandRunnable(new EmojiInit(getApplication()), style, executor, 1).run();
        assertEquals("EmojiCompat font provider not available on this device.", failed[0].getMessage());
        assertTrue(executor.isShutdown());
    }

    /**
     * Answers every query with the columns asked for and adds one two-value row only when the
     * first selection argument is emojicompat-emoji-font; the caller must pass selection arguments
     * and ask for exactly two columns, or a[0] or addRow throws.
     */
    public static class FontProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(c);
            if (a[0].equals("emojicompat-emoji-font")) cursor.addRow(new Object[] {7, 0});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void emojiFontLoadsFromASystemProvider() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "fonts.test";
        info.name = FontProvider.class.getName();
        PackageInfo system = new PackageInfo();
        system.packageName = info.packageName = "fonts.system";
        // The chained assignment shares one ApplicationInfo between package and provider, so the
        // FLAG_SYSTEM set next applies to both.
        system.applicationInfo = info.applicationInfo = new ApplicationInfo();
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        ShadowPackageManager packages = shadowOf(getApplication().getPackageManager());
        packages.installPackage(system);
        packages.addOrUpdateProvider(info);
        // The installed system package, the provider entry and this filter on FontProviders.ACTION
        // together form the setup the loader has to find.
        packages.addIntentFilterForProvider(new ComponentName(info.packageName, info.name), new IntentFilter(FontProviders.ACTION));
        new CommandRunnable(new EmojiInit(getApplication()), style, executor, 1).run();
        // awaitTermination returns true only once the executor has been shut down and its task has
        // ended, so the load finished within five seconds before failed is checked.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertNull(failed[0]);
    }

    @Test
    public void messageDialogAnswersItsInvoke() {
        MessageOptions options = new MessageOptions();
        options.setTitle("Remove");
        options.setMessage("Remove the book?");
        options.setNoButtonLabel("No");
        // The invoke's callback records the returned data as its JSON string.
        Invoke invoke = new Invoke("message", new JSObject(), (data, error) -> heard.add(data.toString()));
        // A fully set-up activity gives the plugin a window the dialog can attach to.
        new CommandRunnable(new DialogPlugin(Robolectric.buildActivity(Activity.class).setup().get()), options, new DialogInvoke(invoke), 2).run();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Remove", shadowOf(dialog).getTitle().toString());
        assertEquals("Remove the book?", shadowOf(dialog).getMessage().toString());
        // No yes label was set, so the positive button is expected to read Ok, and the unused
        // neutral button is hidden.
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs work posted by the click before heard is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("{\"value\":\"No\",\"cancelled\":false}"), heard);
    }

    @Test
    public void upgradePreparationOutcomeReachesItsCallback() {
        UpgradeSource source = new UpgradeSource();
        Throwable error = new IllegalStateException("download failed");
        // The error path must record both the source and the same Throwable; a success call would
        // add only the source and fail the comparison.
        new CommandRunnable(source, new UpgradeSource.OnPrepareCallback() {
            @Override public void onPrepareSuccess(UpgradeSource s) { heard.add(s); }
            @Override public void onPrepareError(UpgradeSource s, Throwable e) { heard.addAll(List.of(s, e)); }
        }, error, 3).run();
        assertEquals(List.of(source, error), heard);
    }

    @Test
    public void rustWebViewLoadsWithHeaders() {
        RustWebView webView = new RustWebView(getApplication());
        // Robolectric's shadow records the last URL and extra headers given to loadUrl, which is
        // what the assertions read.
        new CommandRunnable(webView, "https://example.org/", Map.of("Accept-Language", "fr"), 4).run();
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Map.of("Accept-Language", "fr"), shadowOf(webView).getLastAdditionalHttpHeaders());
    }

    @Test
    public void scopeTraceIsPersisted() throws Exception {
        File cache = Files.createTempDirectory("sentry").toFile();
        z1_2 scope = new z1_2();
        new CommandRunnable(new io.sentry.cache.g_2(new SentryOptions(cache.getPath())), null, scope, 12).run();
        // The file is read straight after run(), so the write must be complete by the time it
        // returns.
        JSONObject trace = new JSONObject(Files.readString(new File(cache, ".scope-cache/trace.json").toPath()));
        assertEquals(scope.E.getFirst().toString(), trace.getString("trace_id"));
        assertEquals(scope.E.getSecond().toString(), trace.getString("span_id"));
        assertEquals("default", trace.getString("op"));
        assertEquals("auto", trace.getString("origin"));
    }

    @Test
    public void replayTagsGoIntoTheReplayCache() throws Exception {
        File dir = Files.createTempDirectory("replay").toFile();
        c_2 capture = new c_2();
        capture.h = new io.sentry.android.replay.j(dir);
        // Two tags are written in turn into the same replay directory; both lines must be present
        // afterwards, so the second write keeps the first.
        new ReplayTagTask(null, 4, capture, 2).invoke();
        new ReplayTagTask(null, L2_2.BUFFER, capture, 3).invoke();
        String segment = Files.readString(new File(dir, io.sentry.android.replay.j.ONGOING_SEGMENT).toPath());
        assertTrue(segment.contains("segment.id=4\n"));
        assertTrue(segment.contains("replay.type=BUFFER\n"));
    }
}
