/*
 * Outgoing payload of an apiOperation string and a nested DSecure holding one paRes string, filled
 * through setters or public fields.
 */
package com.tordelio.eatmubarak.models.payment;

import com.google.gson.annotations.SerializedName;

public class ProcessResultRequest
    {
        public String apiOperation;

        /**
         * A Java name cannot start with a digit, so the field is called dSecure and Gson writes it
         * under the key 3DSecure; the get3DSecure and set3DSecure names mirror that key.
         */
        @SerializedName("3DSecure")
        public DSecure dSecure;

        public String getApiOperation ()
        {
            return apiOperation;
        }

        public DSecure get3DSecure ()
        {
            return dSecure;
        }

        public void setApiOperation (String apiOperation)
        {
            this.apiOperation = apiOperation;
        }

        public void set3DSecure (DSecure dSecure)
        {
            this.dSecure = dSecure;
        }

    @Override
    public String toString() {
        return "ClassPojo [3DSecure = " + dSecure + ", apiOperation = " + apiOperation + "]";
    }

    /**
     * Static, so it is created as new ProcessResultRequest.DSecure() without an outer instance.
     */
    public static class DSecure
        {
            public String paRes;

            public String getPaRes ()
            {
                return paRes;
            }

            public void setPaRes (String paRes)
            {
                this.paRes = paRes;
            }

            @Override
            public String toString()
            {
                return "ClassPojo [paRes = "+paRes+"]";
            }
        }

    }
