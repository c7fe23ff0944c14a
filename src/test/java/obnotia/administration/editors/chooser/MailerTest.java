/*
 * Tests Mailer against a one-connection SMTP-like listener on a free loopback port, which records
 * every line the client sends and answers 250, or 550 for one chosen line. The assertions expect
 * the local host name, the sender and the recipient as the first three lines, with the body among
 * the rest. The cases cover success, a refused recipient or body, a port with nothing listening,
 * and the File menu's send-by-mail dialog driven through a shown editor.
 */
package obnotia.administration.editors.chooser;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import obnotia.administration.editors.HTMLEditor;

public class MailerTest {

    /** A one-shot SMTP-like listener on localhost: greets, then answers every line it reads (the refused line with 550). */
    private static Thread listen(ServerSocket server, List<String> received, String refused) {
        // Accepts exactly one connection, then serves it until the client closes.
        Thread listener = new Thread(() -> {
            try (Socket s = server.accept()) {
                // With a 10 s read timeout a silent client ends the loop through the catch instead
                // of blocking forever.
                s.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                // Auto-flush sends each reply at once, since the client waits for it before its
                // next line.
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                // The greeting goes out before anything is read.
                out.println("220");
                String line;
                // readLine returns null when the client closes its end, which ends the listener.
                while ((line = in.readLine()) != null) {
                    // The test thread reads received, so adds are made under its lock.
                    synchronized (received) { received.add(line); }
                    // With refused null, every line gets 250.
                    out.println(line.equals(refused) ? "550" : "250");
                }
            } catch (Exception e) {
                // the client closes without a goodbye
            }
        });
        // Daemon, so a listener still blocked in accept cannot keep the JVM running.
        listener.setDaemon(true);
        listener.start();
        return listener;
    }

    @Test
    public void sendTalksToTheServerLineByLine() throws Exception {
        final List<String> received = new ArrayList<String>();
        // Port 0 lets the OS pick a free port. The backlog of 1 suits the single client, and the
        // socket listens on loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread listener = listen(server, received, null);
            Mailer mailer = new Mailer("localhost", server.getLocalPort());
            assertTrue(mailer.send("Hello there", "from@example.org", "to@example.org"));
            // The listener stops only when its read sees end of stream or times out. join waits up
            // to 5 s for that before the list is read.
            mailer.p.close();
            listener.join(5000);
        }
        // The first line the client sends is the local host name.
        assertEquals(InetAddress.getLocalHost().getHostName(), received.get(0));
        assertEquals("from@example.org", received.get(1));
        assertEquals("to@example.org", received.get(2));
        assertTrue(received.contains("Hello there"));
    }

    @Test
    public void sendFailsWhenTheServerRefusesTheRecipientOrTheData() throws Exception {
        // Two runs, refusing first the recipient line and then the body line. send must return
        // false in both.
        for (String refused : new String[] {"to@example.org", "Hello there"}) {
            try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                // Not joined: closing the server socket at the end of the try is enough here.
                listen(server, new ArrayList<String>(), refused);
                assertFalse(refused, new Mailer("localhost", server.getLocalPort()).send("Hello there", "from@example.org", "to@example.org"));
            }
        }
    }

    @Test(expected = java.net.ConnectException.class)
    public void sendFailsWhenNothingListens() throws Exception {
        // The probe takes a free port and closes it at once, so nothing listens there. The
        // ConnectException from send is what the annotation expects.
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        new Mailer("localhost", port).send("x", "a", "b");
    }

    /**
     * Depth first in component order, so list indices follow the fields' order in the dialog. A
     * JTextField is added without being searched further.
     */
    private static void collectTextFields(Container c, List<JTextField> fields) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField)
                fields.add((JTextField) child);
            else if (child instanceof Container)
                collectTextFields((Container) child, fields);
        }
    }

    /** File > Send by e-mail: its dialog (server localhost by default) sends the page to the listener. */
    @Test
    public void fileMenuSendsTheDocumentByMail() throws Exception {
        // Skipped without a display, since the editor needs a shown frame.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Both the listener thread and this thread touch the list, hence the synchronized wrapper.
        final List<String> received = java.util.Collections.synchronizedList(new ArrayList<String>());
        // One-element arrays let the event-thread lambdas hand results back.
        HTMLEditor[] editor = new HTMLEditor[1];
        boolean[] done = new boolean[1];
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            listen(server, received, null);
            SwingUtilities.invokeAndWait(() -> {
                editor[0] = new HTMLEditor();
                JFrame frame = new JFrame();
                frame.add(editor[0]);
                frame.setSize(800, 600);
                frame.setVisible(true);
                editor[0].setContent("<html><body><p>Mailed page</p></body></html>");
            });
            // invokeLater, because the click opens a modal dialog and doClick only returns after
            // it closes.
            SwingUtilities.invokeLater(() -> {
                for (Component item : editor[0].getJMenuBar().getMenu(0).getMenuComponents())
                    if (item instanceof JMenuItem && "sendMail".equals(((JMenuItem) item).getActionCommand()))
                        ((JMenuItem) item).doClick();
                // Set only after the dialog closed and the send action returned.
                done[0] = true;
            });
            JOptionPane pane = null;
            // Polls about 10 s for a showing dialog whose first content component is a
            // JOptionPane.
            for (int i = 0; i < 100 && pane == null; i++) {
                Thread.sleep(100);
                for (Window window : Window.getWindows())
                    if (window instanceof JDialog && window.isShowing()
                            && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
                        pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
            }
            assertNotNull(pane);
            JOptionPane shown = pane;
            SwingUtilities.invokeAndWait(() -> {
                List<JTextField> fields = new ArrayList<JTextField>();
                collectTextFields(shown, fields);
                // Field 0 must default to localhost. Fields 1 to 3 are filled with the port,
                // sender and recipient, in the dialog's order.
                assertEquals("localhost", fields.get(0).getText());
                fields.get(1).setText(String.valueOf(server.getLocalPort()));
                fields.get(2).setText("from@example.org");
                fields.get(3).setText("to@example.org");
                // Setting the value closes the option pane's dialog as if OK were pressed, which
                // lets the send go ahead.
                shown.setValue(JOptionPane.OK_OPTION);
            });
            // the page's lines arrive after the answer that the mailer waits for last
            for (int i = 0; i < 100 && !(done[0] && received.toString().contains("Mailed page")); i++)
                Thread.sleep(100);
        }
        // After a send, the south status label names the recipient.
        JLabel status = (JLabel) ((BorderLayout) editor[0].getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        assertTrue(status.getText(), status.getText().contains("to@example.org"));
        // Reading a synchronizedList under its own lock keeps the listener from adding while the
        // assertions read.
        synchronized (received) {
            assertEquals("from@example.org", received.get(1));
            assertEquals("to@example.org", received.get(2));
            assertTrue(received.toString(), received.toString().contains("Mailed page"));
        }
    }
}
