// Stand-in for the chapters' audio host, which can't be had here. Run: java stubs/AudioServer.java PORT
// On 127.0.0.1:PORT, /<n>.mp3 answers a one-second tone for chapter n (a WAV body: players read the
// content, not the name), anything else 404; each request is printed.

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioServer {
    public static void main(String[] args) throws IOException {
        Pattern chapter = Pattern.compile("/(\\d+)\\.mp3");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Matcher matcher = chapter.matcher(path);
            byte[] body = matcher.matches() ? tone(Integer.parseInt(matcher.group(1))) : null;
            System.out.println(exchange.getRequestMethod() + " " + path + " " + (body == null ? 404 : 200));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("listening on 127.0.0.1:" + args[0]);
    }

    /** 8 kHz 16-bit mono PCM in a WAV file; the pitch tells the chapters apart. */
    private static byte[] tone(int chapter) throws IOException {
        int rate = 8000;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + rate * 2));
        out.writeBytes("WAVEfmt ");
        for (int field : new int[] {16, 1 | 1 << 16, rate, rate * 2, 2 | 16 << 16}) out.writeInt(Integer.reverseBytes(field));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(rate * 2));
        for (int i = 0; i < rate; i++) {
            out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * (200 + 5 * chapter) * i / rate))));
        }
        return bytes.toByteArray();
    }
}
