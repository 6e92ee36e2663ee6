/*
 * Plays list items through CarPlayerScreen in a Robolectric car session against a local HTTP
 * server whose first path segment sets the status it answers. Each test opens a folder and calls
 * playItem through play, then stands in for the system by calling the SurfaceView's surfaceCreated
 * callbacks; taps land on the car surface at a control button's centre. The car clock is fake and
 * moved by idle and advance, while the engine's threads run in real time and are awaited by until
 * and settle. Tests cover the overlay, control and template buttons, skipping, retries, error
 * texts, audio tracks, progress, sizing and closing.
 */
package app.car.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.car.app.SurfaceContainer;
import androidx.car.app.model.Action;
import androidx.car.app.navigation.model.NavigationTemplate;

import app.dispatch.DispatchRunnable;

import com.google.common.collect.ImmutableList;
import com.sun.net.httpserver.HttpServer;

import engine.PlaylistItem;
import engine.PlaylistTimeline;
import media.Timeline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import updates.PendingUpdate;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    // Control bar order (layoutControls): close, previous, -10 s, play/pause, +10 s, next, volume down, volume up, audio, speed.
    static final int CLOSE = 0, PREVIOUS = 1, BACK10 = 2, PLAY = 3, FORWARD10 = 4, NEXT = 5, VOLUME_DOWN = 6, VOLUME_UP = 7, AUDIO = 8, SPEED = 9;

    HttpServer server;
    /**
     * The server's handler runs on its own threads, so a copy-on-write list lets the test read
     * while requests arrive.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    androidx.car.app.t_2 host;
    CarPlayerScreen screen;

    @Before public void setUp() throws IOException {
        VideoPlayer.lastReleaseTime = 0; // a static: a previous test's release must not delay this one
        CarAppStub svc = Robolectric.buildService(CarAppStub.class).create().get();
        androidx.car.app.q_2 ctx = svc.startSession().getCarContext();
        host = ctx.appManager.c;
        // The video sizes in the sizing test are fitted into this 1280x720 surface; idle lets the
        // session act on it before the screen is taken.
        host.setSurface(new SurfaceContainer(new Surface(new SurfaceTexture(0)), 1280, 720, 160));
        idle();
        // stack.get(0) is the bottom of the screen stack.
        screen = (CarPlayerScreen) ctx.screenManager.stack.get(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            requests.add(path + " " + ex.getRequestHeaders().getFirst("User-Agent"));
            // A path such as "/404/x.ts" answers with status 404, taken from the three characters
            // after the first slash.
            int status = Integer.parseInt(path.substring(1, 4));
            // A 200 answers with "video", and any other status with a text body that the failure
            // log is expected to quote.
            byte[] body = (status == 200 ? "video" : "não existe").getBytes(StandardCharsets.UTF_8);
            // This header is expected in the logged failure as "server [iptv]".
            ex.getResponseHeaders().add("Server", "iptv");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @After public void tearDown() {
        // The player is released before the server stops.
        screen.releaseAll();
        server.stop(0);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Runs the main looper while moving its fake clock forward by ms, so delayed messages such as
     * the tidy-up and the toast timeout fire.
     */
    static void advance(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Waits for the engine's threads (real time); the car's clock moves only by the frames drawn meanwhile. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 800 passes of at least 50 ms give the threads 40 s or more of real time; the retry test
        // alone needs 15 s.
        for (int n = 0; n < 800; n++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** A list item; path "/404/x.ts" makes the server answer 404. A null path is a folder entry. */
    ClientInfo item(String name, String path, String kind) {
        // A null path stays null, for a folder entry; any other path is put behind the server's
        // address.
        return new ClientInfo(name, name, path == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + path, kind, "");
    }

    /** The list tap: the folder is open in list mode and the item is played; then the SurfaceView gets its surface. */
    VideoPlayer play(ClientInfo item, ClientInfo... folder) {
        // With no folder given, the folder holds just the item.
        screen.navStack.push(new NamedList("Pasta", new ArrayList<>(Arrays.asList(folder.length == 0 ? new ClientInfo[]{item} : folder))));
        screen.screenMode = 2;
        screen.playItem(item);
        // The session is read only after the surface exists, since the play started by playItem
        // goes on once surfaceCreated is called.
        surfaceCreated();
        return screen.playbackSession;
    }

    // Robolectric's SurfaceView gets no surface from a window: the test plays the system's part.
    void surfaceCreated() {
        idle();
        SurfaceHolder holder = screen.surfaceView.getHolder();
        // Calls every callback registered on the fake holder, as the system would when the surface
        // is created.
        for (SurfaceHolder.Callback cb : shadowOf(screen.surfaceView).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(holder);
    }

    VideoPlayer playUntilReady(ClientInfo item) throws InterruptedException {
        VideoPlayer vp = play(item);
        // The car clock is moved 1.5 s first, and then the engine threads are awaited until o()
        // gives 3.
        advance(1500);
        until(() -> vp.exoPlayer.o() == 3);
        return vp;
    }

    /** A tap on the car surface at the middle of control button i. */
    void tap(int i) {
        advance(20); // lays out a rebuilt bar
        View b = (View) screen.controlButtons.get(i);
        int[] at = new int[2];
        b.getLocationOnScreen(at);
        // host.tap takes car-surface coordinates; the button's on-screen location plus half its
        // size is its centre.
        host.tap(at[0] + b.getWidth() / 2f, at[1] + b.getHeight() / 2f);
    }

    /**
     * The fake clock moved by advance, which the control test compares with j().
     */
    static long now() { return SystemClock.elapsedRealtime(); }

    String toast() { return screen.toastView.getText().toString(); }

    /** Waits until the internal player has answered every change. */
    static void settle(VideoPlayer vp) throws InterruptedException { until(() -> vp.exoPlayer.pendingAcks == 0); }

    @Test public void aServedItemPlaysAndTheScreenTidiesItselfAfterFiveSeconds() throws Exception {
        VideoPlayer vp = play(item("Filme", "/200/filme.mp4", "vod"));
        // The loading bar shows as soon as play returns.
        assertEquals(View.VISIBLE, screen.loadingBar.getVisibility());
        advance(1500);
        until(() -> vp.exoPlayer.o() == 3);
        // The first request carries okhttp/4.9.3 as its User-Agent.
        assertEquals("/200/filme.mp4 okhttp/4.9.3", requests.get(0));
        assertEquals(View.GONE, screen.loadingBar.getVisibility());
        assertEquals("Carregando…", screen.currentTimeView.getText().toString());
        View title = screen.rootLayout.getChildAt(1);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertTrue(screen.controlsVisible);

        // At least 5300 ms of car time have now passed, more than the five seconds after which the
        // title and the control bar go.
        advance(3800);
        assertEquals(View.GONE, title.getVisibility());
        assertFalse(screen.controlsVisible);
        assertEquals(View.GONE, screen.bottomControls.getVisibility());
        // A tap on a hidden button only brings the controls back.
        tap(PLAY);
        assertTrue(screen.controlsVisible);
        assertEquals(View.VISIBLE, screen.bottomControls.getVisibility());
        // n() is still true, as before the tap, so the hidden PLAY button did not act.
        assertTrue(vp.exoPlayer.n());
    }

    @Test public void controlButtonsAndTemplateButtonsActOnTheEngine() throws Exception {
        VideoPlayer vp = playUntilReady(item("Filme", "/200/filme.mp4", "vod"));
        c0.E_2 engine = vp.exoPlayer;
        long t = now(), p = engine.j();
        advance(1000);
        // The test expects j() to grow by exactly the car time that passed while n() is true.
        assertEquals(p + now() - t, engine.j());

        // PLAY turns n() off; after settle, j() stays put over 1000 ms.
        tap(PLAY);
        assertFalse(engine.n());
        settle(vp);
        p = engine.j();
        advance(1000);
        assertEquals(p, engine.j());
        tap(PLAY);
        assertTrue(engine.n());

        tap(BACK10);
        // The expected 0 shows that a step back from under ten seconds stops at the start.
        assertEquals(0, engine.j());
        assertEquals("\u2212 10 s", toast());
        settle(vp);
        t = now();
        p = engine.j();
        tap(FORWARD10);
        // The tap's own advance(20) counts as played time, so the expected value is the earlier
        // j() plus the car time since t plus 10000.
        assertEquals(p + now() - t + 10000, engine.j());
        assertEquals("+ 10 s", toast());
        // The message goes after 1.5 s; the control bar stays.
        advance(1600);
        assertEquals(View.GONE, screen.toastView.getVisibility());
        assertEquals(View.VISIBLE, screen.bottomControls.getVisibility());

        List<String> speeds = new ArrayList<>();
        // Three taps step from 1x to 1.25x, 1.5x and 2x; the toasts use a decimal comma.
        for (int n = 0; n < 3; n++) { tap(SPEED); speeds.add(toast()); }
        settle(vp);
        t = now();
        p = engine.j();
        advance(1000);
        // At 2x, j() moves twice as fast as the car clock.
        assertEquals(p + 2 * (now() - t), engine.j());
        // A fourth tap wraps back to 1x.
        tap(SPEED);
        speeds.add(toast());
        assertEquals(Arrays.asList("Velocidade 1,25x", "Velocidade 1,5x", "Velocidade 2x", "Velocidade 1x"), speeds);

        vp.audioManager.setStreamVolume(3, 7, 0); // music: 7 of 15
        // One step down from 7 of 15 leaves 6, and 6/15 = 40%; back up to 7 gives 46.7%, shown as
        // 47%.
        tap(VOLUME_DOWN);
        assertEquals("Volume 40%", toast());
        tap(VOLUME_UP);
        assertEquals("Volume 47%", toast());

        // The template's play/pause and speed buttons (PlayerClickListener 3, 4): no toast, same speed steps.
        settle(vp);
        List<Action> strip = ((NavigationTemplate) screen.c()).getActionStrip().getActions();
        // Actions 1 and 2 of the strip change the engine without a toast.
        host.click(strip.get(1));
        assertFalse(engine.n());
        host.click(strip.get(2));
        // Speed was back at 1x, so the template's step gives 1.25, and the next control tap
        // continues from there to 1.5x.
        assertEquals(1.25f, engine.X_3.o.a, 0f);
        tap(SPEED);
        assertEquals("Velocidade 1,5x", toast());
    }

    @Test public void previousAndNextSkipFolderEntriesAndStopAtTheEnds() {
        ClientInfo a = item("A", "/200/a.ts", "live"), b = item("B", "/200/b.ts", "live");
        // The folder holds a, two folder entries with null paths, a again and b; a is the item
        // played.
        VideoPlayer first = play(a, item("Pasta 1", null, "folder"), a, item("Pasta 2", null, "folder"), b);
        tap(PREVIOUS);
        // With nothing playable before it, only the toast appears and the same session is kept.
        assertEquals("Não tem anterior", toast());
        assertSame(first, screen.playbackSession);
        tap(NEXT);
        // NEXT releases the old engine at once; the new session exists only after surfaceCreated.
        assertTrue(first.exoPlayer.released);
        assertSame(b, screen.currentItem);
        surfaceCreated();
        assertNotSame(first, screen.playbackSession);
        tap(NEXT);
        // b is the last item, so NEXT stays on it.
        assertEquals("Não tem próximo", toast());
        assertSame(b, screen.currentItem);
    }

    @Test public void anHttpErrorIsRetriedByTheRetryPolicyThenItsReasonIsShown() throws Exception {
        // ShadowLog is cleared so that the failure line found below belongs to this play.
        ShadowLog.clear();
        VideoPlayer vp = play(item("Filme", "/404/filme.mp4", "vod"));
        advance(1500);
        long started = System.nanoTime();
        until(() -> vp.exoPlayer.o() == 1);
        // RetryPolicy: four more tries, 1.5 + 3 + 4.5 + 6 s apart.
        assertEquals(5, requests.size());
        // Four retries follow the first try, spaced 1.5 + 3 + 4.5 + 6 = 15 s of real time.
        assertTrue(System.nanoTime() - started >= 15_000_000_000L);
        assertEquals("Não deu para tocar Filme: o provedor não tem mais este vídeo (HTTP 404)", toast());
        View spinner = screen.rootLayout.getChildAt(2);
        // After 3000 ms more the spinner is gone, while the error toast stays.
        advance(3000);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, screen.toastView.getVisibility());
        // The cause the engine reported: status, message, URI, headers, body.
        assertEquals("player falhou: ERROR_CODE_IO_BAD_HTTP_STATUS | causa: v_2 | HTTP 404 Not Found | em http://127.0.0.1/404/.../filme.mp4 | server [iptv] | corpo: não existe",
                ShadowLog.getLogsForTag("TelaDoCarro").stream().filter(l -> l.msg.startsWith("player falhou")).findFirst().get().msg);

        // The list is cleared so that the 403 play's five requests are counted alone.
        requests.clear();
        VideoPlayer next = play(item("Canal", "/403/canal.ts", "live"));
        advance(1500);
        until(() -> next.exoPlayer.o() == 1);
        assertEquals(5, requests.size());
        // A 403 gets its own message, naming the one-device limit.
        assertEquals("Não deu para tocar Canal: o provedor recusou (HTTP 403). A conta só aceita 1 aparelho por vez: feche a IPTV em outro aparelho e tente de novo", toast());
    }

    @Test public void otherFailuresAreToldByTheirErrorName() {
        // The first listener on the engine, called directly with each error below.
        V.Q_2 listener = play(item("Filme", "/200/filme.mp4", "vod")).exoPlayer.l.listeners.get(0);
        String[][] cases = {
            {"ERROR_CODE_IO_BAD_HTTP_STATUS", "o servidor do provedor recusou (tente de novo)"},
            {"ERROR_CODE_PARSING_CONTAINER_MALFORMED", "o provedor mandou erro no lugar do vídeo"},
            {"ERROR_CODE_IO_NETWORK_CONNECTION_FAILED", "sem conexão com o servidor"},
            {"ERROR_CODE_DECODER_INIT_FAILED", "formato não suportado"},
            {"ERROR_CODE_REMOTE_ERROR", "remote error"},
        };
        for (String[] c : cases) {
            // Each error pairs a name from the table with a bare IOException, so only the name
            // chooses the text.
            listener.w(new V.N_2(c[0], new IOException()));
            idle();
            assertEquals("Não deu para tocar Filme: " + c[1], toast());
        }
        // Another HTTP status, found down the causes, comes before the name; the search stops after ten.
        IOException http = new IOException(new a0.v_2(500, "Internal Server Error", Collections.emptyMap(), new byte[0], null));
        listener.w(new V.N_2("ERROR_CODE_IO_UNSPECIFIED", http));
        idle();
        assertEquals("Não deu para tocar Filme: o servidor do provedor recusou (HTTP 500), tente de novo", toast());
        // Eight more wrappers put the 500 below nine IOExceptions, past where the search stops, so
        // the text for the name, "sem conexão com o servidor", is shown.
        for (int n = 0; n < 8; n++) http = new IOException(http);
        listener.w(new V.N_2("ERROR_CODE_IO_UNSPECIFIED", http));
        idle();
        assertEquals("Não deu para tocar Filme: sem conexão com o servidor", toast());
    }

    /**
     * An audio format with the given label and language and the mp4a-latm MIME type, whose subtype
     * the toasts show in brackets.
     */
    static V.r_2 audio(String label, String language) {
        V.r_2 f = new V.r_2();
        f.b = label;
        f.d = language;
        f.n = "audio/mp4a-latm";
        return f;
    }

    /**
     * One track of g with the given support value and selection flag; the tests treat 4 as
     * supported, and 3 or 2 as not.
     */
    static V.d0_2 group(V.Y_2 g, int support, boolean selected) { return new V.d0_2(g, new int[]{support}, new boolean[]{selected}); }

    /** The engine decodes nothing: the test gives the tracks a decoder would have found, as the internal player's update. */
    static void report(VideoPlayer vp, V.d0_2... groups) {
        c0.E_2 e = vp.exoPlayer;
        // Runs the update on the test thread, as if the internal player had sent it.
        new DispatchRunnable(e, 2, new PendingUpdate(e.X_3.withTracks(new V.e0_2(ImmutableList.copyOf(groups))))).run();
    }

    @Test public void audioTracksAreCountedAndTheAudioButtonCyclesThroughTheSupportedGroups() throws Exception {
        VideoPlayer vp = play(item("Filme", "/200/filme.mp4", "vod"));
        settle(vp);
        V.Y_2 video = new V.Y_2(2, new V.r_2()), english = new V.Y_2(1, audio(null, "en")),
                spanish = new V.Y_2(1, audio(null, "es")), dubbed = new V.Y_2(1, audio("Dublado", "por"));
        ShadowLog.clear();
        V.Q_2 listener = vp.exoPlayer.l.listeners.get(0);
        // English has support 4, so no "nenhuma" line is logged.
        listener.C(new V.e0_2(ImmutableList.of(group(video, 4, true), group(english, 4, true), group(spanish, 3, false))));
        assertTrue(ShadowLog.getLogsForTag("TelaDoCarro").stream().noneMatch(l -> l.msg.startsWith("nenhuma")));
        // With only supports 3 and 2 left, the log counts both tracks as unsupported.
        listener.C(new V.e0_2(ImmutableList.of(group(english, 3, true), group(spanish, 2, false))));
        assertTrue(ShadowLog.getLogsForTag("TelaDoCarro").stream().anyMatch(l -> l.msg.equals("nenhuma das 2 faixas de áudio é suportada por este aparelho")));

        tap(AUDIO);
        // Before any report the engine knows no audio track.
        assertEquals("Sem faixa de áudio", toast());
        report(vp, group(video, 4, true), group(english, 4, true), group(spanish, 3, false), group(dubbed, 4, false));
        tap(AUDIO);
        // From the selected English track, Spanish (support 3) is passed over and the dubbed track
        // is chosen; its label is shown with the codec from its MIME type.
        assertEquals("Dublado (mp4a-latm)", toast());
        // The choice is stored as an override for the dubbed group, on its track 0.
        assertEquals(new V.Z_2(dubbed, 0), ((p0.p_2) vp.exoPlayer.h).d().overrides.get(dubbed));
        report(vp, group(english, 4, false), group(spanish, 3, false), group(dubbed, 4, true));
        tap(AUDIO);
        // From the dubbed track it wraps to English, named from language "en" since that track has
        // no label.
        assertEquals("Inglês (mp4a-latm)", toast());
        report(vp, group(spanish, 3, true));
        tap(AUDIO);
        // Spanish alone is unsupported, so there is nothing to switch to.
        assertEquals("Nenhum áudio compatível", toast());
    }

    @Test public void progressShowsLiveUntilTheLengthIsKnownThenTheTimes() throws Exception {
        VideoPlayer vp = playUntilReady(item("Canal", "/200/canal.ts", "live"));
        advance(500);
        assertEquals("AO VIVO", screen.currentTimeView.getText().toString());
        assertEquals("", screen.durationView.getText().toString());
        // Live with no known length shows AO VIVO, no duration and the bar at 1000.
        assertEquals(1000, screen.seekBar.getProgress());
        // A decoder that found the length (the engine finds none): 1 h, now at 1:30.
        settle(vp);
        c0.E_2 e = vp.exoPlayer;
        PlaylistItem entry = (PlaylistItem) e.sourceHolders.get(0);
        // 3_600_000_000 µs is one hour.
        entry.timeline = new Timeline(new Object[]{entry.uid}, new long[]{3_600_000_000L});
        // 90_000_000 µs is 90 s.
        new DispatchRunnable(e, 2, new PendingUpdate(e.X_3.withPosition(new PlaylistTimeline(e.sourceHolders, e.shuffleOrder), e.X_3.periodId, 90_000_000L))).run();
        advance(500);
        assertEquals("1:30", screen.currentTimeView.getText().toString());
        assertEquals("1:00:00", screen.durationView.getText().toString());
        // 90 s of 3600 s on a scale of 1000 gives 90 / 3600 × 1000 = 25.
        assertEquals(25, screen.seekBar.getProgress());
    }

    @Test public void aReportedVideoSizeFitsTheVideoInTheView() {
        V.Q_2 listener = play(item("Filme", "/200/filme.mp4", "vod")).exoPlayer.l.listeners.get(0);
        // Each row holds the video width and height, then the expected view width and height in
        // the 1280x720 surface.
        int[][] sizes = {{1920, 800, 1280, 533}, {640, 480, 960, 720}, {0, 0, 960, 720}, {720, 576, -1, -1}};
        for (int[] s : sizes) {
            listener.H(new V.h0_2(s[0], s[1], s[0] == 720 ? 1.4222f : 1f)); // 720x576 at 1.4222 is 1024x576, within 3% of 1280x720
            idle();
            // 1920x800 fills the width: 1280 × 800 / 1920 = 533. 640x480 fills the height: 720 ×
            // 640 / 480 = 960. 0x0 keeps the 960x720 of the case before it. -1 is MATCH_PARENT.
            assertEquals(s[2], screen.surfaceView.getLayoutParams().width);
            assertEquals(s[3], screen.surfaceView.getLayoutParams().height);
        }
    }

    @Test public void theCloseButtonReleasesThePlayerAndRedrawsTheList() throws Exception {
        ClientInfo a = item("A", "/200/a.ts", "live");
        VideoPlayer first = play(a);
        // CLOSE returns to list mode under the folder's title and leaves no presentation or
        // session.
        tap(CLOSE);
        assertEquals(2, screen.screenMode);
        assertEquals("Pasta", screen.listState.text);
        assertNull(screen.presentation);
        assertNull(screen.playbackSession);
        assertTrue(first.exoPlayer.released);

        screen.playItem(a); // played again at once: it waits out 1.5 s since the release
        surfaceCreated();
        VideoPlayer again = screen.playbackSession;
        advance(1000);
        // After 1000 ms the new engine is still at 1, inside the 1.5 s wait.
        assertEquals(1, again.exoPlayer.o());
        advance(600);
        // Another 600 ms passes the 1.5 s mark, and the engine reaches 3.
        until(() -> again.exoPlayer.o() == 3);
    }
}
