// Working replacement for the recipe portal and its SOAP web service CspWS (axis2), on the JDK's
// HTTP server: the portal's pages (any host, reached through the JVM's HTTP proxy settings) and
// the service's methods, answered from a data file; views and comments are kept in memory.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RecipePortal implements HttpHandler {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer server;
	private String announcement = "";
	private String announcementLink = "";
	// id -> language, name, category, preptime, cooktime, servings, summary, ingredients,
	// directions, submitter, date, views
	private final Map<String, String[]> recipes = new HashMap<String, String[]>();
	private final List<String> recipeIds = new ArrayList<String>();
	// each comment: id, articleid, author, comment
	private final List<String[]> comments = new ArrayList<String[]>();
	private volatile boolean down;

	/**
	 * Serves the data of the file on a free loopback port. Its lines, fields joined by "###":
	 * announcement###text###link, recipe###english|tamil###id###name###category###preptime###
	 * cooktime###servings###summary###ingredients###directions###submitter###date###views, and
	 * comment###id###articleid###author###comment.
	 */
	public RecipePortal(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("###");
			if (f[0].equals("announcement")) {
				announcement = f[1];
				announcementLink = f[2];
			} else if (f[0].equals("recipe")) {
				String[] recipe = new String[12];
				recipe[0] = f[1];
				System.arraycopy(f, 3, recipe, 1, 11);
				recipes.put(f[2], recipe);
				recipeIds.add(f[2]);
			} else if (f[0].equals("comment")) {
				comments.add(new String[] { f[1], f[2], f[3], f[4] });
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** While down, the portal answers NOSERVER for the service URL. */
	public void setDown(boolean down) {
		this.down = down;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String reply;
		if (path.endsWith("/getonlinecspurl.html")) {
			reply = down ? "NOSERVER"
					: "http://127.0.0.1:" + getPort() + "/axis2/services/CspWS?wsdl";
		} else if (path.endsWith("/cspgeneral.html")) {
			reply = announcement + "|||" + announcementLink;
		} else if (path.endsWith("/cspannouncement.html")) {
			reply = announcement;
		} else if (path.equals("/axis2/services/CspWS")
				&& exchange.getRequestMethod().equals("POST")) {
			try {
				reply = soap(exchange);
			} catch (Exception e) {
				status = 500;
				reply = envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>"
						+ escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>");
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		} else {
			status = 404;
			reply = "Not found";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String soap(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
				.getElementsByTagNameNS(ENV, "Body").item(0);
		Element call = firstElement(body);
		Map<String, String> params = new HashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				params.put(n.getLocalName(), n.getTextContent());
			}
		}
		String method = call.getLocalName();
		String result = answer(method, params);
		return envelope("<ns:" + method + "Response xmlns:ns=\"" + call.getNamespaceURI()
				+ "\"><ns:return>" + escape(result) + "</ns:return></ns:" + method + "Response>");
	}

	private String answer(String method, Map<String, String> params) {
		String articleid = params.get("articleid");
		if (method.equals("getRecipesShort") || method.equals("getRecipesShortTamil")) {
			String language = method.equals("getRecipesShort") ? "english" : "tamil";
			StringBuilder list = new StringBuilder();
			for (String id : recipeIds) {
				String[] r = recipes.get(id);
				if (r[0].equals(language)) {
					list.append(list.length() > 0 ? "@@@" : "").append(id).append("###")
							.append(r[1]).append("###").append(r[2]).append("###").append(r[4])
							.append("###").append(r[9]).append("###").append(r[11]);
				}
			}
			return list.length() > 0 ? list.toString() : "NODATA";
		} else if (method.equals("getRecipes") || method.equals("getRecipesTamil")) {
			String[] r = recipe(articleid);
			return r[1] + "###" + r[2] + "###" + r[3] + "###" + r[4] + "###" + r[5] + "###" + r[6]
					+ "###" + r[7] + "###" + r[8] + "###" + commentsOf(articleid).size() + "###"
					+ r[9] + "###" + r[10];
		} else if (method.equals("addAViewCount")) {
			String[] r = recipe(articleid);
			r[11] = String.valueOf(Integer.parseInt(r[11]) + 1);
			return "1";
		} else if (method.equals("getAllComments")) {
			StringBuilder list = new StringBuilder();
			for (String[] c : commentsOf(articleid)) {
				list.append(list.length() > 0 ? "@@@" : "").append(c[0]).append("###")
						.append(c[2]).append("###").append(c[3]);
			}
			return list.length() > 0 ? list.toString() : "###NODATAFROMWEBSERVICE###";
		} else if (method.equals("addAComment")) {
			recipe(articleid);
			comments.add(new String[] { params.get("commentid"), articleid,
					params.get("commentauthor"), params.get("comment") });
			return "1";
		}
		throw new IllegalArgumentException("Unknown method " + method);
	}

	private String[] recipe(String id) {
		String[] r = recipes.get(id);
		if (r == null) {
			throw new IllegalArgumentException("No recipe " + id);
		}
		return r;
	}

	private List<String[]> commentsOf(String articleid) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] c : comments) {
			if (c[1].equals(articleid)) {
				found.add(c);
			}
		}
		return found;
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("No element in " + parent.getNodeName());
	}

	private static String envelope(String content) {
		return "<?xml version='1.0' encoding='utf-8'?><soapenv:Envelope xmlns:soapenv=\"" + ENV
				+ "\"><soapenv:Body>" + content + "</soapenv:Body></soapenv:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
