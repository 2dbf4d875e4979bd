/*
 * Describes one selectable sub-option with id, name, price, taxPrice and a linked_suboption
 * reference, all as text. It is Serializable so it can be written out inside a DishOptions list.
 * With no serialVersionUID declared, the JVM computes one from the class shape, so changing its
 * fields makes earlier serialized copies unreadable.
 */
package com.tordelio.eatmubarak.models.order;

import java.io.Serializable;

public class DishSubOptions implements Serializable {
    public String id;

    public String name;

    public String price;

    public String taxPrice;

    public String linked_suboption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(String taxPrice) {
        this.taxPrice = taxPrice;
    }

    public String getLinked_suboption() {
        return linked_suboption;
    }

    public void setLinked_suboption(String linked_suboption) {
        this.linked_suboption = linked_suboption;
    }
}
