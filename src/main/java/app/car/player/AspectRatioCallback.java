/*
 * Receives an aspect-ratio string from the WebView. While that WebView is still the player's
 * current one and zoom is on, it scales the view about its centre so the video fills more of it.
 */
package app.car.player;

import android.webkit.ValueCallback;
import android.webkit.WebView;


public final class AspectRatioCallback implements ValueCallback {
    public final CarPlayerScreen player;
    public final WebView webView;

    public AspectRatioCallback(CarPlayerScreen player, WebView webView) { this.player = player; this.webView = webView; }

    @Override public final void onReceiveValue(Object value) {
        String ratio = (String) value;
        // A result for a replaced WebView, or one arriving after zoom is turned off, is dropped.
        if (player.webView != webView || !player.zoomed) return;
        float videoRatio = 16f/9f;
        // A value that cannot be parsed keeps the 16:9 default.
        try { videoRatio = Float.parseFloat(ratio); } catch (Exception ignored) {}
        float vw = webView.getWidth();
        float vh = webView.getHeight();
        if (vw <= 0 || vh <= 0 || videoRatio <= 0) return;
        float screenRatio = vw / vh;
        // The scale is the larger ratio divided by the smaller, clamped to 1–1.6. For example,
        // video 2.0 on a 1.5 view gives 1.333, while 1.0 on 1.777 is capped at 1.6.
        float scale = videoRatio > screenRatio
            ? videoRatio / screenRatio
            : screenRatio / videoRatio;
        if (scale < 1f) scale = 1f;
        if (scale > 1.6f) scale = 1.6f;
        webView.setPivotX(vw / 2f);
        webView.setPivotY(vh / 2f);
        webView.setScaleX(scale);
        webView.setScaleY(scale);
    }
}
