/*
 * Page-level hooks for the embedded web player. After each load it saves cookies and injects a
 * script that hides app-promotion elements and taps a guest-viewing or more-options control. In
 * zoomed mode it also asks the page for the video's aspect ratio and hands the answer to
 * AspectRatioCallback. Navigations to non-http schemes are blocked, and a failed main-frame load
 * is replaced by a local offline notice.
 */
package app.car.player;

import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebPageClient extends WebViewClient {
    public final CarPlayerScreen screen;

    public WebPageClient(CarPlayerScreen screen) {
        this.screen = screen;
    }

    @Override public final void onPageFinished(WebView view, String url) {
        // Writing cookies to disk now keeps a login or consent made in the page if the process is
        // killed later.
        CookieManager.getInstance().flush();
        // esconde os banners de app e toca em "assistir como visitante" (ou "mais opções") quando aparecer
        view.evaluateJavascript(
                "(function(){if(window.__carva)return;window.__carva=1;var s=document.createElement('style');(document.head||document.documentElement).appendChild(s);s.textContent='ytm-app-promo-renderer,ytd-mealbar-promo-renderer,a[href*=\"play.google.com\"]{display:none!important}#container{margin-top:0!important;height:100vh!important}';var n=0,t=setInterval(function(){if(++n>90)return clearInterval(t);var el=null,mais=null,all=document.querySelectorAll('yt-formatted-string,span,div');for(var i=0;i<all.length;i++){var e=all[i];if(e.children.length)continue;var x=(e.textContent||'').trim().toLowerCase();if(x=='assistir como visitante'||x=='watch as guest'||x=='ver como convidado')el=e;else if(x=='mais op\u00e7\u00f5es'||x=='more options')mais=e;}var alvo=el||mais;if(!alvo||!alvo.offsetParent)return;var r=alvo.getBoundingClientRect(),o={bubbles:true,cancelable:true,clientX:r.left+r.width/2,clientY:r.top+r.height/2,view:window};['pointerdown','mousedown','pointerup','mouseup','click'].forEach(function(k){alvo.dispatchEvent(k.indexOf('pointer')==0?new PointerEvent(k,o):new MouseEvent(k,o));});},700);})();",
                null);
        if (screen.zoomed) {
            AlwaysVisibleWebView wv = screen.webView;
            if (wv != null) {
                if (!screen.zoomed) {
                    wv.setScaleX(1f);
                    wv.setScaleY(1f);
                } else {
                    // The script returns videoWidth/videoHeight, so 1280×720 gives about 1.78. It
                    // falls back to 16/9 when there is no video element or its size is still
                    // unknown, and the result arrives later in AspectRatioCallback.
                    wv.evaluateJavascript(
                            "(function(){var v=document.querySelector('video');" +
                                    "if(v&&v.videoWidth&&v.videoHeight)return v.videoWidth/v.videoHeight;" +
                                    "return 16/9;})();",
                            new AspectRatioCallback(screen, wv));
                }
            }
        }
    }

    @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true cancels the load, so schemes such as intent: or market: are dropped while
        // http and https load normally. A null URL is left to the WebView.
        return url != null && !url.startsWith("http");
    }

    @Override public final void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
        // Only a main-frame failure swaps the page, so a failed image or script request inside a
        // working page is ignored.
        if (req.isForMainFrame()) {
            view.loadDataWithBaseURL(null,
                    "<html><body style='background:#0B0B0F;color:#FFF;font-family:sans-serif;display:flex;height:100vh;margin:0;align-items:center;justify-content:center;text-align:center;padding:24px;box-sizing:border-box'><div><div style='font-size:28px;font-weight:bold'>Sem internet</div><div style='font-size:18px;margin-top:12px;color:#AAA'>Confira a conex\u00e3o do celular e toque em Menu.</div></div></body></html>",
                    "text/html", "UTF-8", null);
        }
    }
}
