/*
 * Turns a URL query string into an ordered map of decoded names and values.
 */
package co.valvivel.client.modules.layerimages;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits an URL's query into its names and URL-decoded values, in their order.
 */
public final class QueryParams {

    private QueryParams() {
    }

    public static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        // "a=1&&b" skips the empty pair and gives b an empty value. "a=b=c" splits at the first
        // '=', and a repeated name keeps its last value.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
