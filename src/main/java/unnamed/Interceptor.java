package unnamed;

import java.io.IOException;

/**
 * Sees every request ApiManager sends: it may change the request before passing it on through
 * chain.proceed, and look at or change the response that comes back.
 */
public interface Interceptor {

    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        Response2 proceed(Request2 request) throws IOException;

        /**
         * The connection the request goes over; null before it is opened.
         */
        Object connection();
    }
}
