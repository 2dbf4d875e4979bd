/*
 * Holds a category's id, name and iconURL as Serializable text, settable through methods but read
 * only from the public fields.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;

public class Categories implements Serializable {
    public String id;

    public String name;

    public String iconURL;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }
}
