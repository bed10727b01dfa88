/*
 * Calls the createautopdf SOAP operation synchronously over HTTP and returns the first property of
 * the reply as text. The request carries a key built from the current time, the patient details,
 * and the data string with its length. Any failure is printed and gives null, so callers must
 * check the result. The call blocks while the network request runs.
 */
package com.velrezo.common.utils;

import android.util.Log;

import java.io.IOException;

import com.velrezo.common.network.NetworkManager;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MyWebService {
        private static String RpcUrl = "http://203.0.113.10:3579/xintie.asmx";

        public String createPdf(int flag,String patientid,String patientname,String sex, int age,String dat,String datLen) {
            // Shorter overload that sets the age unit to "Y".
            return createPdf(flag,patientid,patientname,sex,age,"Y",dat,datLen);
            }

        public String createPdf(int flag, String patientid, String patientname, String sex, int age,String ageuint,String dat,String datLen) {

            String result = null;
            SoapObject rpc = new SoapObject("http://tempuri.org/", "createautopdf");
            try {
                // The key is the current time as "yyyy-MM-dd HH:mm:ss" passed through
                // RSAHelper.encryptData; the properties are added to the request in this order.
                rpc.addProperty("key",RSAHelper.encryptData(DateUtil.getNow("yyyy-MM-dd HH:mm:ss")));
                rpc.addProperty("flag",flag);
                rpc.addProperty("patientid", patientid);
                rpc.addProperty("patientname",patientname);
                rpc.addProperty("sex", sex);
                rpc.addProperty("age", age);
                rpc.addProperty("ageunit", ageuint);
                rpc.addProperty("dat", dat);
                rpc.addProperty("datLen", datLen);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                soapEnvelope.setOutputSoapObject(rpc);
                // dotNet switches ksoap2 to the serialization it uses for .NET services.
                soapEnvelope.dotNet = true;

                // The endpoint goes through NetworkManager.baseUrl before use, and the call is
                // made with a null SOAP action.
                HttpTransportSE transport = new HttpTransportSE(NetworkManager.baseUrl(RpcUrl));
                transport.call(null, soapEnvelope);
                // If bodyIn is not a SoapObject, the cast throws and the catch below leaves the
                // result null.
                SoapObject reply = (SoapObject) soapEnvelope.bodyIn;
                result = reply.getProperty(0).toString();
                Log.e("分析报告","toSting ="+result);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

}
