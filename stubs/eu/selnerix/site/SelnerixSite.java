// Stand-in for the www.selnerix.eu web site, which these machines can't reach: a small HTTP server
// on loopback that answers the site's home page, with the word "Dissionari" in it as the
// app's check looks for. Point the app at it with the JVM's -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT; a request through that proxy asks for http://www.selnerix.eu/ in full.
// Alone: java stubs/eu/selnerix/site/SelnerixSite.java PORT
package eu.selnerix.site;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SelnerixSite {

    static final String HOME = "<html><head><title>Selnerix</title></head>\n"
            + "<body><h1>Benvenù - Dissionari italian piemontèis</h1></body></html>\n";

    /** Starts the site on the loopback port given, 0 for a free one; getAddress().getPort() tells which. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            boolean home = "GET".equals(exchange.getRequestMethod())
                    && "/".equals(exchange.getRequestURI().getPath());
            byte[] body = (home ? HOME : "Not found\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(home ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("www.selnerix.eu stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
