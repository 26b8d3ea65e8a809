package testsupport;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Starts the stand-in server (stubs/server) once per test JVM, as its own process, and stops it when the JVM ends. */
public final class StandIn {
    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        // This is set only after this JVM starts its own server, so the fallback below checks port
        // 443 again on every call.
        if (System.getProperty("standin.pid") != null) return;
        String dir = System.getProperty("standin.dir", "target/stand-in");
        Process server = new ProcessBuilder("java", "stubs/server/StandInServer.java", "keystore=" + dir + "/server.p12",
                "feedback=" + dir + "/feedback.jsonl").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        // Blocks until a line starts with ready; null means the server exited first.
        while ((line = out.readLine()) != null && !line.startsWith("ready")) {
            System.out.println("stand-in: " + line);
        }
        if (line == null) {
            // Another test JVM's server may hold the ports already: use it.
            new java.net.Socket("127.0.0.1", 443).close();
            return;
        }
        // Keeps reading the server's output so that a full pipe never blocks it.
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        System.setProperty("standin.pid", String.valueOf(server.pid()));
    }
}
