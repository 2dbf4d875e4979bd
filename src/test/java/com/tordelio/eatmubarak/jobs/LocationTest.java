/*
 * Drives the app through the shared test host to check the located city. It covers the home title
 * and city code after login, and the city and device token the backend stores for the user. It
 * checks that a searched place moves the map camera and becomes the delivery location. It also
 * checks that a place outside the served cities is refused while the map stays open and the city
 * code keeps its value.
 */
package com.tordelio.eatmubarak.jobs;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tordelio.eatmubarak.api.LocationSearchFragment;
import com.tordelio.eatmubarak.host.AppTest;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The current location and city, changing the delivery location on the map screen. */
public class LocationTest extends AppTest {

    /** The map screen, or null where none shows. */
    private LocationSearchFragment mapScreen() {
        // Looks through the fragments of the top activity, which must be a FragmentActivity, and
        // returns the first LocationSearchFragment; tests use a null result to tell that the map
        // has closed.
        return (LocationSearchFragment) ((FragmentActivity) screen.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationSearchFragment).findFirst().orElse(null);
    }

    @Test
    public void homeFindsTheCityOfTheDeviceLocation() {
        startLoggedIn();
        assertEquals("Tariq Road, Karachi", screen.text("main_title"));
        assertEquals(31594, Global.CITY_CODE);
        assertTrue(Utility.getLocationPreferences(screen.top()).contains("Karachi-Android"));
        assertEquals("Fast Food", screen.text("tab_text"));
    }

    @Test
    public void theFoundCityIsReportedToTheServerWithTheDeviceToken() {
        startLoggedIn();
        assertEquals("Tariq Road, Karachi", backend.userField("923001234567", "city"));
        String uid = backend.userField("923001234567", "udid");
        assertTrue(uid != null && !uid.isEmpty());
        // The udid stored for the user must equal the Firebase instance token, so the city report
        // carries the device token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), uid);
    }

    @Test
    public void aPlaceSearchedOnTheMapBecomesTheDeliveryLocation() {
        startLoggedIn();
        screen.tap("layout_location");
        screen.tap("layout_search");
        // Before the search the camera sits at Global.LATITUDE, the device location; picking
        // Clifton Block 5 moves it to 24.8138, and confirming copies that value into
        // Global.LATITUDE.
        assertEquals(Global.LATITUDE, mapScreen().map.getCameraPosition().target.latitude, 1e-9);
        screen.tap("layout_address").type("text_address_api", "clifton");
        assertEquals("Clifton Block 5", screen.text("place_area"));
        screen.tap("place_item_view");
        assertEquals(24.8138, mapScreen().map.getCameraPosition().target.latitude, 1e-9);
        screen.tap("btn_add");
        assertNull(mapScreen());
        assertEquals("Clifton Block 5, Karachi", screen.text("main_title"));
        assertEquals(24.8138, Global.LATITUDE, 1e-9);
    }

    @Test
    public void aPlaceOutsideTheServedCitiesIsRefused() {
        startLoggedIn();
        screen.tap("layout_location");
        screen.tap("layout_address").type("text_address_api", "liberty");
        screen.tap("place_item_view").tap("btn_add");
        assertEquals("Sorry, we are not serving in your area yet.", ShadowToast.getTextOfLatestToast());
        assertNotNull(mapScreen());
        // The refused place leaves the map open and the city code at 31594, the value found at
        // login.
        assertEquals(31594, Global.CITY_CODE);
    }
}
