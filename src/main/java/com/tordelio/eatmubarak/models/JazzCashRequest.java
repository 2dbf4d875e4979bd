/*
 * Holds the values of a payment request as twenty-two String fields, most prefixed pp_ and five
 * named ppmpf_1 to ppmpf_5. Each field is exposed both publicly and through a getter and setter
 * pair over that same field. The class only stores values: it computes none of them, fills no
 * defaults and checks no format, so every amount, date, identifier and hash must be prepared by
 * the caller before being set. toString dumps all twenty-two fields for inspection.
 */
package com.tordelio.eatmubarak.models;

/**
 * There is no declared constructor, so a new instance has every field null until assigned. A field
 * the caller forgets to set stays null and shows up as null in toString.
 */
public class JazzCashRequest {

    public String pp_ProductID;
    public String pp_ReturnURL;
    public String pp_TxnRefNo;
    public String pp_TxnCurrency;
    public String pp_Description;
    public String pp_BankID;
    /**
     * The five ppmpf_ fields sit among the pp_ fields in declaration order but behave the same way
     * as them: plain strings that this class gives no meaning to.
     */
    public String ppmpf_1;

    /**
     * pp_SecureHash is never derived from the other fields here, and no setter updates it. If any
     * other field changes after the hash was set, the stored hash still holds whatever value it
     * was given for the earlier contents.
     */
    public String pp_SecureHash;

    public String ppmpf_2;
    public String ppmpf_3;
    public String pp_SubMerchantID;
    public String pp_Password;
    public String pp_MerchantID;
    public String pp_BillReference;
    public String pp_TxnDateTime;
    public String pp_Version;
    /**
     * pp_Amount and the two date-time fields are text, so their exact digit layout is whatever the
     * caller writes. This class neither pads nor reformats them, and it does not check that the
     * expiry comes after the transaction time.
     */
    public String pp_Amount;
    public String pp_TxnExpiryDateTime;
    public String ppmpf_4;

    public String ppmpf_5;


    public String pp_TxnType;
    public String pp_Language;

    public String getPp_Amount() {
        return pp_Amount;
    }

    public void setPp_Amount(String pp_Amount) {
        this.pp_Amount = pp_Amount;
    }

    public String getPp_BankID() {
        return pp_BankID;
    }

    public void setPp_BankID(String pp_BankID) {
        this.pp_BankID = pp_BankID;
    }

    public String getPp_BillReference() {
        return pp_BillReference;
    }

    public void setPp_BillReference(String pp_BillReference) {
        this.pp_BillReference = pp_BillReference;
    }

    public String getPp_Description() {
        return pp_Description;
    }

    public void setPp_Description(String pp_Description) {
        this.pp_Description = pp_Description;
    }

    public String getPp_Language() {
        return pp_Language;
    }

    public void setPp_Language(String pp_Language) {
        this.pp_Language = pp_Language;
    }

    public String getPp_MerchantID() {
        return pp_MerchantID;
    }

    public void setPp_MerchantID(String pp_MerchantID) {
        this.pp_MerchantID = pp_MerchantID;
    }

    public String getPp_Password() {
        return pp_Password;
    }

    public void setPp_Password(String pp_Password) {
        this.pp_Password = pp_Password;
    }

    public String getPp_ProductID() {
        return pp_ProductID;
    }

    public void setPp_ProductID(String pp_ProductID) {
        this.pp_ProductID = pp_ProductID;
    }

    public String getPp_ReturnURL() {
        return pp_ReturnURL;
    }

    public void setPp_ReturnURL(String pp_ReturnURL) {
        this.pp_ReturnURL = pp_ReturnURL;
    }

    public String getPp_SecureHash() {
        return pp_SecureHash;
    }

    public void setPp_SecureHash(String pp_SecureHash) {
        this.pp_SecureHash = pp_SecureHash;
    }

    public String getPp_SubMerchantID() {
        return pp_SubMerchantID;
    }

    public void setPp_SubMerchantID(String pp_SubMerchantID) {
        this.pp_SubMerchantID = pp_SubMerchantID;
    }

    public String getPp_TxnCurrency() {
        return pp_TxnCurrency;
    }

    public void setPp_TxnCurrency(String pp_TxnCurrency) {
        this.pp_TxnCurrency = pp_TxnCurrency;
    }

    public String getPp_TxnDateTime() {
        return pp_TxnDateTime;
    }

    public void setPp_TxnDateTime(String pp_TxnDateTime) {
        this.pp_TxnDateTime = pp_TxnDateTime;
    }

    public String getPp_TxnExpiryDateTime() {
        return pp_TxnExpiryDateTime;
    }

    public void setPp_TxnExpiryDateTime(String pp_TxnExpiryDateTime) {
        this.pp_TxnExpiryDateTime = pp_TxnExpiryDateTime;
    }

    public String getPp_TxnRefNo() {
        return pp_TxnRefNo;
    }

    public void setPp_TxnRefNo(String pp_TxnRefNo) {
        this.pp_TxnRefNo = pp_TxnRefNo;
    }

    public String getPp_TxnType() {
        return pp_TxnType;
    }

    public void setPp_TxnType(String pp_TxnType) {
        this.pp_TxnType = pp_TxnType;
    }

    public String getPp_Version() {
        return pp_Version;
    }

    public void setPp_Version(String pp_Version) {
        this.pp_Version = pp_Version;
    }

    public String getPpmpf_1() {
        return ppmpf_1;
    }

    public void setPpmpf_1(String ppmpf_1) {
        this.ppmpf_1 = ppmpf_1;
    }

    public String getPpmpf_2() {
        return ppmpf_2;
    }

    public void setPpmpf_2(String ppmpf_2) {
        this.ppmpf_2 = ppmpf_2;
    }

    public String getPpmpf_3() {
        return ppmpf_3;
    }

    public void setPpmpf_3(String ppmpf_3) {
        this.ppmpf_3 = ppmpf_3;
    }

    public String getPpmpf_4() {
        return ppmpf_4;
    }

    public void setPpmpf_4(String ppmpf_4) {
        this.ppmpf_4 = ppmpf_4;
    }

    public String getPpmpf_5() {
        return ppmpf_5;
    }

    public void setPpmpf_5(String ppmpf_5) {
        this.ppmpf_5 = ppmpf_5;
    }

    /**
     * Lists all twenty-two fields as name = value pairs, each followed by a comma and a newline
     * except the final pp_ReturnURL, which ends the string with nothing after it. The order here
     * differs from the declaration order, so a field added to the class must be added to this
     * chain by hand to appear in the output.
     */
    @Override
    public String toString() {
        return "ppmpf_4 = " + ppmpf_4 + ", \n" +
                "pp_Description = " + pp_Description + ", \n" +
                "ppmpf_5 = " + ppmpf_5 + ", \n" +
                "pp_TxnRefNo = " + pp_TxnRefNo + ", \n" +
                "pp_MerchantID = " + pp_MerchantID + ", \n" +
                "pp_TxnExpiryDateTime = " + pp_TxnExpiryDateTime + ", \n" +
                "pp_Password = " + pp_Password + ", \n" +
                "pp_Version = " + pp_Version + ", \n" +
                "pp_TxnType = " + pp_TxnType + ", \n" +
                "ppmpf_1 = " + ppmpf_1 + ", \n" +
                "pp_ProductID = " + pp_ProductID + ", \n" +
                "ppmpf_2 = " + ppmpf_2 + ", \n" +
                "pp_SubMerchantID = " + pp_SubMerchantID + ", \n" +
                "ppmpf_3 = " + ppmpf_3 + ", \n" +
                "pp_BillReference = " + pp_BillReference + ", \n" +
                "pp_SecureHash = " + pp_SecureHash + ", \n" +
                "pp_Language = " + pp_Language + ", \n" +
                "pp_Amount = " + pp_Amount + ", \n" +
                "pp_TxnDateTime = " + pp_TxnDateTime + ", \n" +
                "pp_BankID = " + pp_BankID + ", \n" +
                "pp_TxnCurrency = " + pp_TxnCurrency + ", \n" +
                "pp_ReturnURL = " + pp_ReturnURL;
    }
}
