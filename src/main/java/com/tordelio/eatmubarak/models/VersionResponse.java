/*
 * Holds a reply whose Response carries a status and a Data with version, forceUpdate, title and
 * descr texts.
 */
package com.tordelio.eatmubarak.models;

public class VersionResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public Data data;

        public String getStatus() {
            return status;
        }

        public Data getData() {
            return data;
        }
    }

    public class Data {
        /**
         * Kept as text. Comparing versions as Strings puts "10" before "9", so split on dots and
         * parse each part before comparing.
         */
        public String version;

        /**
         * A String, not a boolean: Boolean.parseBoolean returns true only for "true", ignoring
         * case, so "1" or "yes" read as false.
         */
        public String forceUpdate;

        public String title;

        public String descr;

        public String getVersion() {
            return version;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public String getTitle() {
            return title;
        }

        public String getDescr() {
            return descr;
        }
    }
}
