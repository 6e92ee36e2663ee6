/*
 * Robolectric tests that start the car service stub and its session, take the first screen as
 * CarPlayerScreen, then drive it through the host with surfaces, clicks, taps and back presses.
 * Each test checks the templates the host received and the screen's own fields. Tests often set
 * screenMode, navStack or flags directly and rebuild the template with c() instead of reaching
 * those states through the menus. Work that the app posts to the main looper runs only in idle().
 * Work started on another thread is awaited by polling host.templateCount.
 */
package app.car.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.car.app.SurfaceContainer;
import androidx.car.app.q_2;
import androidx.car.app.t_2;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarText;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.core.graphics.drawable.IconCompat;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarAppTest {
    private q_2 ctx;
    private t_2 host;
    private CarPlayerScreen screen;

    /**
     * Runs before each test, so every test gets a fresh service, session, host and screen. Right
     * after startSession the top screen must be the CarPlayerScreen, or the cast fails.
     */
    @Before public void start() {
        ctx = Robolectric.buildService(CarAppStub.class).create().get().startSession().getCarContext();
        host = ctx.appManager.c;
        screen = (CarPlayerScreen) ctx.screenManager.top();
    }

    /**
     * Runs the tasks queued on the main looper so far. Without it, effects the app posts to the
     * main thread would not yet show when the asserts run.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private void surface() {
        // The same 1280x720, 160 dpi surface as CarHostExample.
        host.setSurface(new SurfaceContainer(new Surface(new SurfaceTexture(0)), 1280, 720, 160));
        idle();
    }

    private List<Action> strip() { return ((NavigationTemplate) screen.c()).getActionStrip().getActions(); }

    private List<Integer> icons() { return icons((NavigationTemplate) screen.c()); }

    private static List<Integer> icons(NavigationTemplate t) {
        List<Integer> ids = new ArrayList<>();
        // Collects the icon resource ids in strip order, so the asserts compare both which buttons
        // appear and where they sit.
        for (Action a : t.getActionStrip().getActions()) ids.add(a.getIcon().getIcon().e);
        return ids;
    }

    @Test public void startShowsActivationWithThisDevicesCodeOnceTheSurfaceArrives() {
        assertSame(screen, host.surfaceListener);
        assertTrue(host.lastTemplate instanceof NavigationTemplate);
        surface();
        // A fresh test has no licence, so the first draw after the surface arrives pushes
        // ActivationScreen.
        assertTrue(ctx.screenManager.top() instanceof ActivationScreen);
        MessageTemplate t = (MessageTemplate) host.lastTemplate;
        assertEquals("CarVa", t.getTitle().toString());
        assertTrue(t.getMessage().toString().startsWith("Falta ativar o CarVa"));
        assertTrue(t.getMessage().toString().endsWith("Código do aparelho: " + LicenseManager.deviceId(ctx)));
        assertEquals("Já ativei", t.getActions().get(0).getTitle().toString());
        // A later draw of the surface does not push a second activation screen.
        screen.drawScreen();
        // Two screens: the CarPlayerScreen and the one ActivationScreen.
        assertEquals(2, ctx.screenManager.stack.size());
    }

    @Test public void jaAtiveiWithTheLicenceRefusedRedrawsTheActivationTemplate() throws Exception {
        surface();
        ActivationScreen activation = (ActivationScreen) ctx.screenManager.top();
        int shown = host.templateCount;
        host.click(((MessageTemplate) host.lastTemplate).getActions().get(0));
        // Polls for up to 600 × 50 ms = 30 s, idling each time. "Já ativei" runs its check on a
        // new thread, and the redraw arrives through the main looper.
        for (int n = 0; n < 600 && host.templateCount == shown; n++) { Thread.sleep(50); idle(); }
        assertEquals(shown + 1, host.templateCount);
        assertSame(activation, ctx.screenManager.top());
        assertTrue(((MessageTemplate) host.lastTemplate).getMessage().toString().startsWith("Falta ativar"));
        assertFalse(LicenseManager.hasLicense(ctx));
        // A refusal that arrives after the screen was left asks for no redraw.
        host.back();
        shown = host.templateCount;
        // Kind 1 runs here on the test thread after back has left the activation screen, and must
        // show no new template.
        new DelayedRefreshTask(activation, ctx, 1).run();
        assertEquals(shown, host.templateCount);
    }

    @Test public void carBackKeyClosesSearchThenGoesUpAFolderThenHome() {
        NamedList root = new NamedList("Lista", new ArrayList<>(List.of(new ClientInfo("Filmes", "Filmes", null))));
        NamedList folder = new NamedList("Filmes", new ArrayList<>(List.of(new ClientInfo("A", "A", "http://h/movie/a.mp4", "movie", ""))));
        screen.screenMode = 2;
        screen.navStack.push(root);
        screen.navStack.push(folder);
        screen.searchMode = true;
        // The first back only closes search; the folder stays on top.
        host.back();
        assertFalse(screen.searchMode);
        assertSame(folder, screen.navStack.peek());
        // In list mode the strip is home, search, back, so index 2 is back.
        host.click(strip().get(2)); // the strip's back button does the same
        assertSame(root, screen.navStack.peek());
        assertEquals("Lista", screen.listState.text);
        // Back at the root list leaves the list: mode 1 with an empty stack.
        host.back();
        assertEquals(1, screen.screenMode);
        assertTrue(screen.navStack.isEmpty());
    }

    @Test public void actionStripHoldsEachModesButtonsAndSearchOpensTheSearchTemplate() {
        int home = R.drawable.ic_home, search = R.drawable.ic_search, back = R.drawable.ic_close;
        // Mode 1 is the screen's starting mode here, with only home and close.
        assertEquals(List.of(home, back), icons());
        screen.screenMode = 3;
        assertEquals(List.of(home, search, R.drawable.ic_fullscreen, back), icons());
        screen.zoomed = true;
        assertEquals(List.of(home, search, R.drawable.ic_fullscreen_exit, back), icons());
        // In mode 3 the map action strip holds PAN alone.
        assertEquals(List.of(Action.PAN), ((NavigationTemplate) screen.c()).getMapActionStrip().getActions());
        screen.screenMode = 4;
        assertEquals(List.of(home, back), icons());
        screen.screenMode = 2;
        assertEquals(List.of(home, search, back), icons());

        // Index 1 is search in mode 2. Clicking it makes the host show a SearchTemplate with the
        // folder hint.
        host.click(strip().get(1));
        idle();
        SearchTemplate s = (SearchTemplate) host.lastTemplate;
        assertEquals("Buscar nesta pasta", s.getSearchHint());
        screen.screenMode = 3;
        // Rebuilding with mode 3 gives the YouTube hint without another click.
        assertEquals("Buscar no YouTube", ((SearchTemplate) screen.c()).getSearchHint());
        host.click(s.getHeaderAction());
        idle();
        assertTrue(host.lastTemplate instanceof NavigationTemplate);

        // Index 0 is home, which returns to mode 1.
        host.click(strip().get(0));
        assertEquals(1, screen.screenMode);
    }

    @Test public void playerButtonsShowPauseWhilePlayingAndActOnThePlayer() throws Exception {
        // Port 0 lets the system pick a free port. Each request gets 4096 zero bytes, enough for
        // the player to start on the .ts URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> { x.sendResponseHeaders(200, 4096); x.getResponseBody().write(new byte[4096]); x.close(); });
        server.start();
        screen.screenMode = 4;
        ClientInfo item = new ClientInfo("A", "Canal A", "http://127.0.0.1:" + server.getAddress().getPort() + "/a.ts", "live", "");
        screen.navStack.push(new NamedList("Séries", new ArrayList<>(List.of(item))));
        // Calls surfaceCreated directly to start playback of item; idleFor then moves the main
        // looper clock 2 s ahead.
        new SurfaceCallback(screen, item).surfaceCreated(new SurfaceView(ctx).getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        c0.E_2 player = screen.playbackSession.exoPlayer;
        // Waits up to 200 × 50 ms = 10 s for o() to return 3.
        for (int n = 0; n < 200 && player.o() != 3; n++) { Thread.sleep(50); idle(); }
        int home = R.drawable.ic_home, speed = R.drawable.ic_speed, back = R.drawable.ic_close;
        assertEquals(List.of(home, R.drawable.ic_pause, speed, back), icons());
        // Index 1 toggles n() and swaps the pause icon for play; the second click restores both.
        host.click(strip().get(1));
        assertFalse(player.n());
        assertEquals(List.of(home, R.drawable.ic_play, speed, back), icons());
        host.click(strip().get(1));
        assertTrue(player.n());
        host.click(strip().get(2));
        // One click on index 2 gives a speed of 1.25.
        assertEquals(1.25f, player.X_3.o.a, 0f);
        // Back to the list: the host shows the list's template.
        host.back();
        idle();
        // After back, the host's last template is the list's strip: home, search, close.
        assertEquals(List.of(home, R.drawable.ic_search, back), icons((NavigationTemplate) host.lastTemplate));
        server.stop(0);
    }

    @Test public void templateChecksRefuseWhatTheyForbid() {
        screen.screenMode = 3;
        List<Action> actions = new ArrayList<>(strip());
        // The strip as built passes n.a. Adding PAN makes the same call throw.
        q.b_2.n.a(actions);
        actions.add(Action.PAN);
        assertThrows(IllegalArgumentException.class, () -> q.b_2.n.a(actions));
        assertThrows(IllegalArgumentException.class, () -> q.b_2.l.a(actions.subList(0, 1)));
        assertThrows(IllegalArgumentException.class, () -> q.d_2.c.a(new IconCompat(IconCompat.TYPE_URI)));
        // A text of 101 characters is refused by e.b.
        assertThrows(IllegalArgumentException.class, () -> q.e_2.e.b(CarText.create("x".repeat(101))));
    }
}
