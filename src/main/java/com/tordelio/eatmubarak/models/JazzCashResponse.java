/*
 * Holds one transaction response as 27 plain string fields. Each field can be reached directly,
 * since every field is public, or through a matching getter and setter that read and write that
 * same field. Nothing is parsed, converted or checked here, so amounts, dates and codes stay as
 * the raw text they were given as. toString joins all 27 fields into one multi-line string for
 * display or logging.
 */
package com.tordelio.eatmubarak.models;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * as null until it is set.
 */
public class JazzCashResponse {

    /**
     * All values are kept as String, including the amount and the date-time. Any arithmetic or
     * comparison needs the caller to parse them first, and a value that cannot be parsed is still
     * stored without complaint.
     */
    public String pp_Amount;
    public String pp_AuthCode;
    public String pp_BankID;
    public String pp_BillReference;
    public String pp_Language;
    public String pp_MerchantID;
    public String pp_ResponseCode;
    public String pp_ResponseMessage;
    /**
     * The getter and setter below use this same spelling, so a rename has to change all three
     * names together to keep them paired.
     */
    public String pp_RetreivalReferenceNo;
    public String pp_SecureHash;
    public String pp_SettlementExpiry;
    public String pp_SubMerchantId;
    public String pp_TxnCurrency;
    public String pp_TxnDateTime;
    public String pp_TxnRefNo;
    public String pp_TxnType;
    public String pp_Version;
    /**
     * The ppmbf_ and ppmpf_ fields come in two numbered runs of five each. Nothing in this class
     * gives them any meaning beyond holding whatever string is set.
     */
    public String ppmbf_1;
    public String ppmbf_2;
    public String ppmbf_3;
    public String ppmbf_4;
    public String ppmbf_5;
    public String ppmpf_1;
    public String ppmpf_2;
    public String ppmpf_3;
    public String ppmpf_4;
    public String ppmpf_5;

    /**
     * Each getter returns its field as is, with no default, so a field that was never set, or was
     * set to null, reads back as null.
     */
    public String getPp_Amount ()
    {
        return pp_Amount;
    }

    public String getPp_AuthCode ()
    {
        return pp_AuthCode;
    }

    public String getPp_BankID ()
    {
        return pp_BankID;
    }

    public String getPp_BillReference ()
    {
        return pp_BillReference;
    }

    public String getPp_Language ()
    {
        return pp_Language;
    }

    public String getPp_MerchantID ()
    {
        return pp_MerchantID;
    }

    public String getPp_ResponseCode ()
    {
        return pp_ResponseCode;
    }

    public String getPp_ResponseMessage ()
    {
        return pp_ResponseMessage;
    }

    public String getPp_RetreivalReferenceNo ()
    {
        return pp_RetreivalReferenceNo;
    }

    public String getPp_SecureHash ()
    {
        return pp_SecureHash;
    }

    public String getPp_SettlementExpiry ()
    {
        return pp_SettlementExpiry;
    }

    public String getPp_SubMerchantId ()
    {
        return pp_SubMerchantId;
    }

    public String getPp_TxnCurrency ()
    {
        return pp_TxnCurrency;
    }

    public String getPp_TxnDateTime ()
    {
        return pp_TxnDateTime;
    }

    public String getPp_TxnRefNo ()
    {
        return pp_TxnRefNo;
    }

    public String getPp_TxnType ()
    {
        return pp_TxnType;
    }

    public String getPp_Version ()
    {
        return pp_Version;
    }

    public String getPpmbf_1 ()
    {
        return ppmbf_1;
    }

    public String getPpmbf_2 ()
    {
        return ppmbf_2;
    }

    public String getPpmbf_3 ()
    {
        return ppmbf_3;
    }

    public String getPpmbf_4 ()
    {
        return ppmbf_4;
    }

    public String getPpmbf_5 ()
    {
        return ppmbf_5;
    }

    public String getPpmpf_1 ()
    {
        return ppmpf_1;
    }

    public String getPpmpf_2 ()
    {
        return ppmpf_2;
    }

    public String getPpmpf_3 ()
    {
        return ppmpf_3;
    }

    public String getPpmpf_4 ()
    {
        return ppmpf_4;
    }

    public String getPpmpf_5 ()
    {
        return ppmpf_5;
    }

    /**
     * Each setter stores its argument unchanged, including null and empty strings, and a later
     * call simply overwrites the earlier value.
     */
    public void setPp_Amount (String pp_Amount)
    {
        this.pp_Amount = pp_Amount;
    }

    public void setPp_AuthCode (String pp_AuthCode)
    {
        this.pp_AuthCode = pp_AuthCode;
    }

    public void setPp_BankID (String pp_BankID)
    {
        this.pp_BankID = pp_BankID;
    }

    public void setPp_BillReference (String pp_BillReference)
    {
        this.pp_BillReference = pp_BillReference;
    }

    public void setPp_Language (String pp_Language)
    {
        this.pp_Language = pp_Language;
    }

    public void setPp_MerchantID (String pp_MerchantID)
    {
        this.pp_MerchantID = pp_MerchantID;
    }

    public void setPp_ResponseCode (String pp_ResponseCode)
    {
        this.pp_ResponseCode = pp_ResponseCode;
    }

    public void setPp_ResponseMessage (String pp_ResponseMessage)
    {
        this.pp_ResponseMessage = pp_ResponseMessage;
    }

    public void setPp_RetreivalReferenceNo (String pp_RetreivalReferenceNo)
    {
        this.pp_RetreivalReferenceNo = pp_RetreivalReferenceNo;
    }

    public void setPp_SecureHash (String pp_SecureHash)
    {
        this.pp_SecureHash = pp_SecureHash;
    }

    public void setPp_SettlementExpiry (String pp_SettlementExpiry)
    {
        this.pp_SettlementExpiry = pp_SettlementExpiry;
    }

    public void setPp_SubMerchantId (String pp_SubMerchantId)
    {
        this.pp_SubMerchantId = pp_SubMerchantId;
    }

    public void setPp_TxnCurrency (String pp_TxnCurrency)
    {
        this.pp_TxnCurrency = pp_TxnCurrency;
    }

    public void setPp_TxnDateTime (String pp_TxnDateTime)
    {
        this.pp_TxnDateTime = pp_TxnDateTime;
    }

    public void setPp_TxnRefNo (String pp_TxnRefNo)
    {
        this.pp_TxnRefNo = pp_TxnRefNo;
    }

    public void setPp_TxnType (String pp_TxnType)
    {
        this.pp_TxnType = pp_TxnType;
    }

    public void setPp_Version (String pp_Version)
    {
        this.pp_Version = pp_Version;
    }

    public void setPpmbf_1 (String ppmbf_1)
    {
        this.ppmbf_1 = ppmbf_1;
    }

    public void setPpmbf_2 (String ppmbf_2)
    {
        this.ppmbf_2 = ppmbf_2;
    }

    public void setPpmbf_3 (String ppmbf_3)
    {
        this.ppmbf_3 = ppmbf_3;
    }

    public void setPpmbf_4 (String ppmbf_4)
    {
        this.ppmbf_4 = ppmbf_4;
    }

    public void setPpmbf_5 (String ppmbf_5)
    {
        this.ppmbf_5 = ppmbf_5;
    }

    public void setPpmpf_1 (String ppmpf_1)
    {
        this.ppmpf_1 = ppmpf_1;
    }

    public void setPpmpf_2 (String ppmpf_2)
    {
        this.ppmpf_2 = ppmpf_2;
    }

    public void setPpmpf_3 (String ppmpf_3)
    {
        this.ppmpf_3 = ppmpf_3;
    }

    public void setPpmpf_4 (String ppmpf_4)
    {
        this.ppmpf_4 = ppmpf_4;
    }

    public void setPpmpf_5 (String ppmpf_5)
    {
        this.ppmpf_5 = ppmpf_5;
    }

    /**
     * Fields appear in a fixed order that is not the declaration order, one per line as "name =
     * value", with ", \n" between them and no trailing separator. String concatenation prints an
     * unset field as the word null. So a response with only pp_Amount set to 100 still yields 27
     * lines, one of them beginning "pp_Amount = 100" and the rest showing "= null". Every field is
     * printed, pp_SecureHash included.
     */
    @Override
    public String toString() {

        return "ppmpf_4 = " + ppmpf_4 + ", \nppmpf_5 = " + ppmpf_5 + ", \npp_TxnRefNo = " + pp_TxnRefNo + ", \npp_TxnType = "
                + pp_TxnType + ", \nppmpf_1 = " + ppmpf_1 + ", \nppmpf_2 = " + ppmpf_2
                + ", \nppmpf_3 = " + ppmpf_3 + ", \npp_BillReference = " + pp_BillReference + ", \npp_Language = " + pp_Language
                + ", \npp_RetreivalReferenceNo = " + pp_RetreivalReferenceNo + ", \npp_AuthCode = " + pp_AuthCode
                + ", \nppmbf_4 = " + ppmbf_4 + ", \nppmbf_5 = " + ppmbf_5 + ", \nppmbf_2 = " + ppmbf_2 + ", \npp_SettlementExpiry = "
                + pp_SettlementExpiry + ", \nppmbf_3 = " + ppmbf_3 + ", \npp_MerchantID = " + pp_MerchantID + ", \nppmbf_1 = "
                + ppmbf_1 + ", \npp_ResponseCode = " + pp_ResponseCode + ", \npp_SubMerchantId = " + pp_SubMerchantId
                + ", \npp_Version = " + pp_Version + ", \npp_ResponseMessage = " + pp_ResponseMessage + ", \npp_SecureHash = "
                + pp_SecureHash + ", \npp_Amount = " + pp_Amount + ", \npp_TxnDateTime = " + pp_TxnDateTime + ", \npp_BankID = "
                + pp_BankID + ", \npp_TxnCurrency = " + pp_TxnCurrency;

    }
}
