package com.tordelio.eatmubarak.models.check_ins;

public class GetCheckInResponse<T> {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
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
