/*
 * Reads whole streams into UTF-8 text and turns cart Uris into nested Gson JSON.
 * multipleAddToCartUriToJson walks the Uri's parameter names and fetches each value through the
 * private getQueryParameter scanner. It then splits each bracketed name with a regex into at most
 * three levels under one shared products object. No state is kept between calls.
 */
package ch.mitaza.android.util;

import android.net.Uri;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DataUtils
{
    /**
     * Gets the whole data contained from an {@link InputStream} and transforms
     * it into a readable String
     *
     * @param inputStream input stream to read
     * @return the data read
     */
    public static String getDataFromInputStream(InputStream inputStream)
        throws IOException
    {
        // The 256-byte buffer is reused on each pass, and only the first byteReadLength bytes of
        // it are copied.
        byte[] byteReadBuffer = new byte[256];
        ByteArrayOutputStream body = new ByteArrayOutputStream();

        int byteReadLength = 0;

        // The loop ends when read returns -1 at end of stream. The stream is not closed here, so
        // the caller still owns it.
        while ((byteReadLength = inputStream.read(byteReadBuffer, 0, byteReadBuffer.length)) >
               0)
        {
            body.write(byteReadBuffer, 0, byteReadLength);
        }

        // decode once at the end so multi-byte characters split between reads stay intact
        return new String(body.toByteArray(), Charset.forName("UTF-8"));
    }

    /**
     * Scans the raw encoded query for the first pair whose name equals key and returns its decoded
     * value. It returns "" for a bare name or an empty value, and null when there is no query or
     * no match. The key is compared against the still-encoded name text.
     */
    private static String getQueryParameter(Uri uri, String key) {
        if (key == null) {
            throw new NullPointerException("key");
        }

        String query = uri.getEncodedQuery();
        if (query == null) {
            return null;
        }

        int length = query.length();
        int start = 0;
        do {
            int nextAmpersand = query.indexOf('&', start);
            int end = nextAmpersand != -1 ? nextAmpersand : length;

            // An '=' past this pair's end belongs to a later pair, so this pair has no value and
            // separator becomes end.
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            // The length check comes first so that a key such as qty does not match a longer name
            // like qtyx by its prefix.
            if (separator - start == key.length()
                    && query.regionMatches(start, key, 0, key.length())) {
                // For "a" the separator equals end and the result is ""; for "a=" the substring
                // from separator+1 to end is also "".
                if (separator == end) {
                    return "";
                } else {
                    String encodedValue = query.substring(separator + 1, end);
                    return Uri.decode(encodedValue);
                }
            }

            if (nextAmpersand == -1) {
                return null;
            }

            start = nextAmpersand + 1;
        } while (true);
    }

    /**
     * Turns products[...] query parameters into nested JSON under "products". Example:
     * products[qty]=2 becomes {"products":{"qty":"2"}}, products[5][qty]=2 becomes
     * {"products":{"5":{"qty":"2"}}}, and products[5][size][id]=7 becomes
     * {"products":{"5":{"size":{"id":"7"}}}}. All other parameters are ignored.
     */
    public static JsonObject multipleAddToCartUriToJson(Uri addToCartUri) {
        // Names come back decoded and each only once, so a repeated name is handled a single time,
        // using the first value the scanner finds.
        Set<String> queryParameters = addToCartUri.getQueryParameterNames();

        JsonObject completeObject = new JsonObject();
        JsonObject productsObject = new JsonObject();
        String level1Key, level2Key, level3Key, parameterData;

        for (String parameterKey : queryParameters) {
            if (parameterKey.startsWith("products[")) {
                parameterData = getQueryParameter(addToCartUri, parameterKey);
                // The non-greedy group captures the text inside each bracket pair;
                // products[5][qty] yields 5, then qty.
                Pattern rx = Pattern.compile("\\[(.*?)\\]");
                Matcher parameterKeyMatcher = rx.matcher(parameterKey);

                // Counts '[' characters: exactly one means a flat products[key] entry. Keys with
                // more than one are read as two or three bracket groups.
                if ((parameterKey.length() - parameterKey.replaceAll("\\[", "").length()) == 1) {
                    parameterKeyMatcher.find();
                    level1Key = parameterKeyMatcher.group(1);
                    productsObject.addProperty(level1Key, parameterData);
                } else {

                    // Keys with more than three bracket groups keep only the first three; later
                    // groups are ignored.
                    parameterKeyMatcher.find();
                    level1Key = parameterKeyMatcher.group(1);

                    parameterKeyMatcher.find();
                    level2Key = parameterKeyMatcher.group(1);

                    if (!parameterKeyMatcher.find()) {
                        // Two groups: products[5][qty]=2 puts qty into the level-one object.
                        if (productsObject.get(level1Key) == null) {
                            productsObject.add(level1Key, new JsonObject());
                        }
                        productsObject.getAsJsonObject(level1Key).addProperty(level2Key, parameterData);
                        continue;
                    }
                    level3Key = parameterKeyMatcher.group(1);

                    // Existing level-one and level-two objects are reused, so
                    // products[5][size][id] and products[5][size][name] merge into one size
                    // object.
                    if (productsObject.get(level1Key) != null) {
                        JsonObject childJsonObject = productsObject.getAsJsonObject(level1Key);

                        if (childJsonObject.get(level2Key) != null) {
                            JsonObject finalObject = childJsonObject.getAsJsonObject(level2Key);
                            finalObject.addProperty(level3Key, parameterData);
                        } else {
                            JsonObject finalObject = new JsonObject();
                            finalObject.addProperty(level3Key, parameterData);
                            childJsonObject.add(level2Key, finalObject);
                        }

                    } else {
                        JsonObject finalObject = new JsonObject();
                        finalObject.addProperty(level3Key, parameterData);
                        JsonObject middleObject = new JsonObject();
                        middleObject.add(level2Key, finalObject);
                        productsObject.add(level1Key, middleObject);
                    }
                }
            }
        }
        // products is added even when empty, so a Uri without any products[ parameters yields
        // {"products":{}}.
        completeObject.add("products", productsObject);

        return completeObject;
    }
}
