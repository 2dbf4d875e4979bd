/*
 * Wraps a reply whose Response holds msg, status and a Data of per-method flag strings, and turns
 * those flags into a list of integer method codes. getPaymentMethods is the only logic: it starts
 * the list with 0 and appends one code for each flag equal to "1", checking card first and only on
 * devices above API level 16. The nested classes are inner, so instances built by hand need an
 * enclosing object.
 */
package com.tordelio.eatmubarak.models.payment;

import android.os.Build;

import java.util.ArrayList;

public class PaymentMethodResponse
{
    public Response response;

    public Response getResponse ()
    {
        return response;
    }

    public void setResponse (Response response)
    {
        this.response = response;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [response = "+response+"]";
    }

    public class Response
    {
        public Data data;

        public String msg;

        public String status;

        public Data getData ()
        {
            return data;
        }

        public String getMsg ()
        {
            return msg;
        }

        public String getStatus ()
        {
            return status;
        }

        public void setData (Data data)
        {
            this.data = data;
        }

        public void setMsg (String msg)
        {
            this.msg = msg;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [msg = "+msg+", data = "+data+", status = "+status+"]";
        }
    }

    public class Data {
        public String jazzcash;

        public String easypaisa;

        public String simsim;

        public String id;

        public String device;

        public String card;

        public String getCard() {
            return card;
        }

        public String getDevice() {
            return device;
        }

        /**
         * Accessor names use Easypaise while the field is easypaisa; anything matching by field
         * name uses easypaisa.
         */
        public String getEasypaise() {
            return easypaisa;
        }

        public String getId() {
            return id;
        }

        public String getJazzcash() {
            return jazzcash;
        }

        // Method codes: 0 always, -4 bank card, -1 JazzCash, -2 Easypaisa, -3 SimSim
        public ArrayList<Integer> getPaymentMethods(){
            ArrayList<Integer> paymentMethods = new ArrayList<>();
            paymentMethods.add(0);

            // The SDK test comes first, so on API 16 or lower card is never read and a null card
            // cannot throw there; on higher levels card, like the three flags below, must be
            // non-null or equalsIgnoreCase throws NullPointerException.
            if(Build.VERSION.SDK_INT > 16 && card.equalsIgnoreCase("1"))
                paymentMethods.add(-4);

            // Comparison ignores case, so only "1" enables a method; values such as "0", "true" or
            // "yes" leave it out.
            if(jazzcash.equalsIgnoreCase("1"))
                paymentMethods.add(-1);

            if(easypaisa.equalsIgnoreCase("1"))
                paymentMethods.add(-2);

            if(simsim.equalsIgnoreCase("1"))
                paymentMethods.add(-3);

            // Order is fixed by the checks: with card "1", jazzcash "0", easypaisa "1", simsim "0"
            // on API 21 the result is [0, -4, -2].
            return paymentMethods;
        }

        public String getSimsim() {
            return simsim;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setEasypaise(String easypaisa) {
            this.easypaisa = easypaisa;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJazzcash(String jazzcash) {
            this.jazzcash = jazzcash;
        }

        public void setSimsim(String simsim) {
            this.simsim = simsim;
        }

        @Override
        public String toString() {
            return "ClassPojo [jazzcash = " + jazzcash + ", easypaise = " + easypaisa + ", simsim = " + simsim + ", id = " + id + ", device = " + device + ", card = " + card + "]";
        }
    }
}
