/*
 * Stand-in for the app's web host (com.lorrovia.common.utils.WebUtil.baseUrl): a plain local page
 * server on the host and port of -Dweb.base.url. It serves the small pages under stubs/pages/ by
 * their path (/school/home -> stubs/pages/school/home.html) and makes the PDF manuals that the pages
 * link to (/manuals/<name>.pdf): a one-page PDF whose text is the manual's name.
 */
package pagehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PageServer {
    private static HttpServer server;

    private PageServer() {
    }

    /** Starts the server once, on the port of web.base.url (pages from stubs/pages). */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        URI base = URI.create(System.getProperty("web.base.url", "http://127.0.0.1:8081"));
        File root = new File(System.getProperty("web.pages.dir", "stubs/pages"));
        try {
            server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        } catch (BindException e) {
            return; // a copy of this stand-in loaded by another test sandbox of the same run already serves
        }
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
    }

    private static void serve(HttpExchange exchange, File root) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (path.startsWith("/manuals/") && path.endsWith(".pdf") && !path.contains("..")) {
            String name = path.substring("/manuals/".length(), path.length() - 4);
            body = pdf(name);
            type = "application/pdf";
        } else if (!path.contains("..")) {
            File page = new File(root, path + ".html");
            if (page.isFile()) body = Files.readAllBytes(page.toPath());
        }
        android.util.Log.i("StubPageServer", exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (body == null ? 404 : 200));
        try (OutputStream out = exchange.getResponseBody()) {
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        }
    }

    /** A one-page PDF (A4) that shows the text, with its cross-reference table. */
    static byte[] pdf(String text) {
        String safe = text.replaceAll("[()\\\\\\r\\n]", " ");
        String stream = "BT /F1 24 Tf 72 760 Td (" + safe + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
