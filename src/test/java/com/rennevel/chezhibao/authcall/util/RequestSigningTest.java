/*
 * Exercises three parts of the REST request path using a PushRequest whose fields carry
 * ParamKeyName, RangeRestrict and RegexRestrict annotations. RestRequestMapper.marshall flattens a
 * request into name-value pairs keyed by each field's annotated name, turning dates, enums, lists
 * and the putData map into text. RequestChecker.validate returns true for a valid request and
 * throws ClientException with a fixed message for each broken rule. SignatureDigest.digest hashes
 * the encoded pairs together with the secret and leaves out url and http_method. valid() builds
 * the one good request that the first two tests start from or break a copy of.
 */
package com.rennevel.chezhibao.authcall.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rennevel.chezhibao.authcall.annotation.ParamKeyName;
import com.rennevel.chezhibao.authcall.annotation.R;
import com.rennevel.chezhibao.authcall.annotation.RangeRestrict;
import com.rennevel.chezhibao.authcall.annotation.RegexRestrict;
import com.rennevel.chezhibao.authcall.entity.BaseRequest;
import com.rennevel.chezhibao.authcall.exception.ClientException;
import com.rennevel.chezhibao.authcall.signature.SignatureDigest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A REST request of the message center: checked, flattened to form parameters, signed. */
public class RequestSigningTest {

    enum Kind { PUSH, DEBUG }

    /**
     * Each annotation's name is the parameter key. A null R.REQUIRE field is refused, while a null
     * R.OPTIONAL field is simply not sent.
     */
    static class PushRequest extends BaseRequest {
        @ParamKeyName(name = "rid", param = R.REQUIRE)
        Long rid;
        /**
         * RangeRestrict on an int bounds its value: 1 to 100 pass, and 101 is refused with the
         * message checked below.
         */
        @ParamKeyName(name = "count", param = R.OPTIONAL)
        @RangeRestrict(minLength = 1, maxLength = 100)
        int count = 1;
        /**
         * deviceId must match dev-\d+ and must not be blank. dev-7 passes, while phone-7 and two
         * spaces are refused.
         */
        @ParamKeyName(name = "deviceId", param = R.REQUIRE)
        @RegexRestrict(regex = "dev-\\d+")
        String deviceId;
        @ParamKeyName(name = "sendTime", param = R.OPTIONAL)
        Date sendTime;
        @ParamKeyName(name = "kind", param = R.OPTIONAL)
        Kind kind;
        @ParamKeyName(name = "tags", param = R.OPTIONAL)
        List<String> tags;
        @ParamKeyName(name = "memo", param = R.OPTIONAL)
        String memo;
    }

    private static PushRequest valid() {
        PushRequest request = new PushRequest();
        request.rid = 42L;
        request.count = 3;
        request.deviceId = "dev-7";
        Calendar at = Calendar.getInstance();
        // clear() resets every field, including milliseconds, so the date is exactly the one set
        // and the formatted sendTime does not depend on when the test runs.
        at.clear();
        at.set(2019, Calendar.MARCH, 5, 14, 30, 0);
        request.sendTime = at.getTime();
        request.kind = Kind.PUSH;
        request.tags = Arrays.asList("a", "b");
        // putData adds to a map that marshall sends as JSON under the key data.
        request.putData("carId", 5001);
        return request;
    }

    @Test
    public void aRequestIsFlattenedToItsParameterNames() {
        Map<String, String> params = new LinkedHashMap<>();
        for (NameValuePair pair : new RestRequestMapper().marshall(valid())) {
            params.put(pair.getName(), pair.getValue());
        }

        assertEquals("42", params.get("rid"));
        assertEquals("3", params.get("count"));
        assertEquals("dev-7", params.get("deviceId"));
        // Dates come out as year-month-day hour:minute:second on a 24-hour clock, so 14:30 stays
        // 14:30.
        assertEquals("2019-03-05 14:30:00", params.get("sendTime"));
        assertEquals("PUSH", params.get("kind"));
        // Lists become JSON arrays of their elements.
        assertEquals("[\"a\",\"b\"]", params.get("tags"));
        assertEquals("{\"carId\":5001}", params.get("data"));
        // A null optional field produces no pair at all.
        assertTrue("an unset optional field is left out", !params.containsKey("memo"));
    }

    @Test
    public void theCheckerRefusesWhatTheRestrictionsForbid() throws Exception {
        assertTrue(new RequestChecker().validate(valid()));

        PushRequest noRid = valid();
        noRid.rid = null;
        assertRefused(noRid, "rid is null, default require");

        PushRequest blank = valid();
        blank.deviceId = "  ";
        // Two spaces are reported as a zero-length string, so blank text fails the same way as
        // empty text.
        assertRefused(blank, "deviceId is Zero Length String");

        PushRequest badId = valid();
        badId.deviceId = "phone-7";
        assertRefused(badId, "deviceId doesn't meet the regular expression dev-\\d+");

        PushRequest tooMany = valid();
        tooMany.count = 101;
        assertRefused(tooMany, "count value isn't in range [1, 100].");

        PushRequest noTags = valid();
        // An empty list is refused even though tags is optional.
        noTags.tags = Arrays.asList();
        assertRefused(noTags, "tags size is zero.");
    }

    /**
     * Passes only if validate throws ClientException with exactly this message. A normal return
     * fails the test with the message as its reason.
     */
    private static void assertRefused(BaseRequest request, String message) {
        try {
            new RequestChecker().validate(request);
            fail("accepted: " + message);
        } catch (ClientException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void theSignatureIsTheMd5OfTheEncodedPairsAndTheSecretWithoutUrlAndMethod() throws Exception {
        // url and http_method are mixed in to show they are skipped. The remaining pairs a and c
        // are already in name order.
        List<NameValuePair> params = Arrays.asList(
                new BasicNameValuePair("a", "1 b"),
                new BasicNameValuePair("url", "http://node"),
                new BasicNameValuePair("c", "x*y"),
                new BasicNameValuePair("http_method", "GET"));

        String sign = new SignatureDigest().digest("sec", params);

        // "a=1 b" + "c=x*y" + "sec", URL-encoded, with "*" written as %2A
        assertEquals(md5Hex("a%3D1+bc%3Dx%2Aysec"), sign);
    }

    /**
     * Lower-case hex of the MD5 of the UTF-8 bytes, two digits per byte. %02x keeps leading zeros,
     * so the result is always 32 characters.
     */
    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
