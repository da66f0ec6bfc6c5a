/*
 * Unit checks run under Robolectric for small rules: which roles enable data and pricing, the
 * mid-price fallback, the toast text chosen for each kind of error, how the device id is derived,
 * and capitalisation.
 */
package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.welmerio.util.DeviceInfo;
import com.welmerio.util.TextUtils;
import com.jalbevex.etmanalytics.api.LiveMarketItem;
import com.jalbevex.etmanalytics.net.Roles;

import java.io.IOException;
import java.math.BigInteger;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rolesGrantDataToAllButUsersAndPricingToThreeRoles() {
        // Index i holds the expected flag for role number i. The arrays have six entries, so the
        // loop relies on ROLE_USER_DATA_PRICING being at most 5.
        boolean[] data = {false, true, true, true, false, true};
        boolean[] pricing = {false, true, true, false, false, true};
        for (int role = 0; role <= Roles.ROLE_USER_DATA_PRICING; role++) {
            assertEquals("data " + role, data[role], Roles.isDataEnabled(role));
            assertEquals("pricing " + role, pricing[role], Roles.isPricingEnabled(role));
        }
    }

    @Test
    public void theMidFallsBackToTheBidAskAverage() {
        LiveMarketItem item = new LiveMarketItem("USD/ZAR");
        item.Bid = 10.0;
        item.Ask = 10.2;
        // With Mid unset, getMid returns (10.0 + 10.2) / 2 = 10.1; once Mid is 9.5 it is returned
        // directly. The 1e-9 delta absorbs floating-point rounding.
        assertEquals(10.1, item.getMid(), 1e-9);
        item.Mid = 9.5;
        assertEquals(9.5, item.getMid(), 1e-9);
    }

    private static String toastFor(Context context, Throwable error) {
        // Clearing first makes the latest toast this call's, so the null check at the end cannot
        // see an earlier toast.
        ShadowToast.reset();
        Errors.handleException(context, error, true);
        // The toast is shown through the main looper, so that looper is idled before reading.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void errorsAreToldApartByKind() {
        // UnknownHostException is an IOException, yet it gets its own DNS message, separate from
        // the generic network one.
        assertEquals("Please check your internet connection, or DNS settings.", toastFor(context, new UnknownHostException("api")));
        assertEquals("Network error - please check your internet connection and try again.", toastFor(context, new IOException("reset")));
        assertEquals("Unknown error. boom", toastFor(context, new IllegalStateException("boom")));
        // With a null context no toast is shown.
        assertNull(toastFor(null, new IOException("reset")));
    }

    @Test
    public void theDeviceIdIsTheSha256OfItsPartsAndStable() throws Exception {
        // The parts are "app", two empty fields, the capitalised manufacturer and the model,
        // joined by "|".
        String parts = "app|||" + TextUtils.capitalize(Build.MANUFACTURER) + "|" + DeviceInfo.getModel();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(parts.getBytes(StandardCharsets.UTF_8));
        // %064x left-pads with zeros, because BigInteger drops the digest's leading zero bytes.
        String expected = String.format("%064x", new BigInteger(1, digest));
        assertEquals(expected, DeviceInfo.getDeviceUuid(context, "app"));
        assertEquals(expected, DeviceInfo.getDeviceUuid(context, "app"));
    }

    @Test
    public void capitalizeChangesOnlyTheFirstLetter() {
        assertEquals("Samsung galaxy", TextUtils.capitalize("samsung galaxy"));
        // Empty and null inputs come back unchanged.
        assertEquals("", TextUtils.capitalize(""));
        assertNull(TextUtils.capitalize(null));
    }
}
