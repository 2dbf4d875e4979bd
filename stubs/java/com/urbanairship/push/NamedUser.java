// Stand-in for Urban Airship's named user: keeps the id it is given.
package com.urbanairship.push;

public class NamedUser {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
