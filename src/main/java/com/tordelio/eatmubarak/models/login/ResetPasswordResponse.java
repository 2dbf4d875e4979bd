/*
 * Wraps a reply whose only content is a status string, reached through getResponse and then
 * getStatus.
 */
package com.tordelio.eatmubarak.models.login;

public class ResetPasswordResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public String getStatus() {
            return status;
        }
    }
}
