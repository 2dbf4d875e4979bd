/*
 * Describes one option group on a dish: its id, name, flags and select-count limits, plus the
 * sub-options a user can choose within it. Every scalar value is plain text, including the counts
 * and flags, so callers must parse them before comparing. It is Serializable, and its list holds
 * DishSubOptions, which is Serializable too, so a whole group can be written out as one object
 * graph.
 */
package com.tordelio.eatmubarak.models.order;

import java.io.Serializable;
import java.util.ArrayList;

public class DishOptions implements Serializable {
    public String id;

    public String name;

    public String linked_option;

    public String required;

    public String multiselect;

    /**
     * The upper select count is held as text, and nothing here checks it against
     * min_multi_select_count or against the size of dishSubOptions.
     */
    public String max_multi_select_count;

    public String min_multi_select_count;

    public ArrayList<DishSubOptions> dishSubOptions;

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

    public String getLinked_option() {
        return linked_option;
    }

    public void setLinked_option(String linked_option) {
        this.linked_option = linked_option;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getMultiselect() {
        return multiselect;
    }

    public void setMultiselect(String multiselect) {
        this.multiselect = multiselect;
    }

    public String getMax_multi_select_count() {
        return max_multi_select_count;
    }

    public void setMax_multi_select_count(String max_multi_select_count) {
        this.max_multi_select_count = max_multi_select_count;
    }

    public String getMin_multi_select_count() {
        return min_multi_select_count;
    }

    public void setMin_multi_select_count(String min_multi_select_count) {
        this.min_multi_select_count = min_multi_select_count;
    }

    public ArrayList<DishSubOptions> getDishSubOptions() {
        return dishSubOptions;
    }

    public void setDishSubOptions(ArrayList<DishSubOptions> dishSubOptions) {
        this.dishSubOptions = dishSubOptions;
    }
}
