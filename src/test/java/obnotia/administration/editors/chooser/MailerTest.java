package obnotia.administration.editors.chooser;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class MailerTest {

    /** A one-shot SMTP-like listener on localhost: greets, then answers every line it reads. */
    @Test
    public void sendTalksToTheServerLineByLine() throws Exception {
        final List<String> received = new ArrayList<String>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread listener = new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                    out.println("220");
                    String line;
                    while ((line = in.readLine()) != null) {
                        synchronized (received) { received.add(line); }
                        out.println("250");
                    }
                } catch (Exception e) {
                    // the client closes without a goodbye
                }
            });
            listener.start();
            Mailer mailer = new Mailer("localhost", server.getLocalPort());
            assertTrue(mailer.send("Hello there", "from@example.org", "to@example.org"));
            mailer.p.close();
            listener.join(5000);
        }
        assertEquals(InetAddress.getLocalHost().getHostName(), received.get(0));
        assertEquals("from@example.org", received.get(1));
        assertEquals("to@example.org", received.get(2));
        assertTrue(received.contains("Hello there"));
    }

    @Test(expected = java.net.ConnectException.class)
    public void sendFailsWhenNothingListens() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        new Mailer("localhost", port).send("x", "a", "b");
    }
}
