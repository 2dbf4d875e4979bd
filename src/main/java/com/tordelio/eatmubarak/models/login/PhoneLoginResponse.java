/*
 * Holds a reply as a nested response object whose status and msg strings are read back through
 * plain getters.
 */
package com.tordelio.eatmubarak.models.login;

public class PhoneLoginResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public String msg;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
