// Working replacement for ksoap2-android's SoapSerializationEnvelope: writes the request as SOAP 1.1
// XML and reads the reply's first result element as a SoapPrimitive; a SOAP fault throws.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	SoapObject bodyOut;
	Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Only the first element inside the reply is kept, as one SoapPrimitive; ksoap2 returns a
	 * Vector when the reply carries several values.
	 */
	public Object getResponse() {
		return response;
	}

	public String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		xml.append("<n0:").append(bodyOut.name).append(" xmlns:n0=\"")
				.append(escape(bodyOut.namespace)).append("\">");
		for (PropertyInfo property : bodyOut.properties) {
			xml.append('<').append(property.name).append('>')
					.append(escape(String.valueOf(property.value)))
					.append("</").append(property.name).append('>');
		}
		xml.append("</n0:").append(bodyOut.name).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(in)
				.getElementsByTagNameNS(ENV, "Body").item(0);
		if (body == null) {
			throw new IOException("No SOAP body in the reply");
		}
		Element reply = firstElement(body);
		// A fault throws here while the reply is parsed; ksoap2 stores it as a SoapFault and
		// throws it from getResponse.
		if (reply != null && "Fault".equals(reply.getLocalName())) {
			throw new IOException("SOAP fault: "
					+ reply.getElementsByTagName("faultstring").item(0).getTextContent());
		}
		Element result = reply == null ? null : firstElement(reply);
		response = result == null ? null : new SoapPrimitive(result.getNamespaceURI(),
				result.getLocalName(), result.getTextContent());
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
