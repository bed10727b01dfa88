package com.cynenix.micms.interfaces;

/**
 * Progress and outcome of a file import over the serial port.
 */
public interface IFileImportListener {

    void progress(int received, int total);

    /**
     * message is empty on success.
     */
    void result(boolean success, String message);
}
