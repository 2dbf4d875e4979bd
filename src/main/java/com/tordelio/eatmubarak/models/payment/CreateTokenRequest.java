/*
 * Request body pairing a session id with a source-of-funds type; both nested classes are static,
 * so they can be built on their own and attached with the setters.
 */
package com.tordelio.eatmubarak.models.payment;

public class CreateTokenRequest {
    public Session session;

    public SourceOfFunds sourceOfFunds;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setSourceOfFunds(SourceOfFunds sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

    public static class Session {
        public String id;

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class SourceOfFunds {
        public String type;

        public void setType(String type) {
            this.type = type;
        }
    }
}
