// Stand-in for LoggingInterceptor's Level (com.ihsanbal.logging, not served): how much of each exchange is
// logged. BASIC, the level the app uses: the request line, and the response's code, time and size.
package com.ihsanbal.logging;

public enum Level {
    BASIC
}
