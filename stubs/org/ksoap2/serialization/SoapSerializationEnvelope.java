// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served): writes the request SoapObject as a SOAP
// envelope and reads a response body back into SoapObjects. With dotNet set, the parameters are written in the
// method's namespace, as .NET web services expect; otherwise they are unqualified.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private Object bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    private String getEnvelopeNamespace() {
        return version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
    }

    /** The request document. */
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(getEnvelopeNamespace()).append("\"><v:Body>");
        if (bodyOut instanceof SoapObject) {
            writeObject(xml, (SoapObject) bodyOut, true);
        }
        return xml.append("</v:Body></v:Envelope>").toString();
    }

    private void writeObject(StringBuilder xml, SoapObject object, boolean top) {
        String tag = top && !dotNet ? "n0:" + object.name : object.name;
        xml.append('<').append(tag);
        if (top) {
            xml.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(object.namespace)).append('"');
        }
        xml.append('>');
        for (int i = 0; i < object.propertyNames.size(); i++) {
            Object value = object.propertyValues.get(i);
            if (value instanceof SoapObject) {
                writeObject(xml, (SoapObject) value, false);
            } else {
                String name = object.propertyNames.get(i);
                xml.append('<').append(name).append('>');
                if (value != null) {
                    xml.append(escape(value.toString()));
                }
                xml.append("</").append(name).append('>');
            }
        }
        xml.append("</").append(tag).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads the response document; bodyIn becomes the Body's first element. A Fault is thrown. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                parser.nextTag();
                if ("Fault".equals(parser.getName())) {
                    throw new IOException("SOAP fault: " + readObject(parser));
                }
                bodyIn = readObject(parser);
                return;
            }
        }
        throw new XmlPullParserException("no SOAP Body in the response");
    }

    /** Reads the element the parser stands on: text when it has no child elements, else a SoapObject. */
    private static Object readObject(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                hasChildren = true;
                String name = parser.getName();
                object.addProperty(name, readObject(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return hasChildren ? object : text.toString();
    }
}
