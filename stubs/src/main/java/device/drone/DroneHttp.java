package device.drone;

import android.util.Log;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the drone's HTTP file server on its Wi-Fi (part of the drone, DroneStandIn.listenHttp):
 * GET /DCIM/<name> (any number of leading slashes) answers the SD card's file under /app/sd with its
 * length; a file the card does not hold is 404. The app's setting for its port is drone.http.port.
 */
final class DroneHttp {
    static HttpServer listen(DroneStandIn drone, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 4);
        http.createContext("/", ex -> {
            String path = "/app/sd/" + ex.getRequestURI().getPath().replaceFirst("^/+", "");
            DroneSdCard card = drone.sdCard;
            byte[] data = card == null ? null : card.bytes(path);
            Log.i(DroneStandIn.TAG, "http GET " + path + (data == null ? ": not on the card" : ": " + data.length + " bytes"));
            ex.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
            if (data != null) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                } catch (IOException e) {
                    Log.i(DroneStandIn.TAG, "http " + path + " cut off: " + e.getMessage());
                }
            }
            ex.close();
        });
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "drone-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        Log.i(DroneStandIn.TAG, "drone HTTP on 127.0.0.1:" + http.getAddress().getPort());
        return http;
    }
}
