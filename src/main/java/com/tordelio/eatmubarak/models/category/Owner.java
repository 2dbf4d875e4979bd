/*
 * Holds an owner's id, name and type as Serializable text, set through setters and read from the
 * public fields, since none has a getter.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;

public class Owner implements Serializable {
    public String id;

    public String name;

    public String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
