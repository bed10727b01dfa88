/*
 * Rx filter step that drops a null result list, so PieceObserver never receives null. The stream
 * still completes, and the handler then redisplays the earlier list.
 */
package com.cynenix.micms.fragment;

import com.cynenix.micms.greendao.AbNormalECGPiece;

import io.reactivex.functions.Predicate;

import java.util.List;

class NonNullFilter implements Predicate {
    final WarnListFragment fragment;

    NonNullFilter(final WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(Object object) {
        return isNonNull((List<AbNormalECGPiece>) object);
    }

    public boolean isNonNull(List<AbNormalECGPiece> list) {
        return list != null;
    }
}
