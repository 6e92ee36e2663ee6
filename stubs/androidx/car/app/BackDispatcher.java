/* Stand-in for the car app library's back dispatcher: screens register their back callbacks here,
   and the host's back key reaches the newest callback of the top screen, or pops the screen. */
package androidx.car.app;

import app.car.player.ListenerRegistry;

import java.util.ArrayList;

public final class BackDispatcher {

    public static final class Entry {
        public final y_2 owner;
        public final ListenerRegistry callback;
        Entry(y_2 owner, ListenerRegistry callback) { this.owner = owner; this.callback = callback; }
    }

    public final q_2 carContext;
    public final ArrayList<Entry> entries = new ArrayList<>();

    public BackDispatcher(q_2 carContext) { this.carContext = carContext; }

    public void a(y_2 owner, ListenerRegistry callback) {
        entries.add(new Entry(owner, callback));
    }

    /** Host side: the car's back key. */
    public void onBackPressed() {
        y_2 top = carContext.screenManager.top();
        for (int n = entries.size() - 1; n >= 0; n--) {
            Entry e = entries.get(n);
            if (e.owner == top) {
                e.callback.handleOnBackPressed();
                return;
            }
        }
        carContext.screenManager.pop();
    }
}
