// Stand-in for Urban Airship (UAirship): there is no push service here; it keeps the named user and the
// location settings that the app gives it.
package com.urbanairship;

import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.NamedUser;

public class UAirship {
    private static final UAirship shared = new UAirship();
    private final UALocationManager locationManager = new UALocationManager();
    private final NamedUser namedUser = new NamedUser();

    public static UAirship shared() {
        return shared;
    }

    public UALocationManager getLocationManager() {
        return locationManager;
    }

    public NamedUser getNamedUser() {
        return namedUser;
    }
}
