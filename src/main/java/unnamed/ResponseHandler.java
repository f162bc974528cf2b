/*
 * Turns an HttpResponse into the caller's type: the raw body for String, otherwise a Gson-parsed
 * object. A status outside 200..299, a failure reading the body or a JSON error is logged and
 * yields null, so callers see null rather than the exception.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;

public class ResponseHandler {
    public static Object parseResponse(HttpResponse httpResponse, ApiTypeToken typeToken) {
        Object jsonBean;

        try {
            String message = httpResponse.getBody();
            Logger.debug("NetResponseHandler", "onResponse = " + message);
            if (!isSuccessCode(httpResponse.getCode())) {
                // Thrown only to reach the shared catch below; for example, status 500 is logged
                // with its code and null is returned.
                throw new ApiException("response code ["+httpResponse.getCode()+"] is not right", httpResponse.getCode());
            }

            // A String type returns the body as it is, with no JSON check.
            if (typeToken.type == String.class) {
                return message;
            } else {
                jsonBean = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .fromJson(message, typeToken.type);
                return jsonBean;
            }
        } catch (IOException e) {
            Logger.error("NetResponseHandler", "onResponse:" + e.getMessage(), e);
        } catch (JsonParseException e) {
            Logger.error("NetResponseHandler", "onResponse:JSON解析的错误", e);
        } catch (ApiException e) {
            Logger.error("NetResponseHandler", "onResponse:" + e.getMessage(), e);
        }
        return null;
    }

    public static boolean isSuccessCode(int code) {
        if (code >= 200 && code < 300) {
            return true;
        }
        return false;
    }
}
