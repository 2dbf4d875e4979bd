/*
 * Models the JSON reply to a card authorization as a tree of plain objects. The top level holds
 * the gateway's overall result and version strings. It also links nested objects for the order,
 * the transaction and its acquirer, the 3-D Secure data, the risk assessment, the funding source
 * with its card, and the acquirer's authorization reply. Every leaf value, amounts and dates
 * included, is held as a String, so any parsing or numeric work is left to callers. Each type's
 * toString concatenates all of its own fields and calls the nested objects' toString in turn, so
 * printing the top-level object prints the whole tree.
 */
package com.tordelio.eatmubarak.models.payment;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * All nested types are non-static inner classes. Code that builds one by hand needs an enclosing
 * instance, for example authorizeResponse.new Order(); a plain new Order() from outside does not
 * compile.
 */
public class AuthorizeResponse {

    @SerializedName("3DSecure")
    public DSecure dSecure;

    /**
     * Bound the same way as dSecure, because "3DSecureId" is not a legal identifier either.
     */
    @SerializedName("3DSecureId")
    public String dSecureId;

    /**
     * Holds the acquirer-side reply codes; distinct from the response field, which holds the
     * gateway's own codes.
     */
    public AuthorizationResponse authorizationResponse;

    public String gatewayEntryPoint;

    public String merchant;

    public Order order;

    public Response response;

    /**
     * The overall outcome as raw text. No enum or check is applied here, so callers compare it as
     * a string, and it is null if the key was absent.
     */
    public String result;

    public Risk risk;

    public SourceOfFunds sourceOfFunds;

    /**
     * Kept as the received text, not converted to a date or time type, so its format is whatever
     * the sender used.
     */
    public String timeOfRecord;

    public Transaction transaction;

    public String version;

    /**
     * The accessor spells 3DSecure like the JSON key while the field is named dSecure. Both are
     * public, so reading the field directly gives the same value.
     */
    public DSecure get3DSecure() {
        return dSecure;
    }

    public String get3DSecureId() {
        return dSecureId;
    }

    public AuthorizationResponse getAuthorizationResponse() {
        return authorizationResponse;
    }

    public String getGatewayEntryPoint() {
        return gatewayEntryPoint;
    }

    public String getMerchant() {
        return merchant;
    }

    public Order getOrder() {
        return order;
    }

    public Response getResponse() {
        return response;
    }

    public String getResult() {
        return result;
    }

    public Risk getRisk() {
        return risk;
    }

    public SourceOfFunds getSourceOfFunds() {
        return sourceOfFunds;
    }

    public String getTimeOfRecord() {
        return timeOfRecord;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters here and in every nested type only replace the reference, with no validation or
     * copying. Passing null clears the value.
     */
    public void set3DSecure(DSecure dSecure) {
        this.dSecure = dSecure;
    }

    public void set3DSecureId(String dSecureId) {
        this.dSecureId = dSecureId;
    }

    public void setAuthorizationResponse(AuthorizationResponse authorizationResponse) {
        this.authorizationResponse = authorizationResponse;
    }

    public void setGatewayEntryPoint(String gatewayEntryPoint) {
        this.gatewayEntryPoint = gatewayEntryPoint;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRisk(Risk risk) {
        this.risk = risk;
    }

    public void setSourceOfFunds(SourceOfFunds sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

    public void setTimeOfRecord(String timeOfRecord) {
        this.timeOfRecord = timeOfRecord;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // String concatenation prints any null field as "null" and calls toString on non-null
        // nested objects, so the output nests brackets several levels deep. For example, a present
        // order with a null chargeback shows "order = ClassPojo [id = ..., chargeback = null,
        // ...]". Fields appear in a different order from their declarations.
        return "ClassPojo [3DSecureId = " + dSecureId + ", result = " + result + ", merchant = " + merchant + ", transaction = " + transaction + ", version = " + version + ", timeOfRecord = " + timeOfRecord + ", response = " + response + ", risk = " + risk + ", authorizationResponse = " + authorizationResponse + ", order = " + order + ", sourceOfFunds = " + sourceOfFunds + ", 3DSecure = " + dSecure + ", gatewayEntryPoint = " + gatewayEntryPoint + "]";
    }

    /**
     * 3-D Secure data as reported with the authorization, all five values as strings. It is a
     * separate type from ConfirmDetailResponse.DSecure, which has other fields; each class's
     * DSecure name resolves to its own member type.
     */
    public class DSecure {
        public String acsEci;

        public String authenticationStatus;

        public String authenticationToken;

        public String enrollmentStatus;

        public String xid;

        public String getAcsEci() {
            return acsEci;
        }

        public String getAuthenticationStatus() {
            return authenticationStatus;
        }

        public String getAuthenticationToken() {
            return authenticationToken;
        }

        public String getEnrollmentStatus() {
            return enrollmentStatus;
        }

        public String getXid() {
            return xid;
        }

        public void setAcsEci(String acsEci) {
            this.acsEci = acsEci;
        }

        public void setAuthenticationStatus(String authenticationStatus) {
            this.authenticationStatus = authenticationStatus;
        }

        public void setAuthenticationToken(String authenticationToken) {
            this.authenticationToken = authenticationToken;
        }

        public void setEnrollmentStatus(String enrollmentStatus) {
            this.enrollmentStatus = enrollmentStatus;
        }

        public void setXid(String xid) {
            this.xid = xid;
        }

        @Override
        public String toString() {
            return "ClassPojo [authenticationStatus = " + authenticationStatus + ", acsEci = " + acsEci + ", xid = " + xid + ", enrollmentStatus = " + enrollmentStatus + ", authenticationToken = " + authenticationToken + "]";
        }
    }

    /**
     * Acquirer reply details. The date and time arrive as two separate strings and are never
     * combined here, so a caller wanting one timestamp must join and parse them.
     */
    public class AuthorizationResponse {
        public String commercialCard;

        public String commercialCardIndicator;

        public String date;

        public String processingCode;

        public String responseCode;

        public String returnAci;

        public String stan;

        public String time;

        public String getCommercialCard() {
            return commercialCard;
        }

        public String getCommercialCardIndicator() {
            return commercialCardIndicator;
        }

        public String getDate() {
            return date;
        }

        public String getProcessingCode() {
            return processingCode;
        }

        public String getResponseCode() {
            return responseCode;
        }

        public String getReturnAci() {
            return returnAci;
        }

        public String getStan() {
            return stan;
        }

        public String getTime() {
            return time;
        }

        public void setCommercialCard(String commercialCard) {
            this.commercialCard = commercialCard;
        }

        public void setCommercialCardIndicator(String commercialCardIndicator) {
            this.commercialCardIndicator = commercialCardIndicator;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setProcessingCode(String processingCode) {
            this.processingCode = processingCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public void setReturnAci(String returnAci) {
            this.returnAci = returnAci;
        }

        public void setStan(String stan) {
            this.stan = stan;
        }

        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "ClassPojo [responseCode = " + responseCode + ", time = " + time + ", commercialCardIndicator = " + commercialCardIndicator + ", stan = " + stan + ", commercialCard = " + commercialCard + ", date = " + date + ", returnAci = " + returnAci + ", processingCode = " + processingCode + "]";
        }
    }

    /**
     * Reached only through Order.chargeback. The amount stays a string, so its digits and decimal
     * places are kept exactly as received.
     */
    public class Chargeback {
        public String amount;

        public String currency;

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        @Override
        public String toString() {
            return "ClassPojo [amount = " + amount + ", currency = " + currency + "]";
        }
    }

    /**
     * Order-level values, including three running totals, all as strings. No arithmetic is done
     * here. Comparing, for example, totalCapturedAmount with amount needs both parsed first; a
     * plain string comparison would order "100.00" before "20.00".
     */
    public class Order {
        public String amount;

        public String certainty;

        /**
         * Null whenever the JSON has no chargeback object.
         */
        public Chargeback chargeback;

        public String creationTime;

        public String currency;

        public String id;

        public String merchantCategoryCode;

        public String status;

        public String totalAuthorizedAmount;

        public String totalCapturedAmount;

        public String totalRefundedAmount;

        public String getAmount() {
            return amount;
        }

        public String getCertainty() {
            return certainty;
        }

        public Chargeback getChargeback() {
            return chargeback;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public String getCurrency() {
            return currency;
        }

        public String getId() {
            return id;
        }

        public String getMerchantCategoryCode() {
            return merchantCategoryCode;
        }

        public String getStatus() {
            return status;
        }

        public String getTotalAuthorizedAmount() {
            return totalAuthorizedAmount;
        }

        public String getTotalCapturedAmount() {
            return totalCapturedAmount;
        }

        public String getTotalRefundedAmount() {
            return totalRefundedAmount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCertainty(String certainty) {
            this.certainty = certainty;
        }

        public void setChargeback(Chargeback chargeback) {
            this.chargeback = chargeback;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMerchantCategoryCode(String merchantCategoryCode) {
            this.merchantCategoryCode = merchantCategoryCode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTotalAuthorizedAmount(String totalAuthorizedAmount) {
            this.totalAuthorizedAmount = totalAuthorizedAmount;
        }

        public void setTotalCapturedAmount(String totalCapturedAmount) {
            this.totalCapturedAmount = totalCapturedAmount;
        }

        public void setTotalRefundedAmount(String totalRefundedAmount) {
            this.totalRefundedAmount = totalRefundedAmount;
        }

        @Override
        public String toString() {
            return "ClassPojo [id = " + id + ", amount = " + amount + ", totalRefundedAmount = " + totalRefundedAmount + ", status = " + status + ", certainty = " + certainty + ", totalCapturedAmount = " + totalCapturedAmount + ", chargeback = " + chargeback + ", merchantCategoryCode = " + merchantCategoryCode + ", totalAuthorizedAmount = " + totalAuthorizedAmount + ", creationTime = " + creationTime + ", currency = " + currency + "]";
        }
    }

    /**
     * Top-level gateway and acquirer codes. Risk declares its own nested Response with different
     * fields. Inside Risk the simple name Response means Risk.Response, and everywhere else in
     * this file it means this class.
     */
    public class Response {
        public String acquirerCode;

        public String acquirerMessage;

        public String gatewayCode;

        public String getAcquirerCode() {
            return acquirerCode;
        }

        public String getAcquirerMessage() {
            return acquirerMessage;
        }

        public String getGatewayCode() {
            return gatewayCode;
        }

        public void setAcquirerCode(String acquirerCode) {
            this.acquirerCode = acquirerCode;
        }

        public void setAcquirerMessage(String acquirerMessage) {
            this.acquirerMessage = acquirerMessage;
        }

        public void setGatewayCode(String gatewayCode) {
            this.gatewayCode = gatewayCode;
        }

        @Override
        public String toString() {
            return "ClassPojo [acquirerMessage = " + acquirerMessage + ", gatewayCode = " + gatewayCode + ", acquirerCode = " + acquirerCode + "]";
        }
    }

    /**
     * Holds a single decision string and is reached only through Risk.Response.review.
     */
    public class Review {
        public String decision;

        public String getDecision() {
            return decision;
        }

        public void setDecision(String decision) {
            this.decision = decision;
        }

        @Override
        public String toString() {
            return "ClassPojo [decision = " + decision + "]";
        }
    }

    /**
     * One element of the risk response's rule array. All four values stay strings, including data.
     */
    public class Rule {
        public String name;

        public String data;

        public String recommendation;

        public String type;

        public String getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public String getRecommendation() {
            return recommendation;
        }

        public String getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecommendation(String recommendation) {
            this.recommendation = recommendation;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "ClassPojo [name = " + name + ", data = " + data + ", recommendation = " + recommendation + ", type = " + type + "]";
        }
    }

    /**
     * A wrapper with one field. The field type Response here resolves to the Risk.Response
     * declared inside this class, not to AuthorizeResponse.Response, because a member type
     * declared in Risk shadows the outer one.
     */
    public class Risk {
        /**
         * Read from the outside as getRisk().getResponse(), which yields a Risk.Response carrying
         * review and rule, not acquirer codes.
         */
        public Response response;

        public Response getResponse() {
            return response;
        }

        public void setResponse(Response response) {
            this.response = response;
        }

        @Override
        public String toString() {
            return "ClassPojo [response = " + response + "]";
        }

        /**
         * The risk verdict: a gateway code, an optional review decision and the list of rules.
         */
        public class Response {
            public String gatewayCode;

            public Review review;

            /**
             * Mapped from a JSON array. It is null when the key is absent and has length zero when
             * the array is empty, so callers iterating it must handle both cases.
             */
            public Rule[] rule;

            public String getGatewayCode() {
                return gatewayCode;
            }

            public Review getReview() {
                return review;
            }

            /**
             * Returns the stored array itself, not a copy, so changing its elements through the
             * result changes this object.
             */
            public Rule[] getRule() {
                return rule;
            }

            public void setGatewayCode(String gatewayCode) {
                this.gatewayCode = gatewayCode;
            }

            public void setReview(Review review) {
                this.review = review;
            }

            /**
             * Keeps the caller's array reference, so later changes to that array show through
             * getRule.
             */
            public void setRule(Rule[] rule) {
                this.rule = rule;
            }

            @Override
            public String toString() {
                // Arrays.toString prints "null" for a null array and otherwise each element's
                // toString inside brackets. For example, two rules give "[ClassPojo [name = ...],
                // ClassPojo [name = ...]]".
                return "ClassPojo [rule = " + Arrays.toString(rule) + ", gatewayCode = " + gatewayCode + ", review = " + review + "]";
            }
        }
    }

    /**
     * Month and year as separate strings with no range check. Any leading zero stays as received.
     */
    public class Expiry {
        public String month;

        public String year;

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setYear(String year) {
            this.year = year;
        }

        @Override
        public String toString() {
            return "ClassPojo [month = " + month + ", year = " + year + "]";
        }
    }

    /**
     * Card details found under sourceOfFunds.provided.card. Number and expiry are kept as
     * received, with no formatting or checking here.
     */
    public class Card {
        public String fundingMethod;

        public String scheme;

        public String issuer;

        public String brand;

        public String number;

        public Expiry expiry;

        public String getBrand() {
            return brand;
        }

        public Expiry getExpiry() {
            return expiry;
        }

        public String getFundingMethod() {
            return fundingMethod;
        }

        public String getIssuer() {
            return issuer;
        }

        public String getNumber() {
            return number;
        }

        public String getScheme() {
            return scheme;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setExpiry(Expiry expiry) {
            this.expiry = expiry;
        }

        public void setFundingMethod(String fundingMethod) {
            this.fundingMethod = fundingMethod;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        @Override
        public String toString() {
            return "ClassPojo [fundingMethod = " + fundingMethod + ", scheme = " + scheme + ", issuer = " + issuer + ", brand = " + brand + ", number = " + number + ", expiry = " + expiry + "]";
        }
    }

    /**
     * Adds one level between the funding source and the card. Reading a card field takes
     * getSourceOfFunds().getProvided().getCard(), and that chain throws NullPointerException if
     * any link in it is null.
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
     * Describes how the payment was funded: a token string, a type string and the provided card
     * details.
     */
    public class SourceOfFunds {
        public Provided provided;

        public String token;

        public String type;

        public Provided getProvided() {
            return provided;
        }

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }

        public void setProvided(Provided provided) {
            this.provided = provided;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "ClassPojo [token = " + token + ", provided = " + provided + ", type = " + type + "]";
        }
    }

    /**
     * Acquirer details reached through Transaction.acquirer, with the batch, date and ids all as
     * strings.
     */
    public class Acquirer {
        public String batch;

        public String date;

        public String id;

        public String merchantId;

        public String getBatch() {
            return batch;
        }

        public String getDate() {
            return date;
        }

        public String getId() {
            return id;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public void setBatch(String batch) {
            this.batch = batch;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        @Override
        public String toString() {
            return "ClassPojo [id = " + id + ", batch = " + batch + ", merchantId = " + merchantId + ", date = " + date + "]";
        }
    }

    /**
     * The single transaction inside this reply. Its amount and currency are separate from the
     * order's, and both stay strings.
     */
    public class Transaction {
        public String amount;

        public String authorizationCode;

        public String currency;

        public String frequency;

        public String id;

        public String receipt;

        public String source;

        public String terminal;

        public String type;

        /**
         * Null when the JSON has no acquirer object. The toString below then prints "acquirer =
         * null".
         */
        public Acquirer acquirer;

        public Acquirer getAcquirer() {
            return acquirer;
        }

        public String getAmount() {
            return amount;
        }

        public String getAuthorizationCode() {
            return authorizationCode;
        }

        public String getCurrency() {
            return currency;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getId() {
            return id;
        }

        public String getReceipt() {
            return receipt;
        }

        public String getSource() {
            return source;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getType() {
            return type;
        }

        public void setAcquirer(Acquirer acquirer) {
            this.acquirer = acquirer;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAuthorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReceipt(String receipt) {
            this.receipt = receipt;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "ClassPojo [id = " + id + ", amount = " + amount + ", terminal = " + terminal + ", source = " + source + ", receipt = " + receipt + ", acquirer = " + acquirer + ", frequency = " + frequency + ", type = " + type + ", authorizationCode = " + authorizationCode + ", currency = " + currency + "]";
        }
    }
}
