/*
 * The head unit's part, for a run without a car: starts CarVa's car service and its session, hands
 * the first screen a 1280x720 surface, then sends a click on a template action, a tap, a scroll and
 * the back key, and prints after each what the car shows: the template and, for the surface, the
 * mode and what it draws (surface pixels cannot be read back here, so that state is printed).
 * Surefire's default patterns skip it; run it with: mvn test -Dtest=CarHostExample
 */
package app.car.player;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import androidx.car.app.SurfaceContainer;
import androidx.car.app.q_2;
import androidx.car.app.t_2;
import androidx.car.app.model.Action;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.Y_2;
import androidx.car.app.navigation.model.NavigationTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarHostExample {
    private q_2 ctx;
    private t_2 host;

    @Test public void drive() throws Exception {
        ctx = Robolectric.buildService(CarAppStub.class).create().get().startSession().getCarContext();
        host = ctx.appManager.c;
        show("start");
        Surface surface = new Surface(new SurfaceTexture(0));
        host.setSurface(new SurfaceContainer(surface, 1280, 720, 160));
        host.setVisibleArea(new Rect(0, 0, 1280, 720));
        shadowOf(Looper.getMainLooper()).idle();
        show("surface 1280x720, 160 dpi, visible area (0, 0, 1280, 720)");

        Action first = actions(host.lastTemplate).get(0);
        int shown = host.templateCount;
        host.click(first);
        // The action may start work off the main thread: wait for the car's next template.
        for (int n = 0; n < 600 && host.templateCount == shown; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show("click on the action " + name(first));
        host.tap(640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        show("tap at (640, 360)");
        host.scroll(0, 200);
        shadowOf(Looper.getMainLooper()).idle();
        show("scroll by (0, 200)");
        host.back();
        shadowOf(Looper.getMainLooper()).idle();
        show("back key");
        host.destroySurface();
        surface.release();
    }

    private static List<Action> actions(Y_2 t) {
        return t instanceof MessageTemplate ? ((MessageTemplate) t).getActions()
                : ((NavigationTemplate) t).getActionStrip().getActions();
    }

    private String name(Action a) {
        return a.getTitle() != null ? "\"" + a.getTitle() + "\"" : ctx.getResources().getResourceEntryName(a.getIcon().getIcon().e);
    }

    private void show(String event) {
        System.out.println("== " + event + " (templates shown so far: " + host.templateCount + ")");
        Y_2 t = host.lastTemplate;
        String top = ctx.screenManager.top().getClass().getSimpleName();
        if (t instanceof MessageTemplate) {
            MessageTemplate m = (MessageTemplate) t;
            System.out.println(top + ": message template \"" + m.getTitle() + "\"\n  " + m.getMessage().toString().replace("\n", "\n  "));
        } else if (t instanceof SearchTemplate) {
            System.out.println(top + ": search template \"" + ((SearchTemplate) t).getSearchHint() + "\"");
        } else {
            System.out.println(top + ": navigation template");
        }
        if (!(t instanceof SearchTemplate)) {
            StringBuilder names = new StringBuilder();
            for (Action a : actions(t)) names.append(' ').append(name(a));
            System.out.println("  actions:" + names);
        }
        CarPlayerScreen s = (CarPlayerScreen) host.surfaceListener;
        switch (s.screenMode) {
            case 1:
                System.out.println("surface: home menu, tiles drawn: " + ((List<?>) s.menuState.items).size()
                        + (LicenseManager.hasLicense(ctx) ? "" : " (no licence)"));
                break;
            case 2:
                System.out.println("surface: list \"" + s.listState.text + "\", rows " + s.listState.lines);
                break;
            case 3:
                System.out.println("surface: web page " + (s.webView != null ? s.webView.getUrl() : s.pendingUrl));
                break;
            default:
                System.out.println("surface: playing " + (s.currentItem != null ? s.currentItem.name : "nothing"));
        }
    }
}
