/*
 * Holds a route reply as a list of Path entries, each with a points string, a distance as a double
 * and a time as a long, read through getters.
 */
package com.tordelio.eatmubarak.models.route;

import java.util.ArrayList;

public class TplRouteResponse {
    public ArrayList<Path> paths;

    public ArrayList<Path> getPaths() {
        return paths;
    }

    /**
     * Inner class, so it needs an enclosing TplRouteResponse instance.
     */
    public class Path {
        public String points;

        public double distance;

        public long time;

        public String getPoints() {
            return points;
        }

        public double getDistance() {
            return distance;
        }

        public long getTime() {
            return time;
        }
    }
}
