// Stand-in for ftp4j's FTPClient (it.sauronsoftware.ftp4j, not served): a small FTP client over sockets
// (RFC 959). Transfers always use passive mode, with the data connection made to the control connection's
// host. A reply that is not the expected one is thrown as an IOException carrying the server's text.
package it.sauronsoftware.ftp4j;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Any failure comes as a plain IOException rather than ftp4j's FTPException and related exception
 * types, so callers cannot tell a refused command from a broken connection by type.
 */
public class FTPClient {
    public static final int TYPE_BINARY = 2;

    private static final int TIMEOUT_MILLIS = 30000;
    private static final Pattern PASV = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)");
    /** "drwxr-xr-x 2 owner group 4096 Jan 31 12:00 name": the size stands before the date. */
    private static final Pattern UNIX_LINE = Pattern.compile(
            "^([-dlbcps])\\S*\\s+.*?(\\d+)\\s+\\w{3}\\s+\\d{1,2}\\s+(?:\\d{1,2}:\\d{2}|\\d{4})\\s(.+)$");
    /** "01-31-20  12:00PM  <DIR>  name" or "... 1234 name". */
    private static final Pattern DOS_LINE = Pattern.compile(
            "^\\d{2}-\\d{2}-\\d{2,4}\\s+\\d{1,2}:\\d{2}(?:[AP]M)?\\s+(<DIR>|\\d+)\\s+(.+)$");

    private String charset = "UTF-8";
    /**
     * Starts in binary mode, where ftp4j starts in TYPE_AUTO. TYPE_AUTO has no constant here, and
     * any value other than TYPE_BINARY is sent as TYPE A, with no choosing by file extension.
     */
    private int type = TYPE_BINARY;
    private Socket socket;
    private BufferedReader reader;
    private Writer writer;

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /** Transfers are always passive here: active mode (the server connecting back) is not offered. */
    public void setPassive(boolean passive) {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void connect(String host, int port) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), TIMEOUT_MILLIS);
        socket.setSoTimeout(TIMEOUT_MILLIS);
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), charset));
        writer = new OutputStreamWriter(socket.getOutputStream(), charset);
        expect(readReply(), 2);
    }

    public void login(String username, String password) throws IOException {
        String reply = command("USER " + username);
        if (reply.startsWith("3")) {
            reply = command("PASS " + password);
        }
        expect(reply, 2);
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void createDirectory(String directory) throws IOException {
        expect(command("MKD " + directory), 2);
    }

    public void changeDirectory(String directory) throws IOException {
        expect(command("CWD " + directory), 2);
    }

    public void upload(File file) throws IOException {
        upload(file, null);
    }

    /** Stores the file under its own name in the current directory. */
    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            transfer("STOR " + file.getName(), in, null, 0, listener);
        }
    }

    /** Writes the remote file to out, starting at byte restartAt. */
    public void download(String remoteFile, OutputStream out, long restartAt, FTPDataTransferListener listener)
            throws IOException {
        transfer("RETR " + remoteFile, null, out, restartAt, listener);
    }

    public FTPFile[] list() throws IOException {
        return list(null);
    }

    /** The entries of the current directory, or of path (a directory or a single file). */
    public FTPFile[] list(String path) throws IOException {
        expect(command("TYPE A"), 2);
        List<FTPFile> files = new ArrayList<>();
        try (Socket data = openDataConnection()) {
            expect(command(path == null || path.isEmpty() ? "LIST" : "LIST " + path), 1);
            BufferedReader lines = new BufferedReader(new InputStreamReader(data.getInputStream(), charset));
            for (String line; (line = lines.readLine()) != null; ) {
                // A line that neither pattern matches is dropped, so an unknown listing format
                // gives fewer or no entries. ftp4j throws FTPListParseException when none of its
                // parsers fits.
                FTPFile file = parse(line.trim());
                if (file != null) {
                    files.add(file);
                }
            }
        }
        expect(readReply(), 2);
        return files.toArray(new FTPFile[0]);
    }

    public void logout() throws IOException {
        expect(command("QUIT"), 2);
    }

    /** Closes the connection, saying QUIT first when sendQuitCommand is true. */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand) {
                logout();
            }
        } finally {
            // If connect never ran, socket is null and this throws NullPointerException. ftp4j
            // checks the connection state first and throws IllegalStateException.
            socket.close();
        }
    }

    private void transfer(String command, InputStream in, OutputStream out, long restartAt,
                          FTPDataTransferListener listener) throws IOException {
        expect(command(type == TYPE_BINARY ? "TYPE I" : "TYPE A"), 2);
        try (Socket data = openDataConnection()) {
            if (restartAt > 0) {
                expect(command("REST " + restartAt), 3);
            }
            expect(command(command), 1);
            if (listener != null) {
                listener.started();
            }
            InputStream from = in != null ? in : data.getInputStream();
            OutputStream to = out != null ? out : data.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = from.read(buffer)) > 0; ) {
                to.write(buffer, 0, n);
                if (listener != null) {
                    listener.transferred(n);
                }
            }
            to.flush();
        } catch (IOException e) {
            if (listener != null) {
                listener.failed();
            }
            throw e;
        }
        try {
            expect(readReply(), 2);
        } catch (IOException e) {
            if (listener != null) {
                listener.failed();
            }
            throw e;
        }
        if (listener != null) {
            listener.completed();
        }
    }

    private Socket openDataConnection() throws IOException {
        String reply = command("PASV");
        expect(reply, 2);
        Matcher m = PASV.matcher(reply);
        if (!m.find()) {
            throw new IOException("bad PASV reply: " + reply);
        }
        int port = Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6));
        Socket data = new Socket();
        data.connect(new InetSocketAddress(socket.getInetAddress(), port), TIMEOUT_MILLIS);
        data.setSoTimeout(TIMEOUT_MILLIS);
        return data;
    }

    private String command(String line) throws IOException {
        writer.write(line + "\r\n");
        writer.flush();
        return readReply();
    }

    /** One reply; a multi-line one ("123-...") ends with the line that starts "123 ". */
    private String readReply() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            throw new IOException("connection closed by the server");
        }
        StringBuilder reply = new StringBuilder(line);
        if (line.length() > 3 && line.charAt(3) == '-') {
            String end = line.substring(0, 3) + " ";
            do {
                line = reader.readLine();
                if (line == null) {
                    throw new IOException("connection closed by the server");
                }
                reply.append('\n').append(line);
            } while (!line.startsWith(end));
        }
        return reply.toString();
    }

    /** Fails unless the reply's code starts with the digit given (1 preliminary, 2 done, 3 more needed). */
    private static void expect(String reply, int digit) throws IOException {
        if (reply.isEmpty() || reply.charAt(0) != (char) ('0' + digit)) {
            throw new IOException(reply);
        }
    }

    private static FTPFile parse(String line) {
        Matcher unix = UNIX_LINE.matcher(line);
        if (unix.matches()) {
            String name = unix.group(3);
            if ("l".equals(unix.group(1)) && name.contains(" -> ")) {
                name = name.substring(0, name.indexOf(" -> "));
            }
            int type = "d".equals(unix.group(1)) ? FTPFile.TYPE_DIRECTORY : FTPFile.TYPE_FILE;
            return new FTPFile(name, type, Long.parseLong(unix.group(2)));
        }
        Matcher dos = DOS_LINE.matcher(line);
        if (dos.matches()) {
            boolean dir = "<DIR>".equals(dos.group(1));
            return new FTPFile(dos.group(2), dir ? FTPFile.TYPE_DIRECTORY : FTPFile.TYPE_FILE,
                    dir ? 0 : Long.parseLong(dos.group(1)));
        }
        return null;
    }
}
