/*
 * Part of the stand-in backend (see BackendServer): the ECG patch's side of the servers. The
 * recordings the app uploads (/gabi/meter/upload: a recording's .dat and .inf, later its PDF), their
 * list and their files; and the stand-in for the ECG report web service (203.0.113.10:3579 in the
 * app, which can't be had): /xintie.asmx, SOAP method createautopdf (namespace http://tempuri.org/),
 * which makes a PDF report from a recording stored on the FTP stand-in (FtpServer), with the heart
 * rate found in its samples, and leaves it beside the recording. Data: the root table "ecgRecords".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

public class EcgApi {
    /**
     * The report service's private key (PKCS#8, Base64). The app encrypts the key of each request,
     * the time it was made, with the public half (common.utils.RSAHelper).
     */
    static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAOL2OAtVU+JHjZ1AfQEJ/CNmx3ZJFqY7XVzwr9jsmrLm"
            + "YlWYIHLHtH2aT4Cu/lNCPnsGviZVO8P2mDNsoo5DBDyTK4lt4xs8d+azpDf2DrZu0nfKzxNkJU6i/ZheGcKuuQLyJ3RebmA0AXQUOqcC1YkAwatB95c7"
            + "0i4hrNoF99TfAgMBAAECgYB92I684gRQPOKuJhrqH5I6Qvwof2BariIXrbGjs5YXyp0N3vtnCYrv9kdNEDsfCWVBrDx1Xt9zymEcaok8HrbSoGXJW2AW"
            + "hgkN1IqP8A71UqnDT20wcKy1o02IIsGXDUOr6jSlC98TNGGhDWuf6orNJGBcJXr/XERzwtPW/L4fcQJBAPRSaEZ1Jp1bH/bIZ/NrvypnrXYKgR7dnqFg"
            + "64hyDl39M8bRr3gJv9H6ZIP6Y89YMAcWq/psdg2+DXoGW872qdcCQQDtz2NosjonDvD7JVB3pNnoRVrIaUzcBBc56aLdPLlKPYQvgjZ8eymFMj4AlQtB"
            + "5e+9O/79460tzFO4cNzLO5w5AkEAxitVQtjg4j84VO3GSw2498cyTg1FH+j4MsMvJ/QDLT8j0P7hCUc3HDSxdM8SR+qqwgUkpzF0K79cpP4lV2CA7wJA"
            + "TLaK1dowgisCt7FozL+j/5Zn26CER7EWIPtqKz4Mc5N2kbDKjMtaMHptn9h0gjR/aqbw8cvBMLXqB+R4hSLcmQJBAMjRSwnbmqVKInGZ21+fiK8gUYSG"
            + "BRPh6geZaw03sLhKn2pBhEgwebVPQgyZcM5+9PjDwF824EcWLUGQQ1fnA2Y=";
    /** How far a request's time may be from now. */
    static final long KEY_LIFETIME_MILLIS = 5 * 60 * 1000;
    static final int RATE = 125;

    /** The FTP stand-in of the last backend started; where it is started, its port becomes "backend.ftp.port". */
    public static FtpServer ftp;

    static void register(BackendServer backend) {
        try {
            ftp = FtpServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FtpServer store = ftp;
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        backend.route("/xintie.asmx", req -> createAutoPdf(store, req));
        backend.route("/gabi/meter/upload", req -> {
            if (req.user() == null) {
                return BackendServer.fail("请先登录");
            }
            String userId = req.user().get("userId").getAsString(), fileNum = req.param("fileNum");
            boolean report = !req.files.isEmpty() && req.files.values().stream().allMatch(EcgApi::isPdf);
            JsonObject record = null;
            for (JsonElement row : backend.table("ecgRecords")) {
                JsonObject r = row.getAsJsonObject();
                boolean mine = r.get("userId").getAsString().equals(userId);
                // a report without its number belongs to the latest recording without one
                if (mine && (fileNum == null || fileNum.isEmpty() ? report && r.get("pdfUrl").getAsString().isEmpty()
                        : r.get("fileNum").getAsString().equals(fileNum))) {
                    record = r;
                }
            }
            if (record == null && (report || fileNum != null && !fileNum.isEmpty())) {
                return BackendServer.fail("没有这条记录");
            }
            if (req.files.isEmpty()) {
                return BackendServer.fail("请选择文件");
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("fileNum", String.valueOf(backend.table("ecgRecords").size() + 1));
                record.addProperty("userId", userId);
                for (String field : new String[]{"meterDaily", "meterTime", "meterDur"}) {
                    record.addProperty(field, req.param(field) == null ? "" : req.param(field));
                }
                for (String kind : new String[]{"dat", "inf", "pdf"}) {
                    record.addProperty(kind + "Url", "");
                }
                backend.table("ecgRecords").add(record);
            }
            for (byte[] file : req.files.values()) {
                String kind = isPdf(file) ? "pdf" : new String(file, 0, Math.min(8, file.length), StandardCharsets.ISO_8859_1)
                        .equals("VERSION=") ? "inf" : "dat";
                String name = record.get("fileNum").getAsString() + "." + kind;
                files.put(name, file);
                record.addProperty(kind + "Url", backend.url() + "files/meter/" + name);
            }
            return BackendServer.reply(200, "上传成功", record);
        });
        backend.route("/gabi/meter/uploadList", req -> {
            if (req.user() == null) {
                return BackendServer.fail("请先登录");
            }
            JsonArray list = new JsonArray();
            for (JsonElement row : backend.table("ecgRecords")) {
                if (row.getAsJsonObject().get("userId").getAsString().equals(req.user().get("userId").getAsString())) {
                    list.add(row);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newestFirst.add(list.get(i));
            }
            return BackendServer.ok(newestFirst);
        });
        backend.route("/files/meter/{name}", req -> {
            byte[] file = files.get(req.param("name"));
            return file != null ? file : BackendServer.reply(404, "没有这个文件", null);
        });
    }

    private static boolean isPdf(byte[] file) {
        return file.length > 4 && new String(file, 0, 4, StandardCharsets.ISO_8859_1).equals("%PDF");
    }

    /** createautopdf: checks the key, reads the recording (dat, its path on the FTP server, and datLen), leaves its PDF beside it. */
    static String createAutoPdf(FtpServer store, BackendServer.Request req) {
        Document request;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(req.body));
        } catch (Exception e) {
            return result(1, "bad request");
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            String time = new String(cipher.doFinal(Base64.getDecoder().decode(field(request, "key"))), StandardCharsets.UTF_8);
            if (Math.abs(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() - System.currentTimeMillis()) > KEY_LIFETIME_MILLIS) {
                return result(2, "key expired");
            }
        } catch (Exception e) {
            return result(2, "bad key");
        }
        String dat = field(request, "dat");
        String path = FtpServer.resolve("/", dat);
        byte[] recording = store.files.get(path);
        if (recording == null || !String.valueOf(recording.length).equals(field(request, "datLen"))) {
            return result(3, "recording not found: " + dat);
        }
        String stem = path.substring(0, path.lastIndexOf('.'));
        byte[] inf = store.files.get(stem + ".inf");
        String header = inf == null ? "" : new String(inf, StandardCharsets.UTF_8);

        short[] samples = samples(recording);
        List<Integer> beats = beats(samples);
        List<String> lines = new ArrayList<>();
        lines.add("ECG report");
        lines.add("Patient: " + field(request, "patientname") + " (" + field(request, "patientid") + "), "
                + field(request, "sex") + ", " + field(request, "age") + " " + field(request, "ageunit"));
        lines.add("Recording: " + path.substring(path.lastIndexOf('/') + 1) + ", " + value(header, "Record Date=") + " " + value(header, "Record Time="));
        lines.add("Duration: " + samples.length / RATE + " s");
        if (beats.size() < 2) {
            lines.add("Heart rate: no beats found");
        } else {
            int slowest = 0, fastest = Integer.MAX_VALUE;
            for (int i = 1; i < beats.size(); i++) {
                slowest = Math.max(slowest, beats.get(i) - beats.get(i - 1));
                fastest = Math.min(fastest, beats.get(i) - beats.get(i - 1));
            }
            long mean = Math.round(60.0 * RATE * (beats.size() - 1) / (beats.get(beats.size() - 1) - beats.get(0)));
            lines.add("Heart rate: " + mean + " bpm (" + 60 * RATE / slowest + " to " + 60 * RATE / fastest + "), " + beats.size() + " beats");
        }
        store.files.put(stem + ".pdf", pdf(lines));
        return result(0, dat.substring(0, dat.lastIndexOf('.')) + ".pdf");
    }

    private static String field(Document request, String name) {
        return request.getElementsByTagNameNS("*", name).getLength() == 0 ? ""
                : request.getElementsByTagNameNS("*", name).item(0).getTextContent();
    }

    private static String value(String header, String key) {
        for (String line : header.split("\r?\n")) {
            if (line.startsWith(key)) {
                return line.substring(key.length());
            }
        }
        return "";
    }

    /** The SOAP reply: the result, an XML text of code (0: done) and msg (the PDF's path, or what went wrong). */
    private static String result(int code, String msg) {
        String result = "<result><code>" + code + "</code><msg>" + msg + "</msg></result>";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body><createautopdfResponse xmlns=\"http://tempuri.org/\"><createautopdfResult>"
                + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</createautopdfResult></createautopdfResponse></soap:Body></soap:Envelope>";
    }

    /** The samples of a recording: 13-byte blocks of eight 12-bit samples and a flag (not 0: electrodes off, left out). */
    static short[] samples(byte[] dat) {
        short[] samples = new short[dat.length / 13 * 8];
        int count = 0;
        for (int at = 0; at + 13 <= dat.length; at += 13) {
            if (dat[at + 12] != 0) {
                continue;
            }
            for (int i = 0; i < 12; i += 3) {
                int b0 = dat[at + i] & 0xFF, b1 = dat[at + i + 1] & 0xFF, b2 = dat[at + i + 2] & 0xFF;
                samples[count++] = (short) ((b0 | (b1 & 0x0F) << 8) - 2048);
                samples[count++] = (short) ((b1 >> 4 | b2 << 4) - 2048);
            }
        }
        return java.util.Arrays.copyOf(samples, count);
    }

    /** Where the R waves rise: the steepest upward slopes, at least a quarter second apart. */
    static List<Integer> beats(short[] x) {
        int steepest = 0;
        for (int i = 2; i < x.length; i++) {
            steepest = Math.max(steepest, x[i] - x[i - 2]);
        }
        List<Integer> beats = new ArrayList<>();
        for (int i = 2, last = -RATE; i < x.length; i++) {
            if (steepest > 0 && x[i] - x[i - 2] > steepest / 2 && i - last > RATE / 4) {
                beats.add(i);
                last = i;
            }
        }
        return beats;
    }

    /** A one-page PDF of the lines, in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 56 780 Td 22 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
