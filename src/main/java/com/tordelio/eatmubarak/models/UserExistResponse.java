/*
 * Holds a reply whose Response carries a status and a Data with fullname, phone and detail texts.
 */
package com.tordelio.eatmubarak.models;

public class UserExistResponse {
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
        public String fullname;

        public String phone;

        /**
         * Independent of the status text. Each of the three fields may be null, since nothing here
         * assigns them.
         */
        public String detail;

        public String getFullname() {
            return fullname;
        }

        public String getPhone() {
            return phone;
        }

        public String getDetail() {
            return detail;
        }
    }
}
