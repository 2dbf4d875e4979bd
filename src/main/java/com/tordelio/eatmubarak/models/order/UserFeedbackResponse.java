/*
 * Wraps a feedback reply whose only content is a status string inside a nested response object.
 */
package com.tordelio.eatmubarak.models.order;

public class UserFeedbackResponse {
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
