/*
 * Binds a reply listing dispute reasons: a status plus a list of entries, each with an id, a
 * reason text and a markOrderDeliver value.
 */
package com.tordelio.eatmubarak.models.order;

import java.util.ArrayList;

public class DisputeReasonResponse {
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

        public String reason;

        /**
         * Kept as text like every other field here, so readers must compare or parse it
         * themselves.
         */
        public String markOrderDeliver;

        public String getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }

        public String getMarkOrderDeliver() {
            return markOrderDeliver;
        }
    }
}
