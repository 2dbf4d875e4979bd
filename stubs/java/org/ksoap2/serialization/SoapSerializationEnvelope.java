// Stand-in for kSOAP2 (SoapSerializationEnvelope): writes a SoapObject body as XML and reads the reply's
// body back into SoapObjects and SoapPrimitives.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public boolean implicitTypes;
    private boolean addAdornments = true;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    /** The reply's one value, a Vector of its values when there are several, or null when there are none. */
    public Object getResponse() throws IOException {
        // A fault reaches here as its faultstring text and is thrown as a plain IOException,
        // whereas kSOAP2 throws a SoapFault, an IOException that also carries the fault's code and
        // detail.
        if (bodyIn instanceof String) {
            throw new IOException((String) bodyIn);
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body == null || body.properties.isEmpty()) {
            return null;
        }
        return body.properties.size() == 1 ? body.properties.get(0) : new Vector<>(body.properties);
    }

    @Override
    protected String writeBody() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder();
        String tag = dotNet ? body.name : "n0:" + body.name;
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(body.namespace)).append('"');
        if (addAdornments) {
            xml.append(" id=\"o0\" c:root=\"1\"");
        }
        xml.append('>');
        for (int i = 0; i < body.properties.size(); i++) {
            Object value = body.properties.get(i);
            String name = body.propertyNames.get(i);
            xml.append('<').append(name);
            if (value == null) {
                xml.append(" i:nil=\"true\" />");
                continue;
            }
            if (!implicitTypes) {
                xml.append(" i:type=\"d:").append(value instanceof Integer ? "int" : value instanceof Long ? "long"
                        : value instanceof Boolean ? "boolean" : "string").append('"');
            }
            xml.append('>').append(escape(value.toString())).append("</").append(name).append('>');
        }
        return xml.append("</").append(tag).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public void parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
            // Any SOAP Header is skipped here, whereas kSOAP2 reads it into headerIn.
            Element body = firstChild(envelope, "Body");
            Element content = body == null ? null : firstChild(body, null);
            if (content == null) {
                throw new IOException("No SOAP body in the reply");
            }
            if ("Fault".equals(content.getLocalName())) {
                Element faultString = firstChild(content, "faultstring");
                bodyIn = faultString == null ? content.getTextContent() : faultString.getTextContent();
            } else {
                bodyIn = read(content);
            }
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e);
        }
    }

    private static Object read(Element element) {
        // Elements are read nested as they stand, and href references to multiRef elements are not
        // resolved as kSOAP2 resolves them, so such a reference comes back as a SoapPrimitive with
        // empty text.
        if (firstChild(element, null) == null) {
            return "true".equals(element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null
                    : new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                object.addProperty(child.getLocalName(), read((Element) child));
            }
        }
        return object;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (localName == null || localName.equals(child.getLocalName()))) {
                return (Element) child;
            }
        }
        return null;
    }
}
