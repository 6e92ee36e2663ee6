/*
 * Drives the car player screen through a started car app session under Robolectric. A surface is
 * handed to the host and a URL is loaded. The WebView fake records what the page was given, and a
 * touch listener records every event that reaches the page. Helpers size the surface, open a page
 * and fix the WebView's frame, and tap control bar buttons at their centres. After each step the
 * main looper runs so posted work lands before the asserts, and timed behaviour such as the bar
 * hiding or a drag being released is reached by advancing the looper clock.
 */
package app.car.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.car.app.SurfaceContainer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Car web mode: the page on the car surface, taps and drags, zoom, fullscreen, keys, back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebModeTest.ScaleRecordingWebView.class)
public class WebModeTest {
    /**
     * The TV page URL; the screen treats it and its fragments differently from other pages, as the
     * agent, back and zoom tests show.
     */
    static final String TV = "https://www.youtube.com/tv";

    /** Robolectric's WebView fake, also keeping the initial scale that it drops. */
    @Implements(WebView.class)
    public static class ScaleRecordingWebView extends ShadowWebView {
        /**
         * Last percent passed to setInitialScale; it stays 0 if the screen never calls it.
         */
        int initialScale;
        @Implementation protected void setInitialScale(int percent) { initialScale = percent; }
    }

    /**
     * Reached through the session's car context at startup; the tests call setSurface,
     * destroySurface, setVisibleArea, tap and scroll on it in place of the car.
     */
    androidx.car.app.t_2 host;
    CarPlayerScreen screen;
    /** Touches that reached the WebView: action, x, y (in the WebView) and downTime. */
    final List<long[]> touches = new ArrayList<>();

    /**
     * Creates the stub service and a session, then takes the screen the host sends surface events
     * to; the cast fails if that listener is of another type.
     */
    @Before public void startCarApp() {
        CarAppStub svc = Robolectric.buildService(CarAppStub.class).create().get();
        host = svc.startSession().getCarContext().appManager.c;
        screen = (CarPlayerScreen) host.surfaceListener;
    }

    /**
     * Hands the host a live surface of the given size at 160 dpi, then runs the looper so the
     * screen can build its display and load any pending URL.
     */
    void surface(int w, int h) {
        host.setSurface(new SurfaceContainer(new Surface(new SurfaceTexture(0)), w, h, 160));
        idle();
    }

    /** The YouTube tile's path: loadUrl on the screen; touches on the new page are recorded. */
    void open(String url) {
        // Loading goes through the screen's own public path, so a URL given without a surface only
        // waits as pending.
        screen.loadUrl(url);
        idle();
        // Robolectric's WebView fake drops the frame its parent lays out; set the one it would get.
        View root = screen.rootLayout, wv = screen.webView;
        // Filling the root inside its padding makes event coordinates relative to the padded
        // frame; with a visible area starting at x 200, a tap at 600 arrives at 400.
        wv.setRight(root.getWidth() - root.getPaddingRight());
        wv.setBottom(root.getHeight() - root.getPaddingBottom());
        wv.setLeft(root.getPaddingLeft());
        wv.setTop(root.getPaddingTop());
        // Returning true consumes each event, so the list holds every touch the page gets, in
        // arrival order.
        wv.setOnTouchListener((v, e) -> {
            touches.add(new long[]{e.getActionMasked(), (long) e.getX(), (long) e.getY(), e.getDownTime()});
            return true;
        });
    }

    void tapButton(int index) {
        idle(); // the bar rebuilt by the last action is laid out before the user taps
        // Buttons are taken by index, so the tests rely on the bar's order: 0 search, 1 zoom or
        // fullscreen, 2 back.
        View b = (View) screen.controlButtons.get(index);
        int[] at = new int[2];
        b.getLocationInWindow(at);
        // Taps the button's centre in window coordinates, the same space host.tap uses on the
        // surface.
        host.tap(at[0] + b.getWidth() / 2f, at[1] + b.getHeight() / 2f);
        idle();
    }

    ShadowWebView page() { return shadowOf(screen.webView); }

    /**
     * Advances the main looper clock by 50 ms and runs what is due by then; longer delays, such as
     * the bar's hide or the drag release, stay queued.
     */
    static void idle() { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)); }

    static void idleFor(long ms) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    @Test public void urlWaitsForTheSurfaceThenOpensInThePresentation() {
        // Without a surface the URL is only kept as pending: no WebView is made and screenMode
        // stays 1.
        screen.loadUrl(TV);
        assertEquals(TV, screen.pendingUrl);
        assertNull(screen.webView);
        assertEquals(1, screen.screenMode);
        // A released surface is not valid, so handing it over must leave the URL pending and the
        // mode unchanged.
        Surface notYetValid = new Surface(new SurfaceTexture(0));
        notYetValid.release();
        host.setSurface(new SurfaceContainer(notYetValid, 1280, 720, 160));
        assertEquals(TV, screen.pendingUrl);
        assertEquals(1, screen.screenMode);

        // A valid surface loads the pending URL, clears it and moves to mode 3, with the page
        // shown in a presentation on the virtual display.
        surface(1280, 720);
        assertEquals(TV, page().getLastLoadedUrl());
        assertNull(screen.pendingUrl);
        assertEquals(3, screen.screenMode);
        assertTrue(screen.presentation.isShowing());
        assertSame(screen.virtualDisplay.getDisplay(), screen.presentation.getDisplay());
        assertSame(screen.rootLayout, screen.webView.getParent());
        assertTrue(screen.webView.getSettings().getUserAgentString().contains("SMART-TV"));
        assertEquals(100, ((ScaleRecordingWebView) page()).initialScale);

        // Losing the surface puts the current URL back as pending, so the next surface reloads it.
        host.destroySurface();
        assertEquals(TV, screen.pendingUrl);
        surface(1280, 720);
        assertEquals(TV, page().getLastLoadedUrl());
    }

    @Test public void otherPagesGetADesktopAgentAndAScaleByDisplayWidth() {
        surface(800, 480);
        open("https://example.com/");
        // Other pages get an agent with no "TV" in it.
        assertFalse(screen.webView.getSettings().getUserAgentString().contains("TV"));
        // The expected scale follows the display width: 62 at 800 pixels wide and 30 at 320.
        assertEquals(62, ((ScaleRecordingWebView) page()).initialScale);
        surface(320, 240);
        open("https://example.com/");
        assertEquals(30, ((ScaleRecordingWebView) page()).initialScale);
    }

    @Test public void controlBarRunsItsActionsAndHidesAfterFiveSeconds() {
        surface(1280, 720);
        open(TV);
        assertEquals(3, screen.controlButtons.size());
        // The bar starts visible with three buttons; 5.5 s of looper time is past its five-second
        // hide.
        idleFor(5500);
        assertFalse(screen.controlsVisible);
        assertEquals(View.GONE, screen.topControls.getVisibility());

        // A tap on the surface while the bar is hidden brings it back.
        host.tap(300, 400);
        idle();
        assertTrue(screen.controlsVisible);
        assertEquals(View.VISIBLE, screen.topControls.getVisibility());

        // Cleared first, so the empty list shows the button's tap is taken by the bar and never
        // reaches the page.
        touches.clear();
        tapButton(0);
        assertTrue(screen.searchMode);
        assertTrue(touches.isEmpty());
    }

    @Test public void tapReachesThePageAsDownAndUpAtTheMappedPoint() {
        surface(1280, 720);
        // With the visible area starting at x 200, a tap at (600, 400) must land at (400, 400) in
        // the WebView: 600 minus 200 and 400 minus 0.
        host.setVisibleArea(new Rect(200, 0, 1000, 720));
        open("https://example.com/");
        host.tap(600, 400);
        idle();
        assertEquals(2, touches.size());
        long[] down = touches.get(0), up = touches.get(1);
        assertEquals(MotionEvent.ACTION_DOWN, down[0]);
        assertEquals(MotionEvent.ACTION_UP, up[0]);
        assertEquals(400, down[1]);
        assertEquals(400, down[2]);
        assertEquals(400, up[1]);
        // Down and up share one downTime, so the page sees them as one gesture.
        assertEquals(down[3], up[3]);
    }

    @Test public void scrollsBecomeOneDragReleasedAfterAPause() {
        surface(1280, 720);
        open("https://example.com/");
        // Each scroll of 40 moves the held finger up 40 from the centre of the 720-high view: down
        // at 360, then moves to 320 and 280.
        host.scroll(0, 40);
        host.scroll(0, 40);
        idle();
        // After 50 ms there are a down and two moves; the up comes only after the pause, which 1 s
        // of looper time covers.
        assertEquals(3, touches.size());
        idleFor(1000);
        assertEquals(4, touches.size());
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            assertEquals(actions[i], touches.get(i)[0]);
            assertEquals(touches.get(0)[3], touches.get(i)[3]);
        }
        // From the centre, moved by the scrolls, released where the last move left it.
        assertEquals(360, touches.get(0)[2]);
        assertEquals(320, touches.get(1)[2]);
        assertEquals(280, touches.get(3)[2]);
        // Once released, no touch is left held.
        assertFalse(screen.touchPending);
    }

    @Test public void backInEachWebState() {
        surface(1280, 720);
        // YouTube TV watch (and search) page: Escape in the page.
        open(TV + "#/watch?v=abc");
        // On a watch fragment of the TV page, back sends Escape into the page (DOM keyCode 27) and
        // stays in mode 3.
        tapButton(2);
        assertTrue(page().getLastEvaluatedJavascript().contains("var c=27;"));
        assertEquals(3, screen.screenMode);
        // YouTube TV home: home menu.
        open(TV);
        // On the TV home page, back closes the page: mode 1, with the WebView gone.
        tapButton(2);
        assertEquals(1, screen.screenMode);
        assertNull(screen.webView);
        // Other page with history: page back; without: home.
        open("https://example.com/a");
        // Elsewhere, back uses the WebView history while it can go back, and goes home once it
        // cannot.
        page().setCanGoBack(true);
        tapButton(2);
        assertEquals(1, page().getGoBackInvocations());
        page().setCanGoBack(false);
        tapButton(2);
        assertEquals(1, screen.screenMode);
    }

    @Test public void sendKeyMapsDpadCodesToDomKeys() {
        surface(1280, 720);
        open(TV);
        // Each row holds the Android key code, the DOM keyCode and the DOM key: 19, the d-pad up
        // code, is sent with keyCode 38 and key ArrowUp.
        Object[][] map = {{19, 38, "ArrowUp"}, {20, 40, "ArrowDown"}, {21, 37, "ArrowLeft"},
                {22, 39, "ArrowRight"}, {23, 13, "Enter"}, {111, 27, "Escape"}};
        for (Object[] m : map) {
            screen.sendKey((Integer) m[0]);
            String js = page().getLastEvaluatedJavascript();
            assertTrue(js, js.contains("var c=" + m[1] + ";") && js.contains("key:'" + m[2] + "'"));
        }
    }

    @Test public void pageClientRefusesNonHttpLinksAndShowsOfflinePageOnMainFrameError() {
        surface(1280, 720);
        open("https://example.com/");
        WebViewClient client = page().getWebViewClient();
        // True means the client takes the URL itself and the WebView does not load it: intent and
        // market schemes are refused, https passes, and null is not overridden.
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, "intent://scan/#Intent;end"));
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, "market://details?id=x"));
        assertFalse(client.shouldOverrideUrlLoading(screen.webView, "https://m.youtube.com/"));
        assertFalse(client.shouldOverrideUrlLoading(screen.webView, (String) null));

        client.onPageFinished(screen.webView, "https://example.com/");
        // A finished load runs the page script that sets up window.__carva.
        assertTrue(page().getLastEvaluatedJavascript().contains("window.__carva"));

        // An error on a subresource is ignored; only a main-frame error replaces the page with the
        // offline page.
        client.onReceivedError(screen.webView, request(false), null);
        assertNull(page().getLastLoadDataWithBaseURL());
        client.onReceivedError(screen.webView, request(true), null);
        // Loaded as a page, not as a data URL that the first '#' of its colours would cut short.
        assertTrue(page().getLastLoadDataWithBaseURL().data.contains("toque em Menu."));
    }

    /**
     * Only isForMainFrame varies, which is all the error handling is asserted on.
     */
    static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/x"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test public void zoomScalesByAspectRatioWithinBounds() {
        surface(1280, 720);
        open(TV);
        // Button 1 on the TV page turns zoom on and asks the page for its video's aspect ratio
        // through a callback.
        tapButton(1);
        assertTrue(screen.zoomed);
        android.webkit.ValueCallback<String> ratio = page().getLastEvaluatedJavascriptCallback();
        String[] values = {"1.0", "2.0", "1.5", "null"};
        // On the 1280 by 720 display (16/9), ratio 2.0 gives 2/(16/9) = 1.125 and 1.5 gives
        // (16/9)/1.5 ≈ 1.185. Ratio 1.0 would give about 1.78 but is held at 1.6, and null leaves
        // 1.
        float[] scales = {1.6f, 2f / (16f / 9f), (16f / 9f) / 1.5f, 1f};
        for (int i = 0; i < values.length; i++) {
            ratio.onReceiveValue(values[i]);
            assertEquals(values[i], scales[i], screen.webView.getScaleX(), 0.001f);
            // Scaling pivots on x 640, the middle of the 1280-wide view.
            assertEquals(640f, screen.webView.getPivotX(), 0.001f);
        }
        // A page load while zoomed asks again.
        page().getWebViewClient().onPageFinished(screen.webView, TV);
        assertTrue(page().getLastEvaluatedJavascriptCallback() instanceof AspectRatioCallback);

        // Turning zoom off resets the scale to 1, and a ratio answered later must not zoom again.
        tapButton(1);
        assertFalse(screen.zoomed);
        assertEquals(1f, screen.webView.getScaleX(), 0f);
        ratio.onReceiveValue("1.0"); // arrives after zoom was turned off
        assertEquals(1f, screen.webView.getScaleX(), 0f);
    }

    @Test public void pageFullscreenShowsAndHidesTheCustomView() {
        surface(1280, 720);
        open("https://example.com/video");
        // On other pages, button 1 asks the page to enter fullscreen through script, run after a
        // delay that 400 ms covers.
        tapButton(1);
        idleFor(400);
        assertTrue(page().getLastEvaluatedJavascript().contains("requestFullscreen"));

        WebChromeClient chrome = page().getWebChromeClient();
        View video = new View(screen.webView.getContext());
        boolean[] refused = {false};
        // A second custom view offered while one is shown gets its hide callback at once, and the
        // first stays.
        chrome.onShowCustomView(video, () -> {});
        chrome.onShowCustomView(new View(video.getContext()), () -> refused[0] = true);
        assertTrue(refused[0]);
        assertSame(video, screen.fullscreenView);
        assertSame(screen.rootLayout, video.getParent());
        // The video takes the WebView's place in the root, and the control bar is kept as the last
        // child so it is drawn on top.
        assertEquals(View.GONE, screen.webView.getVisibility());
        assertSame(screen.topControls, screen.rootLayout.getChildAt(screen.rootLayout.getChildCount() - 1));

        // Back while in fullscreen asks the page to exit; the video view stays until the chrome
        // client hides it.
        tapButton(2);
        assertTrue(page().getLastEvaluatedJavascript().contains("exitFullscreen"));
        assertSame(video, screen.fullscreenView);
        chrome.onHideCustomView();
        assertNull(screen.fullscreenView);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, screen.webView.getVisibility());
    }
}
