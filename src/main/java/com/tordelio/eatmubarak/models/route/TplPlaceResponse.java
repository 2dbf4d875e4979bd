/*
 * Describes one place: its coordinates, an optional distance, a name, and the parent, parent1 to
 * parent3 and compound_address_parents strings.
 */
package com.tordelio.eatmubarak.models.route;

public class TplPlaceResponse {
    /**
     * Primitive doubles, so an unset lat or lng reads as 0.0, not null.
     */
    public double lat;

    public double lng;

    /**
     * Boxed Double, so it can be null until setDistance, the only setter here, assigns it.
     */
    public Double distance;

    public String name;

    public String parent;

    public String parent1;

    public String parent2;

    public String parent3;

    public String compound_address_parents;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }

    public String getParent1() {
        return parent1;
    }

    public String getParent2() {
        return parent2;
    }

    public String getParent3() {
        return parent3;
    }

    public String getCompound_address_parents() {
        return compound_address_parents;
    }
}
