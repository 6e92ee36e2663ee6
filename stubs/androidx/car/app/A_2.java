/* Stand-in for the car app library's car app service: the Android service the head unit binds to,
   which creates the app's session and shows its first screen. */
package androidx.car.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class A_2 extends Service {

    /** The session started by startSession, null before. */
    public Session session;

    /** The app overrides this to create its session. */
    public Session onCreateSession() {
        throw new UnsupportedOperationException("The car app service must create a session");
    }

    /** Host side: creates the session with a car context around this service and pushes its first screen. */
    public Session startSession() {
        Session s = onCreateSession();
        s.carContext = new q_2(this);
        s.carContext.screenManager.a(s.onCreateScreen(new Intent()));
        session = s;
        return s;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
