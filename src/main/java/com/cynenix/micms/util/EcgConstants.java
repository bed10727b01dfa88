/*
 * Shared constants for ECG recording: the sample rate, file suffixes, sizes and the key/value
 * lines written to the record's header file. The fields are static and mostly public and not
 * final, so any caller can change them for the whole process.
 */
package com.cynenix.micms.util;

public class EcgConstants {
    public static int sampleRate = 125;
    public static double voltage = 3.5160000324249268;
    public static String infSuffix = "-INF.inf";
    public static String ecgSuffix = "-ECG.dat";
    public static String scSuffix = "-SC.dat";
    /**
     * Works out to 7680, which fits in a short; recordLength below works out to 3900.
     */
    public static short blockSize = 30 * 256 ;
    public static short packetSize = 64;
    public static int recordLength = 65 * 60;

    private static int counter = 0;

    static String headerKeys [] = {"VERSION=", "Device=", "UPDATED DATE=", "GAIN=", "SERIAL NUMBER=",
            "VOLUME LABEL=", "Firmware revision=", "Model number=", "Compression Type=",
            "Sampling Rate=", "VOLTAGE=", "Start Delay=", "Record Hours=", "Record Date=", "Record Time=",
            "Stop Type=", "Stop time=", "Time passed=", "Record Channels=", "WIFI Model=",
            "Pedometer Model=", "Pedometer Sample Rate=", "Sampling bit=", "Precision=", "User Flag="};

    /**
     * Must have the same length as headerKeys, because FileStorage.writeHeader pairs the two
     * arrays by index; both hold 25 entries now.
     */
    public static String headerValues []  ={"V1.1", "Mi-Rhythm", "Apr  7 2020", "1.0", "",
            "", "", "MACRONIX", "None", "125 samples/sec", "100%", "0 samples", "Continue",
            "","", "MAUN", "", "", "1", "", "Lis2dh", "125 samples/sec", "12", "3.516", ""};
    public static String RECORD_DATE_KEY = "record_date";
    public static String RECORD_TIME_KEY = "record_time";

}
