/*
 * Stand-in for the maker's ad server, which cannot be had. A small program
 * written for this project. Run: java stubs/adserver/AdServer.java [port]
 * Serves GET /adWrapServlet?gid=&wd=&ht=&msisdn=&reqID= on 127.0.0.1 only.
 * Reply: records until end of stream, each a type byte then its data
 * (DataOutputStream, big-endian): 1 = image (int length, PNG bytes),
 * 2 = text (writeUTF), 3 = panel caption (writeUTF).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class AdServer {

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/adWrapServlet", AdServer::handle);
        server.start();
        System.out.println("AdServer listening on http://127.0.0.1:" + port + "/adWrapServlet");
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int status = 200;
        byte[] body;
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                status = 405;
                body = new byte[0];
            } else {
                int wd = Integer.parseInt(q.getOrDefault("wd", ""));
                int ht = Integer.parseInt(q.getOrDefault("ht", ""));
                body = ad(q.get("gid"), wd, ht, q.get("reqID"));
            }
        } catch (NumberFormatException e) {
            status = 400;
            body = "wd and ht must be numbers\n".getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " (" + body.length + " bytes)");
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/octet-stream" : "text/plain");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] ad(String gid, int wd, int ht, String reqId) throws IOException {
        BufferedImage img = new BufferedImage(Math.max(1, wd - 40), 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2E7D32));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.WHITE);
        g.drawRect(0, 0, img.getWidth() - 1, img.getHeight() - 1);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeByte(1);
        out.writeInt(png.size());
        png.writeTo(out);
        out.writeByte(2);
        out.writeUTF("Ad for game " + gid + " at " + wd + "x" + ht);
        out.writeByte(3);
        out.writeUTF("request " + reqId);
        out.flush();
        return buf.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
        return map;
    }
}
