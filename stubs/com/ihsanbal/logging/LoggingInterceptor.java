// Stand-in for LoggingInterceptor (com.ihsanbal.logging, not served): hands the logging to okhttp's served
// HttpLoggingInterceptor, writing request lines under the request tag and response lines under the response
// tag at the given android.util.Log priority. When not loggable it only passes the exchange on.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {
    private final Interceptor delegate;

    private LoggingInterceptor(Builder builder) {
        if (builder.loggable) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.println(builder.priority,
                    message.startsWith("<--") ? builder.responseTag : builder.requestTag, message));
            logging.setLevel(HttpLoggingInterceptor.Level.valueOf(builder.level.name()));
            delegate = logging;
        } else {
            delegate = null;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate == null ? chain.proceed(chain.request()) : delegate.intercept(chain);
    }

    public static class Builder {
        private boolean loggable = true;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** An android.util.Log priority, e.g. Log.INFO (4). */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
