/*
 * Builds a signed mobile-wallet payment request and sends it as a SOAP call off the main thread.
 * preparePayment fills the shared params map, and submit signs it into secureHash and then starts
 * a PaymentTask. The task reads both fields to build the request and hands the response text to
 * the listener on the main thread. Both fields must be set before the task runs, which submit
 * ensures by signing before it executes the task.
 */
package com.tordelio.eatmubarak.api;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class JazzCashPayment {
    public PaymentCallback listener;
    public Map<String, String> params;
    public String secureHash;

    public JazzCashPayment() {
    }

    public void preparePayment(String restaurantId, String orderId, String amount) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal = Calendar.getInstance();
        String currentTime = sdf.format(cal.getTime());

        // Runs after the current time is formatted, so the expiry is the same clock time on the
        // next calendar day.
        cal.add(Calendar.DATE, 1);

        String endTime = sdf.format(cal.getTime());

        params = new HashMap<>();
        params.put("pp_Version", "1.1");
        params.put("pp_TxnType", "MWALLET");
        params.put("pp_Language", "EN");


        params.put("pp_MerchantID", "YOUR_MERCHANT_ID");
        params.put("pp_Password", "YOUR_MERCHANT_PASSWORD");
        params.put("pp_TxnRefNo", "TXN" + orderId);
        params.put("pp_Amount", amount);
        params.put("pp_TxnCurrency", "PKR");
        params.put("pp_TxnDateTime", currentTime);
        params.put("pp_BillReference", orderId);
        params.put("pp_Description", "Store_Order");
        params.put("pp_TxnExpiryDateTime", endTime);
        params.put("pp_ReturnURL", ApiServices.serverUrl("services/crud/store"));

        params.put("ppmpf_1", restaurantId);

        // Sending starts at once, so the listener must already be set to receive the result.
        submit(params);
    }

    public final void submit(Map<String, String> params) {
        secureHash = computeSignature(params);
        PaymentTask paymentTask = new PaymentTask();
        paymentTask.execute();
    }

    /**
     * Computes HMAC-SHA256 keyed by the salt over a message made of the salt, then '&' and each
     * value in sorted key order; the keys themselves are not in the message. Keys sort as plain
     * strings, so all pp_ keys come before ppmpf_1 because '_' sorts before 'm', giving
     * salt&<pp_Amount>&<pp_BillReference>&...&<ppmpf_1>.
     */
    public final String computeSignature(Map<String, String> params) {
        String integritySalt = "YOUR_INTEGRITY_SALT";
        CharSequence str = integritySalt;

        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        for (String key : keys) {
            str = TextUtils.concat(str, "&", params.get(key));
        }

        try {
            byte[] bytes = str.toString().getBytes("UTF-8");
            String converted = new String(bytes, "UTF-8");
            // Re-encoding as ISO-8859-1 gives one byte per character, and Java replaces any
            // character outside that charset with '?' before hashing.
            byte[] utf8_Str = converted.getBytes("ISO-8859-1");
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(integritySalt.getBytes("UTF-8"), "HmacSHA256");
            mac.init(secretKey);
            byte[] hash = mac.doFinal(utf8_Str);
            return toHex(hash);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // Reached only when one of the three caught exceptions occurs; submit still stores this
        // empty result as secureHash.
        return "";
    }


    /**
     * Turns each byte into two lowercase hex digits, high nibble first, so a 32-byte HMAC becomes
     * 64 characters.
     */
    public static String toHex(byte[] bytes) {
        final char[] hexArray = "0123456789abcdef".toCharArray();

        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking undoes Java's signed bytes: byte -1 becomes 255, giving "ff". Without the
            // mask, v >>> 4 on a negative value would index far past the array.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    /**
     * Reads params and secureHash from the enclosing instance when it runs; the execute arguments
     * are not used.
     */
    public class PaymentTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... strings) {

            String STATUS_SERVICE_NS_URL = "http://tempuri.org/";
            String Msg = "";
                /*
                 * Step#1 Create SOAP Request
                 */
            SoapObject Request = new SoapObject(STATUS_SERVICE_NS_URL, "DoPaymentViaAPI");

            Request.addProperty("pp_Version", params.get("pp_Version"));
            Request.addProperty("pp_TxnType", params.get("pp_TxnType"));
            Request.addProperty("pp_Language", params.get("pp_Language"));
            Request.addProperty("pp_MerchantID", params.get("pp_MerchantID"));
            // This field, pp_BankID, pp_ProductID and ppmpf_2 to ppmpf_5 are sent empty and are
            // not in params, so they are not part of the signature.
            Request.addProperty("pp_SubMerchantID", "");
            Request.addProperty("pp_Password", params.get("pp_Password"));
            Request.addProperty("pp_BankID", "");
            Request.addProperty("pp_ProductID", "");
            Request.addProperty("pp_TxnRefNo", params.get("pp_TxnRefNo"));
            Request.addProperty("pp_Amount", params.get("pp_Amount"));
            Request.addProperty("pp_TxnCurrency", params.get("pp_TxnCurrency"));
            Request.addProperty("pp_TxnDateTime", params.get("pp_TxnDateTime"));
            Request.addProperty("pp_BillReference", params.get("pp_BillReference"));
            Request.addProperty("pp_Description", params.get("pp_Description"));
            Request.addProperty("pp_TxnExpiryDateTime", params.get("pp_TxnExpiryDateTime"));
            Request.addProperty("pp_ReturnURL", params.get("pp_ReturnURL"));
            Request.addProperty("pp_SecureHash", secureHash);
            Request.addProperty("ppmpf_1", params.get("ppmpf_1"));
            Request.addProperty("ppmpf_2", "");
            Request.addProperty("ppmpf_3", "");
            Request.addProperty("ppmpf_4", "");
            Request.addProperty("ppmpf_5", "");

            /*
             * Step#2 Create the SOAP envelope and attach the request.
             */
            SoapSerializationEnvelope Envelope = buildRequest(Request);
                /*
                 * Step#3 Declare the transport / client object with the status
                 * service wsdl url.
                 */
            HttpTransportSE Client = createClient();
            // Any failure, including a response that is not a SoapPrimitive, is caught here and
            // leaves Msg empty, so the listener still gets a result.
            try {
                Client.call(STATUS_SERVICE_NS_URL + "IStatusService_v11/DoPaymentViaAPI", Envelope);
                Msg = ((SoapPrimitive)Envelope.getResponse()).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return Msg;
        }

        /**
         * Configures the envelope for a .NET-style SOAP 1.1 service: implicitTypes leaves out type
         * attributes and no id or root adornments are added.
         */
        public final SoapSerializationEnvelope buildRequest(SoapObject request) {
            // 110 selects SOAP version 1.1
            SoapSerializationEnvelope Envelope = new SoapSerializationEnvelope(110);
            Envelope.dotNet = true;
            Envelope.implicitTypes = true;
            Envelope.setAddAdornments(false);
            Envelope.setOutputSoapObject(request);
            return Envelope;
        }

        public final HttpTransportSE createClient() {
            // Waits up to 60000 ms (60 seconds) for the call.
            HttpTransportSE Client = new HttpTransportSE(Proxy.NO_PROXY, ApiServices.serverUrl("PayAxisExternalStatusService/StatusService_v11.svc?wsdl"), 60000);
            // With debug on, ksoap2 keeps the raw request and response text on the transport.
            Client.debug = true;
            Client.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
            return Client;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (listener != null) {
                // Runs on the main thread after doInBackground returns; the result is empty when
                // the call failed.
                listener.callBack(31, result);
            }
        }
    }

    public interface PaymentCallback {
        void callBack(int type, Object result);
    }
}
