/*
 * Receives byte arrays from an RxJava stream and appends each non-null one to the connection's
 * data file. Completion, errors and subscription are ignored.
 */
package com.cynenix.micms.connection;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DataObserver implements Observer<byte[]> {
    final BLEConnection connection;

    DataObserver(BLEConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onComplete() {
    }

    public void onData(byte[] value) {
        // The lock is BLEConnection.class, so file writes from every connection are serialized
        // with each other.
        synchronized (BLEConnection.class) {
            if (value != null) {
                connection.saveDataFile(value, connection.dataFilePath);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(byte[] value) {
        onData(value);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
