// Stand-in for kSOAP2 (SoapEnvelope): a SOAP 1.1 envelope around the outgoing body, and the body that came back.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The whole request document: the envelope, an empty header and the body. */
    public String write() {
        return "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"" + ENV + "\">"
                + "<v:Header /><v:Body>" + writeBody() + "</v:Body></v:Envelope>";
    }

    protected abstract String writeBody();

    /** Reads a response document into bodyIn. */
    public abstract void parse(InputStream in) throws IOException;
}
