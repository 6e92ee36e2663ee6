/* Stand-in for the car app library's remote utilities: dispatches a call to the host. */
package androidx.car.app.utils;

import androidx.car.app.g_2;

public final class j_2 {

    /** callName names the call for the caller's logs; the call carries its own name. */
    public static void d(String callName, g_2 call) {
        call.host.receive(call.name, call.arg);
    }
}
