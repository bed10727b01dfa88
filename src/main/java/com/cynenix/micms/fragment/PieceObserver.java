/*
 * Receives the loaded list on the computation scheduler and swaps it into the fragment. Completion
 * or error posts message 1 to the fragment's handler, which updates the views on the handler's
 * thread.
 */
package com.cynenix.micms.fragment;

import com.cynenix.micms.greendao.AbNormalECGPiece;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

class PieceObserver implements Observer {
    final WarnListFragment fragment;

    PieceObserver(final WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
        // Message 1 also ends the loading state when loading fails.
        this.fragment.handler.sendEmptyMessage(1);
    }

    @Override
    public void onComplete() {
        this.fragment.handler.sendEmptyMessage(1);
    }

    public void updateList(List<AbNormalECGPiece> list) {
        // Clears the old list and then swaps in the new reference; the adapter reads
        // visiblePieces, which WarnHandler clears on message 1.
        fragment.pieces.clear();
        fragment.pieces = list;
    }

    @Override
    public void onNext(Object object) {
        updateList((List<AbNormalECGPiece>) object);
    }

}
