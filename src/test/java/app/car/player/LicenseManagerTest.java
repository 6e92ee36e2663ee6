/*
 * Checks LicenseManager's code format, the trial days read from the code saved under "codigo", the
 * refusal of a code whose signature fails, and the device id format.
 */
package app.car.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    /**
     * 42 characters of letters, digits, _ and -, used as the signature part of every code below.
     */
    private static final String SIG = "AbCdEfGhIjKlMnOpQrStUvWxYz0123456789_-AbCd";
    private final Context context = RuntimeEnvironment.getApplication();

    private void save(String code) {
        // commit writes synchronously, so the LicenseManager calls right after it read the new
        // code.
        LicenseManager.prefs(context).edit().putString("codigo", code).commit();
    }

    private static String dayFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // yyyyMMdd in Locale.US, the date form that follows the T of a trial code.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    @Test public void codePatternTakesValidityAndLongSignatureOnly() {
        assertTrue(LicenseManager.codePattern.matcher("CV1.T20301231." + SIG).matches());
        assertTrue(LicenseManager.codePattern.matcher("CV1.0." + SIG).matches());
        // Nine digits of validity are refused, while T with eight digits and a plain 0 pass.
        assertFalse(LicenseManager.codePattern.matcher("CV1.123456789." + SIG).matches());
        // A 39-character signature is refused, while the full 42 pass.
        assertFalse(LicenseManager.codePattern.matcher("CV1.0." + SIG.substring(0, 39)).matches());
        // '+' lies outside the letters, digits, _ and - that the signature may hold.
        assertFalse(LicenseManager.codePattern.matcher("CV1.0." + SIG.replace('_', '+')).matches());
    }

    @Test public void trialDaysAreCountedFromTheSavedCode() {
        save("CV1.T" + dayFromToday(5) + "." + SIG);
        assertTrue(LicenseManager.isTrial(context));
        assertEquals(5, LicenseManager.daysRemaining(context));
        save("CV1.T" + dayFromToday(-3) + "." + SIG);
        // A trial that ended three days ago counts as 0 days left, not a negative number.
        assertEquals(0, LicenseManager.daysRemaining(context));
    }

    @Test public void paidOrMissingCodeIsNoTrial() {
        save("CV1.20991231." + SIG);
        assertFalse(LicenseManager.isTrial(context));
        // -1 means no trial, both for a paid date and for an empty code.
        assertEquals(-1, LicenseManager.daysRemaining(context));
        save("");
        assertFalse(LicenseManager.isTrial(context));
        assertEquals(-1, LicenseManager.daysRemaining(context));
    }

    @Test public void forgedCodeIsRefused() {
        String forged = "CV1.0." + SIG;
        save(forged);
        // The well-formed code fails the signature check, so it has no expiry and gives neither a
        // license nor activation.
        assertFalse(LicenseManager.verifySignature(context, forged));
        assertNull(LicenseManager.expiryOf(context, forged));
        assertFalse(LicenseManager.hasLicense(context));
        assertFalse(LicenseManager.isActivated(context));
    }

    @Test public void deviceIdIsTwoGroupsOfFourHexDigits() {
        assertTrue(LicenseManager.deviceId(context).matches("[0-9A-F]{4}-[0-9A-F]{4}"));
    }
}
