/*
 * Holds a reply whose Response carries a status and a list of RestaurantBranchGeofence entries,
 * the same element type RestaurantBranches keeps for each branch.
 */
package com.tordelio.eatmubarak.models.category;

import java.util.ArrayList;

public class BranchGeofenceResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public ArrayList<RestaurantBranchGeofence> data;

        public String getStatus() {
            return status;
        }

        public ArrayList<RestaurantBranchGeofence> getData() {
            return data;
        }
    }
}
