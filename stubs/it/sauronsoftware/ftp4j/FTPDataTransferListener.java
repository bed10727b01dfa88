// Stand-in for ftp4j's FTPDataTransferListener (not served): hears the progress of an upload or download.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    /** length: bytes moved since the last call. */
    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
