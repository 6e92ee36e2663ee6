/*
 * Wraps one arbitrary object; SurfaceCallback uses it to pass itself to VideoPlayer, and
 * CarPlayerScreen's search template passes the screen, whose search text it answers.
 */
package app.car.player;

import android.net.Uri;

import java.util.ArrayList;

public final class CallbackHolder implements androidx.car.app.model.S_2 {

    public final Object value;

    public CallbackHolder(Object value) {
        this.value = value;
    }

    /**
     * Ends the search. In the list the text filters the open folder by name, case aside, and the
     * matches are shown as a list of their own over the folder, titled with the result count, so
     * back returns to the folder unchanged; in any other mode YouTube's results for the text open
     * in web mode.
     */
    @Override
    public void onSearchSubmitted(String text) {
        CarPlayerScreen screen = (CarPlayerScreen) value;
        screen.searchMode = false;
        if (screen.screenMode == 2) {
            NamedList folder = (NamedList) screen.navStack.peek();
            String wanted = text.toLowerCase();
            ArrayList found = new ArrayList();
            for (Object o : folder.items) {
                if (((ClientInfo) o).name.toLowerCase().contains(wanted)) found.add(o);
            }
            NamedList result = new NamedList(folder.key, (ArrayList) folder.items);
            result.label = text;
            result.visibleItems = found;
            screen.navStack.push(result);
            screen.showCurrentList();
        } else {
            screen.loadUrl("https://www.youtube.com/tv#/search?q=" + Uri.encode(text));
        }
        // The host swaps the search template for the screen's own.
        screen.scheduleDraw();
    }
}
