package com.cynenix.micms.connection;

import com.cynenix.micms.util.FileStorage;

import io.reactivex.functions.Consumer;

class RecordSaveConsumer implements Consumer<BLEConnection> {
    final BLEConnection connection;

    RecordSaveConsumer(BLEConnection connection) {
        this.connection = connection;
    }

    /**
     * The emitted value is ignored. The header is written to the dataFilePath of the connection given
     * to the constructor.
     */
    @Override
    public void accept(BLEConnection connection) {
        FileStorage.writeHeader(this.connection.dataFilePath);
    }
}
