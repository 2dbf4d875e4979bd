/*
 * Holds a list of reviews plus a status. Each review has an id, a Branch carrying only its id, a
 * Restaurant with name and logo, overall, text, dated and a Media list, all as strings read
 * through getters.
 */
package com.tordelio.eatmubarak.models.review;

import java.util.ArrayList;

public class UserReviewResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public ArrayList<Data> data;

        public String getStatus() {
            return status;
        }

        public ArrayList<Data> getData() {
            return data;
        }
    }

    public class Data {
        public String id;

        public Branch branch;

        public Restaurant restaurant;

        public String overall;

        public String text;

        public String dated;

        /**
         * Elements are UserReviewResponse.Media, a subclass of BranchReviewResponse.Media that
         * adds nothing, so code written for branch-review media accepts these too.
         */
        public ArrayList<Media> media;

        public String getId() {
            return id;
        }

        public Branch getBranch() {
            return branch;
        }

        public Restaurant getRestaurant() {
            return restaurant;
        }

        public String getOverall() {
            return overall;
        }

        public String getText() {
            return text;
        }

        public String getDated() {
            return dated;
        }

        public ArrayList<Media> getMedia() {
            return media;
        }
    }

    /**
     * Branch and Restaurant are inner classes and need an enclosing UserReviewResponse instance.
     */
    public class Branch {
        public String id;

        public String getId() {
            return id;
        }
    }

    public class Restaurant {
        public String name;

        public String logo;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * The same media item as in a branch review.
     */
    public static class Media extends BranchReviewResponse.Media {
    }
}
