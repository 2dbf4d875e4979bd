/*
 * Holds a reply whose Response carries status and msg texts and a Data with area_name and cityId.
 * Every field starts null and only changes by direct assignment, since there are no setters.
 */
package com.tordelio.eatmubarak.models;

public class CityResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public String msg;

        public Data data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public Data getData() {
            return data;
        }
    }

    public class Data {
        public String area_name;

        /**
         * cityId is camel case while area_name uses underscores, and each getter copies its
         * field's spelling exactly.
         */
        public String cityId;

        public String getArea_name() {
            return area_name;
        }

        public String getCityId() {
            return cityId;
        }
    }
}
