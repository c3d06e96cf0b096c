// Stand-in for the game's server, http://arcade-hub.example/, which is not rebuilt here.
// It answers as an HTTP proxy does (the absolute URL in the request line), so the game reaches it
// through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. Run: java stubs/ArcadeHub.java PORT
// Scores live in memory; a code request is only taken note of; activation is always refused,
// as a licence server's stand-in never says yes.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArcadeHub {

    /** The request lines taken, oldest first. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String[]> scores = new ArrayList<String[]>(); // game, name, score

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }

    /** Serves on the port (0 takes a free one) in a thread of its own; returns the socket. */
    public static ServerSocket start(int port) throws Exception {
        final ServerSocket server = new ServerSocket(port);
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try (Socket client = server.accept()) {
                        answer(client);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            }
        }).start();
        return server;
    }

    private static void answer(Socket client) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        String line = in.readLine();
        for (String header = line; header != null && !header.isEmpty(); header = in.readLine()) { }
        String target = line.split(" ")[1];
        requests.add(target);
        System.out.println(line);
        String path = target.replaceFirst("^https?://[^/]*", "").split("\\?")[0];
        Map<String, String> query = new HashMap<String, String>();
        if (target.contains("?")) {
            for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String status = "200 OK";
        String body;
        if (path.equals("/highscores/submitScore.php")) {
            synchronized (scores) {
                scores.add(new String[] {query.get("game"), query.get("name"), query.get("score")});
            }
            body = "Score submitted\n";
        } else if (path.equals("/highscores/top10.php")) {
            body = topFive(query.get("game"));
        } else if (path.equals("/activation/getCode.php")) {
            body = "Code request taken\n";
        } else if (path.equals("/activation/activate.php")) {
            body = "INVALID\n";
        } else {
            status = "404 Not Found";
            body = "Not found\n";
        }
        byte[] data = body.getBytes("UTF-8");
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + data.length
                + "\r\nConnection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(head.getBytes("ISO-8859-1"));
        out.flush();
        Thread.sleep(200); // the body comes a moment after the head, as over a phone's network
        out.write(data);
        out.flush();
    }

    private static String topFive(String game) {
        List<String[]> kept = new ArrayList<String[]>();
        synchronized (scores) {
            for (String[] s : scores) {
                if (s[0] != null && s[0].equals(game)) {
                    kept.add(s);
                }
            }
        }
        Collections.sort(kept, (a, b) -> Long.compare(number(b[2]), number(a[2])));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kept.size() && i < 5; i++) {
            body.append(kept.get(i)[1]).append(' ').append(kept.get(i)[2]).append('\n');
        }
        return body.toString();
    }

    private static long number(String score) {
        try {
            return Long.parseLong(score.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
