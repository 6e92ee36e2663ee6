/*
 * Moves the page's fullscreen element into the screen's root layout and hides the WebView, then
 * restores the WebView when the page leaves fullscreen. screen.fullscreenView is the shared marker
 * that fullscreen is active, and both paths re-run layoutControls afterwards.
 */
package app.car.player;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public final class FullscreenChromeClient extends WebChromeClient {
    public final CarPlayerScreen screen;

    public FullscreenChromeClient(CarPlayerScreen screen) {
        this.screen = screen;
    }

    @Override public final void onShowCustomView(View view, CustomViewCallback cb) {
        // A second request while a view is shown, or one with no root to attach to, is refused at
        // once so the page isn't left waiting.
        if (screen.fullscreenView != null) { cb.onCustomViewHidden(); return; }
        if (screen.rootLayout == null) { cb.onCustomViewHidden(); return; }
        screen.fullscreenView = view;
        view.setBackgroundColor(0xFF000000);
        screen.rootLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        View wv = screen.webView;
        if (wv != null) wv.setVisibility(View.GONE);
        View tb = screen.topControls;
        // The newly added view sits on top, so topControls is raised again to stay tappable.
        if (tb != null) tb.bringToFront();
        screen.layoutControls();
    }

    @Override public final void onHideCustomView() {
        if (screen.fullscreenView == null) return;
        if (screen.rootLayout != null) screen.rootLayout.removeView(screen.fullscreenView);
        screen.fullscreenView = null;
        View wv = screen.webView;
        if (wv != null) wv.setVisibility(View.VISIBLE);
        screen.layoutControls();
    }
}
