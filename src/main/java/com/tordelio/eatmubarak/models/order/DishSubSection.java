/*
 * Groups a list of Dishes under the field dishs, with a plain getter and setter.
 */
package com.tordelio.eatmubarak.models.order;

import java.util.ArrayList;

public class DishSubSection {
    public ArrayList<Dishes> dishs;

    public ArrayList<Dishes> getDishs() {
        return dishs;
    }

    public void setDishs(ArrayList<Dishes> dishs) {
        this.dishs = dishs;
    }
}
