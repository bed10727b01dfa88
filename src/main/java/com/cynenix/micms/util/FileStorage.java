/*
 * Handles on-disk ECG records. It creates dated record folders under a cached root directory,
 * appends raw data and header lines, and decodes a stored ECG file back into samples. readEcgFile
 * fills a static flags array in step with the samples it returns. A volatile running flag lets
 * stopReading, called from another thread, make an ongoing read return null. The append methods
 * and stopReading lock on the class, so they never run at the same time.
 */
package com.cynenix.micms.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.cynenix.micms.connection.parsing.ResponseParser;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

public class FileStorage {

    private static String cachePath;
    private static FileInputStream inputStream;
    /**
     * Holds one entry per sample from the last readEcgFile call: 1 if that sample's packet had a
     * nonzero last byte, else 0.
     */
    public static short[] flags;

    /**
     * Any type code outside these three cases gives an empty suffix.
     */
    public static String fileSuffix(int artifactType) {
        String suffix = "";
        switch (artifactType) {
            case 4008:
                suffix = EcgConstants.ecgSuffix;
                break;
            case 4009:

                suffix = EcgConstants.scSuffix;
                break;
            case 4007:
                suffix = EcgConstants.infSuffix;
                break;

        }
        return suffix;
    }

    public static String createRecordDir(Context context) {
        StringBuffer recordDir = new StringBuffer();
        Date today = DateUtils2.currentDate();
        String folderDate = TimeUtils.formatDate(today);
        // TimeUtils.formatDate gives yyyyMMdd, which is split here into nested year/month/day
        // folders, and the HHmmss time becomes the last folder. The path takes the form
        // root/yyyy/MM/dd/HHmmss.
        String datePath = folderDate.substring(0, 4) + File.separator + folderDate.substring(4, 6)
                + File.separator + folderDate.substring(6, 8) + File.separator;
        String timeFolder = TimeUtils.formatTime(today);
        recordDir.append(getRootDir(context)).append(File.separator).append(datePath).append(timeFolder);
        File dir = new File(recordDir.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return recordDir.toString();
    }

    private static volatile boolean running;

    public static void stopReading() {
        synchronized (FileStorage.class) {
            running = false;
        }
    }

    public static void appendToFile(String data, File toFile) {
        try {
            if (!toFile.exists()) {
                toFile.getParentFile().mkdirs();
                toFile.createNewFile();
            }
            // "rwd" mode writes file content straight through to the device on each write. Seeking
            // to the current length makes this write an append. Any exception is printed and
            // swallowed, so callers get no signal that it failed.
            RandomAccessFile randomFile = new RandomAccessFile(toFile, "rwd");
            randomFile.seek(toFile.length());
            randomFile.write(data.getBytes());
            randomFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder is created when it is not already a directory, so fileName always resolves inside
     * an existing folder.
     */
    public static void createFile(String folderName, String fileName) throws IOException {
        File folder = new File(folderName);
        File file = new File(folderName, fileName);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        } else {
            file.createNewFile();
        }
    }

    public static void appendEcgData(byte[] bytes, String folder) throws IOException {
        // Holding the class lock keeps appends from different threads whole and in order in the
        // shared data file.
        synchronized (FileStorage.class) {
            FileOutputStream outputStream = null;

            BufferedOutputStream bufferedOutputStream = null;
            try {
                File file = new File(folder, "RKeXECG.dat");
                if (!file.exists()) {
                    file.createNewFile();
                }
                outputStream = new FileOutputStream(file, true);
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The streams are closed only if the buffered stream was built. An IOException
                // from flush or close here is thrown to the caller, while one from the write is
                // only printed.
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    outputStream.close();
                }
            }
        }
    }

    /**
     * Unlike appendEcgData, this takes no lock; an append-mode FileOutputStream creates the file
     * if it is absent.
     */
    public static void appendBytes(byte[] bytes, String folder, String fileName) throws IOException {
        FileOutputStream outputStream = null;

        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = new File(folder, fileName);
            outputStream = new FileOutputStream(file, true);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedOutputStream != null) {
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                outputStream.close();
            }
        }
    }

    /**
     * Reads the whole file in chunks of up to one hour of packets and decodes each 13-byte packet
     * into 8 samples. The samples are written into a result array sized from the file length.
     * Returns null on IOException or when stopReading clears the running flag.
     */
    public static short[] readEcgFile(String path) {
        running = true;
        short[] result = null;
        try {
            // With 125 samples per second, maxSamples is 450000 and packetCount is 56250. The
            // buffer is then 56250 + 675000 = 731250 bytes, which is exactly 56250 packets of 13
            // bytes.
            int maxSamples = EcgConstants.sampleRate * 3600;
            inputStream = new FileInputStream(path);
            int totalBytes = inputStream.available();
            // every 13-byte packet holds 8 samples
            int totalSamples = totalBytes * 8 / 13;
            result = new short[totalSamples];
            flags = new short[totalSamples];
            int packetCount = maxSamples / 8;
            byte[] buffer = new byte[(int) (packetCount + maxSamples * 1.5d)];

            int i = 0;
            while (true) {
                int executedLength = inputStream.read(buffer);
                if (executedLength == -1) {
                    break;
                }
                // A read shorter than one packet is skipped, and the next read continues from
                // there.
                if (executedLength < 13) {
                    continue;
                }
                byte[] currentPacket = new byte[13];
                for (int offset = 0; offset < executedLength; offset += 13) {
                    // Checked once per packet, so a stop request takes effect within 13 bytes of
                    // decoding.
                    if (!running) {
                        return null;
                    }
                    System.arraycopy(buffer, offset, currentPacket, 0, 13);
                    short[] block = ResponseParser.decodeEightSamples(currentPacket);
                    // Byte 12 of each packet becomes a 0/1 flag, and every one of that packet's 8
                    // samples gets it.
                    short flag = (short) ((currentPacket[12] != 0) ? 1 : 0);
                    // The i < result.length guard keeps decoding from writing past the array when
                    // more packets arrive than the size estimate allowed for.
                    for (int j = 0; j < 8 && i < result.length; i++, j++) {
                        result[i] = block[j];
                        flags[i] = flag;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Requests garbage collection after the large buffer and sample arrays have been used.
            System.gc();
        }
        return result;

    }

    public static final String getRootDir(Context context) {

        if (cachePath == null) {
            // Set once and then reused for every later call. On SDK levels above 19 it lies under
            // the app's external cache dir, otherwise under the external storage root, always in
            // the same fixed subfolder.
            cachePath = Build.VERSION.SDK_INT > 19 ? context.getExternalCacheDir().getAbsolutePath()
                    + File.separator + "Mirhythm-library" : Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "Mirhythm-library";
            File f = new File(cachePath);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        return cachePath;
    }

    /**
     * Writes header lines only when the header file does not exist yet, so an existing header is
     * never rewritten.
     */
    public static void writeHeader(String folder) {
        File file = new File(folder, "RKeXECG.inf");
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileWriter fileWriter = new FileWriter(file, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                // Writes one "key=value" line per index of the EcgConstants header arrays,
                // flushing after each line.
                for (int i = 0; i < EcgConstants.headerValues.length; i++) {
                    bufferedWriter.write(EcgConstants.headerKeys[i] + EcgConstants.headerValues[i]);
                    bufferedWriter.newLine();
                    bufferedWriter.flush();
                }
                bufferedWriter.close();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


}
