/*
 * Stand-in for the FTP server of the ECG report service (203.0.113.10:21 in the app), which can't
 * be had: a small FTP server on this machine (RFC 959, the commands the app's FTP client sends,
 * passive transfers) that keeps the files uploaded to it in memory, where the report web service
 * (EcgApi) reads the recordings and leaves their PDFs. Paths take '/' or '\' as separators.
 */
package backend;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FtpServer {
    /** The account that the app logs in with. */
    static final String USER = "ftp_user", PASSWORD = "YOUR_FTP_PASSWORD";

    /** Path ("/dir/name") -> content. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Set<String> directories = ConcurrentHashMap.newKeySet();
    private final ServerSocket server;

    private FtpServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        directories.add("/");
    }

    /** Starts a server on the port (0: a free one). */
    public static FtpServer start(int port) throws IOException {
        FtpServer ftp = new FtpServer(port);
        Thread accept = new Thread(() -> {
            while (!ftp.server.isClosed()) {
                try {
                    Socket socket = ftp.server.accept();
                    Thread session = new Thread(() -> ftp.session(socket), "ftp session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ftp");
        accept.setDaemon(true);
        accept.start();
        return ftp;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** The path of name in the directory dir, separators as '/', "." and ".." resolved. */
    static String resolve(String dir, String name) {
        String path = name.replace('\\', '/');
        StringBuilder out = new StringBuilder();
        for (String part : ((path.startsWith("/") ? "" : dir + "/") + path).split("/+")) {
            if (part.equals("..")) {
                out.setLength(Math.max(0, out.lastIndexOf("/")));
            } else if (!part.isEmpty() && !part.equals(".")) {
                out.append('/').append(part);
            }
        }
        return out.length() == 0 ? "/" : out.toString();
    }

    private void session(Socket socket) {
        String dir = "/", user = null;
        boolean loggedIn = false;
        long restart = 0;
        ServerSocket passive = null;
        try (Socket control = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(control.getOutputStream(), StandardCharsets.UTF_8);
            reply(out, "220 ECG report FTP stand-in");
            for (String line; (line = in.readLine()) != null; ) {
                int space = line.indexOf(' ');
                String command = (space < 0 ? line : line.substring(0, space)).toUpperCase();
                String arg = space < 0 ? "" : line.substring(space + 1);
                String path = resolve(dir, arg);
                if (!loggedIn && !command.equals("USER") && !command.equals("PASS") && !command.equals("QUIT")) {
                    reply(out, "530 Not logged in");
                    continue;
                }
                switch (command) {
                    case "USER":
                        user = arg;
                        reply(out, "331 Password required");
                        break;
                    case "PASS":
                        loggedIn = USER.equals(user) && PASSWORD.equals(arg);
                        reply(out, loggedIn ? "230 Logged in" : "530 Login incorrect");
                        break;
                    // TYPE is accepted whatever its argument and changes nothing, so stored bytes
                    // always go out as they are; a standard FTP server would convert line endings
                    // in ASCII type.
                    case "TYPE":
                        reply(out, "200 Type set");
                        break;
                    case "PWD":
                        reply(out, "257 \"" + dir + "\"");
                        break;
                    case "MKD":
                        for (String d = path; !d.equals("/"); d = d.substring(0, Math.max(1, d.lastIndexOf('/')))) {
                            directories.add(d);
                        }
                        reply(out, "257 \"" + path + "\" created");
                        break;
                    case "CWD":
                        if (directories.contains(path)) {
                            dir = path;
                            reply(out, "250 Directory changed");
                        } else {
                            reply(out, "550 No such directory");
                        }
                        break;
                    case "PASV":
                        if (passive != null) {
                            passive.close();
                        }
                        // The passive listener is always bound to loopback and announced as
                        // 127,0,0,1, so only a client on this machine can connect; a standard
                        // server announces an address its clients can reach.
                        passive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                        int port = passive.getLocalPort();
                        reply(out, "227 Entering Passive Mode (127,0,0,1," + port / 256 + "," + port % 256 + ")");
                        break;
                    case "REST":
                        restart = Long.parseLong(arg.trim());
                        reply(out, "350 Restarting at " + restart);
                        break;
                    case "LIST":
                        String listing = list(arg.isEmpty() ? dir : path);
                        if (listing == null) {
                            reply(out, "550 No such file or directory");
                            break;
                        }
                        transfer(out, passive, listing.getBytes(StandardCharsets.UTF_8), null);
                        passive = null;
                        break;
                    case "STOR":
                        if (!directories.contains(resolve(path, ".."))) {
                            reply(out, "550 No such directory");
                            break;
                        }
                        ByteArrayOutputStream upload = new ByteArrayOutputStream();
                        transfer(out, passive, null, upload);
                        // STOR always replaces the whole file and ignores a pending REST offset,
                        // which a standard server would use to resume the upload; only RETR
                        // applies REST here.
                        files.put(path, upload.toByteArray());
                        passive = null;
                        break;
                    case "RETR":
                        byte[] content = files.get(path);
                        if (content == null) {
                            reply(out, "550 No such file");
                            break;
                        }
                        int from = (int) Math.min(restart, content.length);
                        restart = 0;
                        transfer(out, passive, java.util.Arrays.copyOfRange(content, from, content.length), null);
                        passive = null;
                        break;
                    case "QUIT":
                        reply(out, "221 Bye");
                        return;
                    default:
                        // PORT, NOOP, MODE, STRU and other commands not handled above get 502
                        // here, so active-mode transfers are impossible, unlike a standard FTP
                        // server, which supports at least PORT, NOOP, MODE and STRU.
                        reply(out, "502 Command not implemented");
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                if (passive != null) {
                    passive.close();
                }
            } catch (IOException ignored) {
                // nothing left to close
            }
        }
    }

    /** The lines of a directory's entries, or of one file; null if there is neither. */
    private String list(String path) {
        StringBuilder lines = new StringBuilder();
        if (files.containsKey(path)) {
            return entry(lines, '-', files.get(path).length, path.substring(path.lastIndexOf('/') + 1)).toString();
        }
        if (!directories.contains(path)) {
            return null;
        }
        String prefix = path.equals("/") ? "/" : path + "/";
        for (String d : directories) {
            if (d.startsWith(prefix) && d.length() > prefix.length() && d.indexOf('/', prefix.length()) < 0) {
                entry(lines, 'd', 0, d.substring(prefix.length()));
            }
        }
        files.forEach((f, content) -> {
            if (f.startsWith(prefix) && f.indexOf('/', prefix.length()) < 0) {
                entry(lines, '-', content.length, f.substring(prefix.length()));
            }
        });
        return lines.toString();
    }

    private static StringBuilder entry(StringBuilder lines, char type, long size, String name) {
        // Every entry gets the same permissions, link count, owner and date, unlike a standard
        // listing, which shows each file's own.
        return lines.append(type).append("rw-r--r-- 1 ftp ftp ").append(size).append(" Jan 01 00:00 ").append(name).append("\r\n");
    }

    /** One passive transfer: send bytes out, or read what comes into received. */
    private static void transfer(Writer out, ServerSocket passive, byte[] send, OutputStream received) throws IOException {
        if (passive == null) {
            reply(out, "425 Use PASV first");
            return;
        }
        reply(out, "150 Opening data connection");
        try (ServerSocket listener = passive; Socket data = listener.accept()) {
            if (send != null) {
                data.getOutputStream().write(send);
            } else {
                InputStream in = data.getInputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    received.write(buffer, 0, n);
                }
            }
        }
        reply(out, "226 Transfer complete");
    }

    private static void reply(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }
}
