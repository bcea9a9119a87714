package com.torlavan.questions.api.interceptor;

import com.torlavan.questions.logger.PunchLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each outgoing request and then passes it on; the response itself is never logged.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // If registered as an application interceptor, chain.connection() is null and the log
        // reads "on null".
        Request request = chain.request();
        // only header names are logged so that tokens do not end up in the log
        PunchLog.d("network",String.format("发送请求 %s on %s%n method:%s %n headers:%s", request.url(),
                chain.connection(), request.method(),request.headers().names()));
        // The request is forwarded as received, so logging never changes what is sent.
        return chain.proceed(request);
    }
}
