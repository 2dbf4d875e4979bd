/*
 * Holds a nested reply: at the root a Response, a merchant string, a 3DSecureId and a DSecure,
 * with a second DSecure inside Response. DSecure carries status strings and an
 * AuthenticationRedirect whose Simple child holds htmlBodyContent, so the deepest value is reached
 * by response.dSecure.authenticationRedirect.simple.htmlBodyContent or the same path from the root
 * dSecure. All nested classes are inner, not static.
 */
package com.tordelio.eatmubarak.models.payment;

import com.google.gson.annotations.SerializedName;

public class ProcessResultResponse {

    public Response response;

    /**
     * The key begins with a digit, which no Java field name can, so SerializedName maps it onto
     * dSecureId.
     */
    @SerializedName("3DSecureId")
	public String dSecureId;

	public String merchant;

    /**
     * This field and Response.dSecure both use the key 3DSecure at different levels, so a reply
     * may fill either one, both or neither, and readers must pick the level they expect.
     */
    @SerializedName("3DSecure")
	public DSecure dSecure;

	public DSecure get3DSecure ()
	{
		return dSecure;
	}

	public String get3DSecureId ()
	{
		return dSecureId;
	}

	public String getMerchant ()
	{
		return merchant;
	}

	public Response getResponse ()
	{
		return response;
	}

	public void set3DSecure (DSecure dSecure)
	{
		this.dSecure = dSecure;
	}

	public void set3DSecureId (String dSecureId)
	{
		this.dSecureId = dSecureId;
	}

	public void setMerchant (String merchant)
	{
		this.merchant = merchant;
	}

	public void setResponse (Response response)
	{
		this.response = response;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [response = "+response+", 3DSecureId = "+dSecureId+", merchant = "+merchant+", 3DSecure = "+dSecure+"]";
	}

	/**
	 * Simple wraps one string, htmlBodyContent, kept as given with no parsing.
	 */
	public class Simple
	{
		public String htmlBodyContent;

		public String getHtmlBodyContent ()
		{
			return htmlBodyContent;
		}

		public void setHtmlBodyContent (String htmlBodyContent)
		{
			this.htmlBodyContent = htmlBodyContent;
		}

		@Override
		public String toString()
		{
			return "ClassPojo [htmlBodyContent = "+htmlBodyContent+"]";
		}
	}

	public class AuthenticationRedirect
	{
		public Simple simple;

		public Simple getSimple ()
		{
			return simple;
		}

		public void setSimple (Simple simple)
		{
			this.simple = simple;
		}

		@Override
		public String toString()
		{
			return "ClassPojo [simple = "+simple+"]";
		}
	}

	/**
	 * Every DSecure value is a String; no status is parsed or checked here.
	 */
	public class DSecure
	{
		public String summaryStatus;

		public String acsEci;

		public String xid;

		public String authenticationToken;

		public AuthenticationRedirect authenticationRedirect;

		public String paResStatus;

		public String gatewayCode;

		public String getAcsEci ()
		{
			return acsEci;
		}

		public AuthenticationRedirect getAuthenticationRedirect ()
		{
			return authenticationRedirect;
		}

		public void setAcsEci (String acsEci)
		{
			this.acsEci = acsEci;
		}

		public String getAuthenticationToken() {
			return authenticationToken;
		}

		public String getGatewayCode() {
			return gatewayCode;
		}

		public String getPaResStatus() {
			return paResStatus;
		}

		public void setAuthenticationRedirect (AuthenticationRedirect authenticationRedirect)
		{
			this.authenticationRedirect = authenticationRedirect;
		}

		public void setAuthenticationToken(String authenticationToken) {
			this.authenticationToken = authenticationToken;
		}

		public void setGatewayCode(String gatewayCode) {
			this.gatewayCode = gatewayCode;
		}

		public void setPaResStatus(String paResStatus) {
			this.paResStatus = paResStatus;
		}

		public String getSummaryStatus ()
		{
			return summaryStatus;
		}

		public void setSummaryStatus (String summaryStatus)
		{
			this.summaryStatus = summaryStatus;
		}

		public String getXid ()
		{
			return xid;
		}

		public void setXid (String xid)
		{
			this.xid = xid;
		}

		@Override
		public String toString()
		{
			// Prints five fields; paResStatus and gatewayCode do not appear.
			return "ClassPojo [summaryStatus = "+summaryStatus+", acsEci = "+acsEci+", xid = "+xid+", authenticationToken = "+authenticationToken+", authenticationRedirect = "+authenticationRedirect+"]";
		}
	}

	public class Response
	{
		/**
		 * gatewayRecommendation is kept as a raw string; nothing here maps it to an action.
		 */
		public String gatewayRecommendation;

		@SerializedName("3DSecure")
		public DSecure dSecure;

		public DSecure get3DSecure ()
		{
			return dSecure;
		}

		public void set3DSecure (DSecure dSecure)
		{
			this.dSecure = dSecure;
		}

		public String getGatewayRecommendation ()
		{
			return gatewayRecommendation;
		}

		public void setGatewayRecommendation (String gatewayRecommendation)
		{
			this.gatewayRecommendation = gatewayRecommendation;
		}

		@Override
		public String toString()
		{
			// Prints only the nested DSecure; gatewayRecommendation is left out.
			return "ClassPojo [3DSecure = "+dSecure+"]";
		}
	}

}
