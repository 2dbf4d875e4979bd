/*
 * Holds a branch's reviews as a status and a list of Data, each with the reviewer User (fullname,
 * image_url), text, overall, dated and a list of Media (type, imageurl, thumburl). All values are
 * strings, read through getters only.
 */
package com.tordelio.eatmubarak.models.review;

import java.util.ArrayList;

public class BranchReviewResponse {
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

    /**
     * Data and User are inner classes, so each needs an enclosing BranchReviewResponse instance.
     */
    public class Data {
        public User user;

        public String text;

        public String overall;

        public String dated;

        public ArrayList<Media> media;

        public User getUser() {
            return user;
        }

        public String getText() {
            return text;
        }

        public String getOverall() {
            return overall;
        }

        public String getDated() {
            return dated;
        }

        public ArrayList<Media> getMedia() {
            return media;
        }
    }

    public class User {
        public String fullname;

        public String image_url;

        public String getFullname() {
            return fullname;
        }

        public String getImage_url() {
            return image_url;
        }
    }

    /**
     * Media alone is static, which lets UserReviewResponse.Media extend it without an enclosing
     * instance.
     */
    public static class Media {
        public String type;

        public String imageurl;

        public String thumburl;

        public String getType() {
            return type;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getThumburl() {
            return thumburl;
        }
    }
}
