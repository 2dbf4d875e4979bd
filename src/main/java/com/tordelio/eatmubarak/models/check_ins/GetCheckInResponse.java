package com.tordelio.eatmubarak.models.check_ins;

public class GetCheckInResponse<T> {
    public Response<T> response;

    public Response<T> getResponse() {
        return response;
    }

    /**
     * Static and generic itself, so that Gson fills data as the T that the service names (a Gson tree, not maps).
     */
    public static class Response<T> {
        public String status;

        public T data;

        public String getStatus() {
            return status;
        }

        public T getData() {
            return data;
        }
    }
}
