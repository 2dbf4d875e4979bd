/*
 * Holds an establishment id and name as Serializable text; only name has a getter, so id is read
 * from the public field.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;

public class Establishments implements Serializable {
    public String id;

    public String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
