/*
 * Stand-in for the songs web API and the media hosts, which can't be had here. It serves HTTPS on
 * this machine (stubs/hosts points songs.example, stream.example, media.example and img.example
 * here, and stubs/songs-trust.p12 trusts its self-signed certificate in stubs/songs.p12):
 * - /result/?query=Q: a JSON array of the songs in stubs/songs.json whose text holds every word of
 *   Q (split on spaces and hyphens, case ignored), in catalog order;
 * - any path on img.example: the placeholder cover stubs/cover.png, for a song or station image;
 * - any other path: two minutes of silent MP3, standing in for a station's stream or a song.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongsServer {
    static final char[] PASSWORD = "changeit".toCharArray();

    /** Starts the server on port 443 unless one is already listening there. */
    public static void start() throws Exception {
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/songs.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        JSONArray catalog = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/songs.json")), StandardCharsets.UTF_8));
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // A player may stop reading a stream half way; other requests go on meanwhile.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/result/", exchange -> send(exchange, "application/json", search(catalog, exchange).toString().getBytes(StandardCharsets.UTF_8)));
        byte[] cover = Files.readAllBytes(Paths.get("stubs/cover.png"));
        byte[] silence = silence();
        server.createContext("/", exchange -> {
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Host")).startsWith("img.example")) {
                send(exchange, "image/png", cover);
            } else {
                send(exchange, "audio/mpeg", silence);
            }
        });
        server.start();
    }

    static JSONArray search(JSONArray catalog, HttpExchange exchange) {
        String query = "";
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            if (pair.startsWith("query=")) {
                query = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        String[] words = query.toLowerCase(Locale.ROOT).split("[\\s-]+");
        JSONArray found = new JSONArray();
        for (int i = 0; i < catalog.length(); i++) {
            JSONObject song = catalog.optJSONObject(i);
            String text = (song.optString("song") + " " + song.optString("language") + " " + song.optString("image") + " " + song.optString("media_url")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.put(song);
            }
        }
        return found;
    }

    /** Two minutes of silent MPEG-2.5 layer III frames: 8 kbit/s, 8 kHz, mono, 72 bytes each. */
    static byte[] silence() {
        byte[] mp3 = new byte[72 * 1667];
        for (int frame = 0; frame < mp3.length; frame += 72) {
            mp3[frame] = (byte) 0xFF;
            mp3[frame + 1] = (byte) 0xE3;
            mp3[frame + 2] = (byte) 0x18;
            mp3[frame + 3] = (byte) 0xC0;
        }
        return mp3;
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
