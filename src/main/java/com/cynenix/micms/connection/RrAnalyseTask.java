/*
 * Filters an ECG file sample by sample, writes the intervals RTECG reports to RR.txt in the same
 * folder, and then gives the listener that path. It reads RKeXECG.dat under path. Each sample is
 * paired with the flag at the same index in FileStorage.flags, which is read after readEcgFile. If
 * the file is missing, is empty or yields no samples, nothing is written and the listener is not
 * called.
 */
package com.cynenix.micms.connection;

import com.cynenix.micms.interfaces.ICompleteRRAnalyseListener;
import com.cynenix.micms.util.EcgConstants;
import com.cynenix.micms.util.FileStorage;
import com.cynenix.mirhythm.algthm.RTECG;
import com.cynenix.mirhythm.algthm.RTFilter;

import java.io.File;
import java.io.IOException;

class RrAnalyseTask implements Runnable {
    final BLEConnection connection;
    final String path;
    final ICompleteRRAnalyseListener listener;

    RrAnalyseTask(BLEConnection connection, String path, ICompleteRRAnalyseListener listener) {
        this.connection = connection;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        RTFilter.initFilter(1, EcgConstants.sampleRate, (short) 1, 0.67F, 50, 45);

        String url = path + "/RKeXECG.dat";
        File file = new File(url);
        if (file.exists() && file.length() > 0) {
            File rrFile = new File(path, "RR.txt");
            if (!rrFile.exists()) {
                try {
                    rrFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            short[] ecgValues = FileStorage.readEcgFile(url);
            // flags needs at least as many entries as ecgValues, since index i is read for every
            // sample.
            short[] flags = FileStorage.flags;

            if (ecgValues != null && ecgValues.length > 0) {
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < ecgValues.length; i++) {
                    short[] inArray = new short[1];
                    // inArray goes to RTFilter.filter and then, as the same array, to getNNInter.
                    inArray[0] = ecgValues[i];
                    RTFilter.filter(inArray);
                    short[] flagArray = new short[1];
                    flagArray[0] = flags[i];
                    short[] outArray = new short[1];

                    // Only samples for which getNNInter returns true add a line, each value
                    // followed by CRLF.
                    boolean interResult = RTECG.getNNInter(inArray, flagArray, outArray);
                    if (interResult) {
                        s.append(outArray[0]);
                        s.append("\r\n");
                    }
                }
                try {
                    // RR.txt is written anew, without the intervals of an earlier run. The
                    // listener is called in finally, even if the write fails.
                    rrFile.delete();
                    FileStorage.appendToFile(s.toString(), rrFile);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    listener.isCompleteRRAnalyse(path + "/RR.txt");
                }
            }

        }
    }
}
