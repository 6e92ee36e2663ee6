/*
 * Each override passes a fixed value to the superclass instead of the real one, so WebView's own
 * pause logic never sees the window hidden or unfocused.
 */
package app.car.player;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/** Sempre se declara visível e focado, para a página não pausar quando está escondida. */
public final class AlwaysVisibleWebView extends WebView {
    public AlwaysVisibleWebView(Context context) { super(context); }

    @Override public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(View.VISIBLE);
    }

    @Override public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(true);
    }

    /**
     * isShown is also read by code outside WebView, so every caller sees this view as on screen
     * even when it or a parent is GONE.
     */
    @Override public final boolean isShown() { return true; }
}
