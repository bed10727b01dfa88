// Stand-in for ksoap2-android's SoapEnvelope (not served): the SOAP version of a call and the body that came back.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.2; any other version is sent as SOAP 1.1. */
    public static final int VER12 = 120;

    public final int version;
    /** The response's first body element, after HttpTransportSE.call. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
