/*
 * Reply holding a status and a data value that is a plain string, not an object; Response is an
 * inner class needing an enclosing instance.
 */
package com.tordelio.eatmubarak.models.wallet;

public class WalletSharingResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public String data;

        public String getStatus() {
            return status;
        }

        public String getData() {
            return data;
        }
    }
}
