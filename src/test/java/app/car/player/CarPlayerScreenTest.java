/*
 * Checks that CarPlayerScreen.formatTime turns milliseconds into a clock string that has an hours
 * field only from one hour up.
 */
package app.car.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarPlayerScreenTest {
    @Test public void formatTimeShowsHoursOnlyWhenPresent() {
        assertEquals("1:02:05", CarPlayerScreen.formatTime(3725000));
        // 65999 ms shows as 1:05, so the leftover 999 ms are dropped, not rounded up.
        assertEquals("1:05", CarPlayerScreen.formatTime(65999));
        assertEquals("0:00", CarPlayerScreen.formatTime(0));
    }
}
