// Stand-in for the ringtones web API, which can't be had here: an HTTPS server on 127.0.0.1:443.
// GET /ringtone_single_api?dir=D lists the audio files in folder D under the folder it serves,
// and any other path serves that file's bytes. Its key comes from javax.net.ssl.keyStore, and
// the app's fixed address reaches it through jdk.net.hosts.file (see the README).
package api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class RingtoneApiServer {

    public static void main(String[] args) throws Exception {
        File root = new File(args.length > 0 ? args[0] : "stubs/ringtones");
        start(root);
        System.out.println("Serving " + root.getAbsolutePath() + " on https://127.0.0.1:443");
    }

    public static HttpsServer start(File root) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            try {
                handle(root, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static void handle(File root, HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        byte[] body;
        if (uri.getPath().equals("/ringtone_single_api")) {
            String dir = uri.getQuery().replaceAll(".*dir=([^&]*).*", "$1");
            body = list(root, dir, exchange.getRequestHeaders().getFirst("Host"));
        } else {
            File file = new File(root, uri.getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    /**
     * One item for each file in the folder that javax.sound reads as audio: the title is the
     * file's name without its extension, the duration is in whole seconds.
     */
    static byte[] list(File root, String dir, String host) throws IOException {
        List<Map<String, Object>> items = new ArrayList<>();
        File[] files = new File(root, dir).listFiles();
        for (File file : files == null ? new File[0] : files) {
            AudioFileFormat format;
            try {
                format = AudioSystem.getAudioFileFormat(file);
            } catch (Exception notAudio) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
            try {
                item.put("source", new URI("https", host, "/" + dir + "/" + file.getName(), null, null)
                        .toASCIIString());
            } catch (Exception e) {
                throw new IOException(e);
            }
            item.put("duration", (long) (format.getFrameLength() / format.getFormat().getFrameRate()));
            items.add(item);
        }
        return new Gson().toJson(Collections.singletonMap("ringtoneList", items))
                .getBytes(StandardCharsets.UTF_8);
    }
}
