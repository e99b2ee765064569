// Working replacement for ksoap2-android's HTTP transport: POSTs the SOAP 1.1 envelope to the URL
// with the SOAPAction header and parses the reply into the envelope; an HTTP error throws.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(20000);
		con.setReadTimeout(20000);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = con.getOutputStream();
		out.write(envelope.toXml().getBytes("UTF-8"));
		out.close();
		int status = con.getResponseCode();
		InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
		try {
			// A SOAP fault comes with HTTP 500 and throws while it is parsed
			envelope.parse(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
		if (status >= 400) {
			throw new IOException("HTTP " + status + " from " + url);
		}
	}
}
