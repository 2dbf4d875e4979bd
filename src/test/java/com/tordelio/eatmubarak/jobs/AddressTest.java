/*
 * Three tests drive the address screens from a logged-in start through the shared screen helper.
 * The first adds an address from a place on the map and swipes it away. The second leaves a field
 * empty. The third picks an address found from the device location while ordering. Each checks
 * form fields, listed rows and, where it matters, the size of Global.ADDRESS_LIST.
 */
package com.tordelio.eatmubarak.jobs;

import com.tordelio.eatmubarak.host.AppTest;
import com.tordelio.eatmubarak.utilities.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The delivery addresses, listed, added through the map (reverse geocoded) and deleted by a swipe. */
public class AddressTest extends AppTest {

    @Test
    public void anAddressPlacedOnTheMapIsSavedListedAndSwipedAway() throws ReflectiveOperationException {
        startLoggedIn();
        screen.tap("btn_drawer").tap("layout_address");
        // The area field starts blank. Tapping it and then btn_add fills both area and street from
        // the chosen place, so the user types only the house number.
        assertEquals("", screen.text("editText_area"));
        screen.tap("editText_area").tap("btn_add");
        assertEquals("Karachi East, Karachi, Sindh", screen.text("editText_area"));
        assertEquals("PECHS", screen.text("editText_street"));
        screen.type("editText_house_num", "House 12").tap("btn_save");
        // The saved row's title joins house and street with a comma ("House 12" + ", " + "PECHS"),
        // and the area goes on the line below.
        assertEquals("House 12, PECHS", screen.shown("text_title"));
        assertEquals("Karachi East, Karachi, Sindh", screen.shown("text_address"));
        // Swiping the row with direction -1 deletes it, which empties the list and brings up the
        // empty message.
        screen.swipe("parent_layout", -1);
        assertEquals(0, Global.ADDRESS_LIST.size());
        assertEquals("No saved addresses.", screen.text("text_error"));
    }

    @Test
    public void anAddressNeedsEveryFieldAndAPlaceOnTheMap() {
        startLoggedIn();
        screen.tap("btn_drawer").tap("layout_address");
        // Area and street are typed but the house number is not, so saving is refused with the
        // empty-field toast.
        screen.type("editText_area", "Tariq Road").type("editText_street", "PECHS").tap("btn_save");
        assertEquals("Field cannot be left empty.", ShadowToast.getTextOfLatestToast());
        // Every field is now filled, but no place was chosen on the map, so saving keeps the form
        // as typed and adds nothing.
        screen.type("editText_house_num", "House 12").tap("btn_save");
        assertEquals("House 12", screen.text("editText_house_num"));
        assertEquals(0, Global.ADDRESS_LIST.size());
    }

    @Test
    public void anAddressFoundByTheDeviceLocationIsPickedForTheOrder() {
        startLoggedIn();
        screen.tap("btn_search").type("text_search", "Burger").tap("layout_order");
        screen.tap("up", 1).tap("layout_cart").tap("btn_select_address").tap("icon_location").settle();
        assertEquals("Karachi East, Karachi, Sindh", screen.text("editText_area"));
        screen.type("editText_house_num", "House 12").tap("btn_save");
        // Tapping the last parent_layout row picks the address just saved. The cart then shows
        // house, street and area joined by commas, and its button reads Change.
        screen.tap("parent_layout", screen.last("parent_layout"));
        assertEquals("House 12, PECHS, Karachi East, Karachi, Sindh", screen.text("text_address"));
        assertEquals("Change", screen.text("btn_select_address"));
    }
}
