// Stand-in for the AlchemyLanguage service, which can no longer be reached: answers its taxonomy
// call on 127.0.0.1, scoring each label of a small table by its share of the keyword hits in the text.
// Run: java stubs/TaxonomyStandIn.java PORT
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class TaxonomyStandIn {

	static final String[][] LABELS = {
		{"/sports/football", " football goal match league "},
		{"/sports/tennis", " tennis racket serve wimbledon "},
		{"/food and drink/cooking", " recipe cook oven bake "},
		{"/technology and computing/programming languages/java/libraries", " java library jar maven "},
	};

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/calls/text/TextGetRankedTaxonomy", exchange -> {
			String text = "";
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				// Only the text field is read and the apikey is ignored, unlike the real
				// AlchemyLanguage service, which rejected calls without a valid key.
				if (pair.startsWith("text=")) {
					text = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8).toLowerCase();
				}
			}
			int[] hits = new int[LABELS.length];
			int total = 0;
			for (String word : text.split("\\W+")) {
				for (int i = 0; i < LABELS.length; i++) {
					if (LABELS[i][1].contains(" " + word + " ")) {
						hits[i]++;
						total++;
					}
				}
			}
			StringBuilder taxonomy = new StringBuilder();
			for (int i = 0; i < LABELS.length; i++) {
				if (hits[i] > 0) {
					taxonomy.append(taxonomy.length() == 0 ? "" : ",").append("{\"label\":\"").append(LABELS[i][0])
							.append("\",\"score\":\"").append((double) hits[i] / total).append("\"}");
				}
			}
			byte[] answer = ("{\"status\":\"OK\",\"language\":\"english\",\"taxonomy\":[" + taxonomy + "]}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}
}
