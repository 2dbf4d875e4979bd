/*
 * Mutable data holder for a nested reply: the top-level object carries strings such as token,
 * status and result plus three child objects, and sourceOfFunds in turn reaches a Card through
 * Provided. Every field is public and also has a plain getter and setter, so reading or writing
 * either way has the same effect. None of the classes validates or copies anything; each toString
 * only concatenates its fields, printing nested objects through their own toString and unset ones
 * as null. The nested classes are inner, not static, so each belongs to an enclosing
 * CreateTokenResponse instance.
 */
package com.tordelio.eatmubarak.models.payment;

public class CreateTokenResponse {


    public String repositoryId;
    /**
     * Holds only gatewayCode; inside this file Response names the inner class below, not the
     * Response classes nested in other files of the package that share the simple name.
     */
    public Response response;
    public String result;
    /**
     * Card details sit at sourceOfFunds.provided.card; any link in that chain is null until set,
     * so code walking it should check each step.
     */
    public SourceOfFunds sourceOfFunds;
    public String status;
    public String token;
    /**
     * Usage keeps lastUpdated, lastUpdatedBy and lastUsed as raw strings; no date parsing happens
     * here.
     */
    public Usage usage;
    public String verificationStrategy;

    public String getRepositoryId() {
        return repositoryId;
    }

    public Response getResponse() {
        return response;
    }

    public String getResult() {
        return result;
    }

    public SourceOfFunds getSourceOfFunds() {
        return sourceOfFunds;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public Usage getUsage() {
        return usage;
    }

    public String getVerificationStrategy() {
        return verificationStrategy;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSourceOfFunds(SourceOfFunds sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public void setVerificationStrategy(String verificationStrategy) {
        this.verificationStrategy = verificationStrategy;
    }

    @Override
    public String toString() {
        // All eight fields appear, in an order different from their declaration; a null child
        // prints as the word null rather than throwing, because string concatenation accepts null.
        return "ClassPojo [response = " + response + ", result = " + result + ", verificationStrategy = " + verificationStrategy + ", sourceOfFunds = " + sourceOfFunds + ", token = " + token + ", status = " + status + ", usage = " + usage + ", repositoryId = " + repositoryId + "]";
    }
    /**
     * As an inner class, Provided must be created outside an instance as outer.new Provided(); the
     * same holds for SourceOfFunds, Usage, Response and Card.
     */
    public class Provided {
        public Card card;

        public Card getCard() {
            return card;
        }

        public void setCard(Card card) {
            this.card = card;
        }

        @Override
        public String toString() {
            return "ClassPojo [card = " + card + "]";
        }
    }

    /**
     * type is a free string beside provided; nothing here ties the value of type to whether
     * provided is filled.
     */
    public class SourceOfFunds
    {
        public Provided provided;

        public String type;

        public Provided getProvided ()
        {
            return provided;
        }

        public String getType ()
        {
            return type;
        }

        public void setProvided (Provided provided)
        {
            this.provided = provided;
        }

        public void setType (String type)
        {
            this.type = type;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [provided = "+provided+", type = "+type+"]";
        }
    }

    public class Usage {
        public String lastUpdated;

        public String lastUpdatedBy;

        public String lastUsed;

        public String getLastUpdated() {
            return lastUpdated;
        }

        public String getLastUpdatedBy() {
            return lastUpdatedBy;
        }

        public String getLastUsed() {
            return lastUsed;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public void setLastUpdatedBy(String lastUpdatedBy) {
            this.lastUpdatedBy = lastUpdatedBy;
        }

        public void setLastUsed(String lastUsed) {
            this.lastUsed = lastUsed;
        }

        @Override
        public String toString() {
            return "ClassPojo [lastUpdatedBy = " + lastUpdatedBy + ", lastUpdated = " + lastUpdated + ", lastUsed = " + lastUsed + "]";
        }
    }

    public class Response
    {
        public String gatewayCode;

        public String getGatewayCode ()
        {
            return gatewayCode;
        }

        public void setGatewayCode (String gatewayCode)
        {
            this.gatewayCode = gatewayCode;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [gatewayCode = "+gatewayCode+"]";
        }
    }

    /**
     * Every card attribute, number and expiry included, is a String, so expiry is not split into
     * month and year as in the Expiry class of PayerDataRequest.
     */
    public class Card
    {
        public String fundingMethod;

        public String scheme;

        public String issuer;

        public String brand;

        public String number;

        public String expiry;

        public String getFundingMethod ()
        {
            return fundingMethod;
        }

        public String getScheme ()
        {
            return scheme;
        }

        public String getIssuer ()
        {
            return issuer;
        }

        public String getBrand ()
        {
            return brand;
        }

        public String getNumber ()
        {
            return number;
        }

        public String getExpiry ()
        {
            return expiry;
        }

        public void setFundingMethod (String fundingMethod)
        {
            this.fundingMethod = fundingMethod;
        }

        public void setScheme (String scheme)
        {
            this.scheme = scheme;
        }

        public void setIssuer (String issuer)
        {
            this.issuer = issuer;
        }

        public void setBrand (String brand)
        {
            this.brand = brand;
        }

        public void setNumber (String number)
        {
            this.number = number;
        }

        public void setExpiry (String expiry)
        {
            this.expiry = expiry;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [fundingMethod = "+fundingMethod+", scheme = "+scheme+", issuer = "+issuer+", brand = "+brand+", number = "+number+", expiry = "+expiry+"]";
        }
    }


}
