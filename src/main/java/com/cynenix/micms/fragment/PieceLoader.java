/*
 * Rx map step that ignores its input, the empty seed string from loadData. It loads all pieces for
 * the fragment's userFlag and address through DBManager and runs on the io scheduler.
 */
package com.cynenix.micms.fragment;

import com.cynenix.micms.greendao.AbNormalECGPiece;

import io.reactivex.functions.Function;

import java.util.List;

class PieceLoader implements Function {
    final WarnListFragment fragment;

    PieceLoader(final WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(Object object) {
        return loadPieces((String) object);
    }

    public List<AbNormalECGPiece> loadPieces(String string) {
        return fragment.dbManager.loadAllPieces(fragment.userFlag, fragment.address);
    }
}
