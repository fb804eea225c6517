// Stand-in for the statistics server, which can't be had here. Run: java stubs/server/StatServer.java PORT DIR
// It prints each POST's path and JSON body, and answers a GET with the file of that name from DIR (404 when none).
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StatServer {
	public static void main(String[] args) throws Exception {
		File dir = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			if ("POST".equals(exchange.getRequestMethod())) {
				System.out.println("POST " + path + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				body = "ok".getBytes();
			} else {
				File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
				body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				System.out.println("GET " + path + (body == null ? " 404" : " 200"));
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
			}
			exchange.close();
		});
		server.start();
		System.out.println("StatServer on 127.0.0.1:" + args[0] + ", files from " + dir.getAbsolutePath());
	}
}
