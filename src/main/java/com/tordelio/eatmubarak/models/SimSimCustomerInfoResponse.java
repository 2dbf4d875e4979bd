/*
 * Holds a customer lookup reply as a status code, a message and one nested Data object that
 * carries the customer's fields, all as plain strings. The outer object only stores a reference to
 * Data. Its toString reports code and msg but not data, so printing the outer object shows none of
 * the customer details.
 */
package com.tordelio.eatmubarak.models;

public class SimSimCustomerInfoResponse {
    public String code;

    /**
     * This is null until set. getData returns this same reference, so changes made through it show
     * up in this object.
     */
    public Data data;

    public String msg;

    public String getCode ()
    {
        return code;
    }

    public Data getData ()
    {
        return data;
    }

    public String getMsg ()
    {
        return msg;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public void setData (Data data)
    {
        this.data = data;
    }

    public void setMsg (String msg)
    {
        this.msg = msg;
    }

    @Override
    public String toString()
    {
        // Leaves out data entirely; print getData() separately to see the nested fields.
        return "ClassPojo [code = "+code+", msg = "+msg+"]";
    }

    /**
     * Data is declared as a non-static inner class, so each Data instance is tied to an enclosing
     * SimSimCustomerInfoResponse. Code outside this class must create one as outer.new Data().
     */
    public class Data {
        /**
         * Every field is a String, including flags and codes such as active and statusCode, so
         * callers compare text rather than booleans or numbers.
         */
        public String active;

        public String blackListReason;

        public String created;

        public String customerId;

        public String customerName;

        public String customerTypeId;

        public String cwId;

        public String header;

        public String mobileNumber;

        public String statusCode;

        public String getActive ()
        {
            return active;
        }

        public String getBlackListReason ()
        {
            return blackListReason;
        }

        public String getCreated ()
        {
            return created;
        }

        public String getCustomerId ()
        {
            return customerId;
        }

        public String getCustomerName ()
        {
            return customerName;
        }

        public String getCustomerTypeId ()
        {
            return customerTypeId;
        }

        public String getCwId ()
        {
            return cwId;
        }

        public String getHeader ()
        {
            return header;
        }

        public String getMobileNumber ()
        {
            return mobileNumber;
        }

        public String getStatusCode ()
        {
            return statusCode;
        }

        public void setActive (String active)
        {
            this.active = active;
        }

        public void setBlackListReason (String blackListReason)
        {
            this.blackListReason = blackListReason;
        }

        public void setCreated (String created)
        {
            this.created = created;
        }

        public void setCustomerId (String customerId)
        {
            this.customerId = customerId;
        }

        public void setCustomerName (String customerName)
        {
            this.customerName = customerName;
        }

        public void setCustomerTypeId (String customerTypeId)
        {
            this.customerTypeId = customerTypeId;
        }

        public void setCwId (String cwId)
        {
            this.cwId = cwId;
        }

        public void setHeader (String header)
        {
            this.header = header;
        }

        public void setMobileNumber (String mobileNumber)
        {
            this.mobileNumber = mobileNumber;
        }

        public void setStatusCode (String statusCode)
        {
            this.statusCode = statusCode;
        }

        @Override
        public String toString()
        {
            // Lists nine of the ten fields, in an order unlike the declarations. header is the one
            // left out, and any unset field prints as null.
            return "ClassPojo [statusCode = "+statusCode+", customerName = "+customerName+", cwId = "+cwId+", customerId = "+customerId+", created = "+created+", blackListReason = "+blackListReason+", active = "+active+", mobileNumber = "+mobileNumber+", customerTypeId = "+customerTypeId+"]";
        }
    }
}
