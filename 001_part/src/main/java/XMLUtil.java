/*
 * Writes a KeyValueList as a plain XML file: one <pair key="..."> element per pair, in the order
 * the pairs were added, the value as the element's text.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

class XMLUtil {
	static void writeToXML(KeyValueList kvlist, File file) throws IOException {
		PrintWriter pw = new PrintWriter(file, "UTF-8");
		pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		pw.println("<KeyValueList>");
		for (int i = 0; i < kvlist.keys.size(); i++) {
			pw.println("\t<pair key=\"" + escape(kvlist.keys.get(i)) + "\">" + escape(kvlist.values.get(i)) + "</pair>");
		}
		pw.println("</KeyValueList>");
		pw.close();
	}

	static String escape(String in) {
		return in.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
