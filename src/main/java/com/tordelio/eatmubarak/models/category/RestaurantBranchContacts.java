/*
 * Holds one branch contact as a single Serializable text field with a getter and setter.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;

public class RestaurantBranchContacts implements Serializable {
    public String contact;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
