/*
 * Fills an initiateTransaction SOAP request from the Constant credentials and the caller's values.
 * It sends the request on a background AsyncTask and hands the raw reply text to the listener on
 * the main thread. listener is read only when the reply arrives, so it can be set after
 * preparePayment; if none is set, the reply is dropped.
 */
package com.tordelio.eatmubarak.api;

import android.os.AsyncTask;

import com.tordelio.eatmubarak.utilities.Constant;

import java.net.Proxy;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Starts an EasyPaisa mobile-account payment with the SOAP initiateTransaction call. The listener
 * gets the whole reply envelope under 37, or "" when the call failed.
 */
public class EasyPaisaFragment {
    public EasyPaisaListener listener;

    public EasyPaisaFragment() {
    }

    public void preparePayment(String walletNo, String orderId, String amount, String contactNum, String email) {
        SoapObject request = new SoapObject("http://dto.transaction.partner.pg.systems.com/", "initiateTransaction");
        request.addProperty("username", Constant.EASYPAISA_USERNAME);
        request.addProperty("password", Constant.EASYPAISA_PASSWORD);
        request.addProperty("orderId", orderId);
        request.addProperty("storeId", Constant.EASYPAISA_STORE_ID);
        request.addProperty("transactionAmount", amount);
        request.addProperty("transactionType", "MA");
        request.addProperty("msisdn", contactNum);
        request.addProperty("mobileAccountNo", walletNo);
        request.addProperty("emailAddress", email);
        // No parameters are passed; doInBackground ignores its arguments and uses the request
        // given to the constructor.
        new PaymentTask(request).execute();
    }

    public void setListener(EasyPaisaListener listener) {
        this.listener = listener;
    }

    public class PaymentTask extends AsyncTask<String, Void, String> {
        public SoapObject request;

        public PaymentTask(SoapObject request) {
            this.request = request;
        }

        @Override
        public String doInBackground(String... strings) {
            // 110 selects SOAP version 1.1
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.implicitTypes = true;
            envelope.setAddAdornments(false);
            envelope.setOutputSoapObject(request);
            // Bypasses any system proxy and gives up after 60000 ms.
            HttpTransportSE client = new HttpTransportSE(Proxy.NO_PROXY, ApiServices.serverUrl("easypaisa/PartnerBusinessService"), 60000);
            // debug must stay on, because HttpTransportSE fills responseDump only in debug mode;
            // without it every call would return "".
            client.debug = true;
            try {
                client.call("initiateTransaction", envelope);
                return client.responseDump == null ? "" : client.responseDump;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (listener != null) {
                // onPostExecute runs on the main thread, so the listener may touch views.
                listener.callBack(37, result);
            }
        }
    }

    public interface EasyPaisaListener {
        void callBack(int type, Object result);
    }
}
