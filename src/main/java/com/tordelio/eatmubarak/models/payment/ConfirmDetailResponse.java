/*
 * Models a gateway reply about 3-D Secure. A 3-D Secure block can appear at the top level and also
 * inside the nested response object. Its authenticationRedirect can hold a Simple object whose
 * htmlBodyContent carries HTML as one string. Because "3DSecure" and "3DSecureId" are not legal
 * Java identifiers, Gson's @SerializedName binds those keys to the dSecure and dSecureId fields.
 * Reading the HTML goes dSecure, then authenticationRedirect, then simple, then htmlBodyContent,
 * and any of those links may be null.
 */
package com.tordelio.eatmubarak.models.payment;

import com.google.gson.annotations.SerializedName;

public class ConfirmDetailResponse {


    /**
     * Resolves to ConfirmDetailResponse.Response declared below, not AuthorizeResponse.Response.
     * That response nests its own 3DSecure block and a gatewayRecommendation string.
     */
    public Response response;

    @SerializedName("3DSecureId")
    public String dSecureId;

    public String merchant;

    @SerializedName("3DSecure")
    public DSecure dSecure;


    public Response getResponse() {
        return response;
    }

    public String get3DSecureId() {
        return dSecureId;
    }

    public String getMerchant() {
        return merchant;
    }

    public DSecure get3DSecure() {
        return dSecure;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void set3DSecureId(String dSecureId) {
        this.dSecureId = dSecureId;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void set3DSecure(DSecure dSecure) {
        this.dSecure = dSecure;
    }

    @Override
    public String toString() {
        return "ClassPojo [response = " + response + ", 3DSecureId = " + dSecureId + ", merchant = " + merchant + ", 3DSecure = " + dSecure + "]";
    }

    /**
     * An unrelated type to AuthorizeResponse.DSecure despite the same simple name. It carries a
     * summary status, xid, gateway code and the optional redirect.
     */
    public class DSecure {
        public String summaryStatus;

        public String xid;

        public AuthenticationRedirect authenticationRedirect;

        public String gatewayCode;

        public String getSummaryStatus() {
            return summaryStatus;
        }

        public String getXid() {
            return xid;
        }

        public AuthenticationRedirect getAuthenticationRedirect() {
            return authenticationRedirect;
        }

        public String getGatewayCode() {
            return gatewayCode;
        }

        public void setSummaryStatus(String summaryStatus) {
            this.summaryStatus = summaryStatus;
        }

        public void setXid(String xid) {
            this.xid = xid;
        }

        public void setAuthenticationRedirect(AuthenticationRedirect authenticationRedirect) {
            this.authenticationRedirect = authenticationRedirect;
        }

        public void setGatewayCode(String gatewayCode) {
            this.gatewayCode = gatewayCode;
        }

        @Override
        public String toString() {
            return "ClassPojo [summaryStatus = " + summaryStatus + ", xid = " + xid + ", authenticationRedirect = " + authenticationRedirect + "]";
        }
    }

    /**
     * Wraps the HTML body content as one unmodified string. It is reached only through
     * AuthenticationRedirect.simple.
     */
    public class Simple {
        public String htmlBodyContent;

        public String getHtmlBodyContent() {
            return htmlBodyContent;
        }

        public void setHtmlBodyContent(String htmlBodyContent) {
            this.htmlBodyContent = htmlBodyContent;
        }

        @Override
        public String toString() {
            return "ClassPojo [htmlBodyContent = " + htmlBodyContent + "]";
        }
    }

    public class Response {
        @SerializedName("3DSecure")
        public DSecure dSecure;

        public String gatewayRecommendation;

        public DSecure get3DSecure() {
            return dSecure;
        }

        public String getGatewayRecommendation() {
            return gatewayRecommendation;
        }

        public void set3DSecure(DSecure dSecure) {
            this.dSecure = dSecure;
        }

        public void setGatewayRecommendation(String gatewayRecommendation) {
            this.gatewayRecommendation = gatewayRecommendation;
        }

        @Override
        public String toString() {
            return "ClassPojo [3DSecure = " + dSecure + "]";
        }
    }

    /**
     * A single level of wrapping around Simple.
     * getAuthenticationRedirect().getSimple().getHtmlBodyContent() throws NullPointerException if
     * the redirect or simple object is absent.
     */
    public class AuthenticationRedirect {
        public Simple simple;

        public Simple getSimple() {
            return simple;
        }

        public void setSimple(Simple simple) {
            this.simple = simple;
        }

        @Override
        public String toString() {
            return "ClassPojo [simple = " + simple + "]";
        }
    }
}
