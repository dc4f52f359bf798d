package device.drone;

import android.util.Log;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the drone's HTTP file server on its Wi-Fi (part of the drone, DroneStandIn.listenHttp):
 * GET /DCIM/<name> (any number of leading slashes: the app asks for //DCIM/...) answers the SD card's
 * file under /app/sd with its length; a file the card does not hold is 404. One request a connection.
 * The app's setting for its port is drone.http.port.
 */
final class DroneHttp {
    static ServerSocket listen(DroneStandIn drone, int port) throws IOException {
        ServerSocket srv = RtmpVod.serveEach(port, "drone-http", s -> serve(drone, s));
        Log.i(DroneStandIn.TAG, "drone HTTP on 127.0.0.1:" + srv.getLocalPort());
        return srv;
    }

    private static void serve(DroneStandIn drone, Socket s) {
        try (Socket sock = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { /* headers */ }
            String path = "/app/sd/" + (request.length > 1 ? request[1] : "").replaceFirst("^/+", "");
            DroneSdCard card = drone.sdCard;
            byte[] data = card == null || !"GET".equals(request[0]) ? null : card.bytes(path);
            Log.i(DroneStandIn.TAG, "http GET " + path + (data == null ? ": not on the card" : ": " + data.length + " bytes"));
            OutputStream out = sock.getOutputStream();
            out.write(((data == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: application/octet-stream"
                    + "\r\nContent-Length: " + (data == null ? 0 : data.length) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            if (data != null) out.write(data);
            out.flush();
        } catch (IOException e) {
            Log.i(DroneStandIn.TAG, "http: " + e.getMessage());
        }
    }
}
