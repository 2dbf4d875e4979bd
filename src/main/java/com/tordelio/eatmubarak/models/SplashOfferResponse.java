/*
 * Holds a reply whose Response carries a status and a list of Data entries, each pairing an id
 * with an image_url and an open_url.
 */
package com.tordelio.eatmubarak.models;

import java.util.ArrayList;

public class SplashOfferResponse {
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

        /**
         * Both URLs are plain Strings that nothing here checks, so a caller opening one must
         * handle null or a malformed value.
         */
        public String open_url;

        public String image_url;

        public String getId() {
            return id;
        }

        public String getOpen_url() {
            return open_url;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
