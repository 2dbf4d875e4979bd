/*
 * Models a session-creation reply: an overall result string, the merchant string and a Session
 * holding id, version and updateStatus. All values are raw strings with no checking. The outer
 * toString embeds the session's toString, which prints "null" when no session was present.
 */
package com.tordelio.eatmubarak.models.payment;

public class CreateSessionResponse {

    public String result;

    public Session session;

    public String merchant;

    public String getResult() {
        return result;
    }

    public Session getSession() {
        return session;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    @Override
    public String toString() {
        return "ClassPojo [result = " + result + ", session = " + session + ", merchant = " + merchant + "]";
    }

    /**
     * A non-static inner class, so creating one outside a deserializer needs an enclosing
     * instance. getSession().getId() throws NullPointerException when the reply had no session
     * object.
     */
    public class Session {
        public String updateStatus;

        public String id;

        public String version;

        public String getUpdateStatus() {
            return updateStatus;
        }

        public String getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public void setUpdateStatus(String updateStatus) {
            this.updateStatus = updateStatus;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "ClassPojo [id = " + id + ", updateStatus = " + updateStatus + ", version = " + version + "]";
        }
    }
}
