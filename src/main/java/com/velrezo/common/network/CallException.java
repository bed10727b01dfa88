package com.velrezo.common.network;

import com.tencent.mars.xlog.Logging;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of a request's subscription: turns the failure into an ApiException.
 */
public abstract class CallException implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        ApiException e = ApiException.handle(throwable);
        Logging.e("CallException", e.getErrMessage());
        onError(e);
    }

    public abstract void onError(ApiException e);
}
