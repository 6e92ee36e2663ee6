/*
 * The app's task that shows a playback error on the player screen: the item's name and the reason
 * PlayerEventListener worked out, kept on screen until the next message. Kind 11 is the only kind.
 */
package androidx.car.app.utils;

import app.car.player.CallbackHolder;
import app.car.player.CarPlayerScreen;
import app.car.player.ClientInfo;
import app.car.player.SurfaceCallback;

import android.view.View;

public final class b_2 implements Runnable {
    public final CallbackHolder callback;
    public final Object info;
    public final String reason;
    public final int kind;

    public b_2(CallbackHolder callback, Object info, String reason, int kind) {
        this.callback = callback;
        this.info = info;
        this.reason = reason;
        this.kind = kind;
    }

    @Override public final void run() {
        CarPlayerScreen owner = ((SurfaceCallback) callback.value).owner;
        // The failed player is idle with play still asked, which CallbackRunnable 13 (posted right
        // after this task) would show as loading: the spinner is dropped, not only hidden.
        if (owner.loadingBar != null) owner.loadingBar.setVisibility(View.GONE);
        owner.loadingBar = null;
        owner.showToast("Não deu para tocar " + ((ClientInfo) info).name + ": " + reason);
        if (owner.toastView != null) owner.toastView.removeCallbacks(owner.hideToastRunnable);
    }
}
