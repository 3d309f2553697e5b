/*
 * Tests BaseNetworkManager.parseConfigData on raw response bodies, either parsing the whole body
 * into a Gson Type or parsing the value under a key and passing image_path along. Outcome
 * implements both callback interfaces and logs every callback into calls. That lets a test assert
 * that exactly one success or one failure was reported and nothing else. Failure cases cover
 * non-JSON text, a body of the wrong shape, a missing key, and a keyed parse of a top-level array.
 */
package com.helper.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BaseNetworkManagerTest {

    static class Item {
        int id;
        String title;
    }

    /**
     * An anonymous TypeToken subclass keeps the List<Item> element type, which a plain class
     * literal loses.
     */
    private static final Type ITEMS = new TypeToken<List<Item>>() {
    }.getType();

    /** Records what a parse reported. */
    static class Outcome<T> implements BaseNetworkManager.ParserConfigDataSimple<T>,
            BaseNetworkManager.ParserConfigData<T> {
        final List<Object> calls = new ArrayList<>();
        T value;
        String imagePath;
        Exception error;

        @Override
        public void onSuccess(T response) {
            calls.add("success");
            value = response;
        }

        @Override
        public void onSuccess(T response, String imagePath, String pdfPath) {
            onSuccess(response);
            this.imagePath = imagePath;
        }

        @Override
        public void onFailure(Exception e) {
            calls.add("failure");
            error = e;
        }
    }

    @Test
    public void bodyParsesWholeOrUnderItsDataKey() {
        Outcome<List<Item>> whole = new Outcome<>();
        // The second element has no title; Gson leaves it null and the parse still succeeds.
        BaseNetworkManager.parseConfigData("[{\"id\":3,\"title\":\"Verbs\"},{\"id\":4}]", ITEMS, whole);
        assertEquals(List.of("success"), whole.calls);
        assertEquals(2, whole.value.size());
        assertEquals("Verbs", whole.value.get(0).title);

        Outcome<List<Item>> keyed = new Outcome<>();
        BaseNetworkManager.parseConfigData("{\"data\":[{\"id\":7,\"title\":\"Level1\"}],\"image_path\":\"http://h/img/\"}",
                "data", ITEMS, keyed);
        assertEquals(List.of("success"), keyed.calls);
        assertEquals(7, keyed.value.get(0).id);
        assertEquals("http://h/img/", keyed.imagePath);

        // A "data" value that is a JSON text is parsed from that text.
        Outcome<Item> inString = new Outcome<>();
        BaseNetworkManager.parseConfigData("{\"data\":\"{\\\"id\\\":9,\\\"title\\\":\\\"saved\\\"}\"}", "data", Item.class, inString);
        assertEquals("saved", inString.value.title);
        // With no image_path key, the path arrives as an empty string, not null.
        assertEquals("", inString.imagePath);
    }

    @Test
    public void brokenBodyOrMissingKeyReportsFailureOnly() {
        Outcome<List<Item>> broken = new Outcome<>();
        // A body that is not JSON at all.
        BaseNetworkManager.parseConfigData("<html>502 Bad Gateway</html>", ITEMS, broken);
        assertEquals(List.of("failure"), broken.calls);

        Outcome<List<Item>> wrongShape = new Outcome<>();
        // A JSON object where a list is expected.
        BaseNetworkManager.parseConfigData("{\"id\":1}", ITEMS, wrongShape);
        assertEquals(List.of("failure"), wrongShape.calls);

        Outcome<List<Item>> noKey = new Outcome<>();
        BaseNetworkManager.parseConfigData("{\"status\":\"ok\"}", "data", ITEMS, noKey);
        assertEquals(List.of("failure"), noKey.calls);
        assertNull(noKey.value);

        Outcome<List<Item>> notObject = new Outcome<>();
        // A keyed parse of a top-level array is reported as a failure that carries an exception.
        BaseNetworkManager.parseConfigData("[1,2]", "data", ITEMS, notObject);
        assertEquals(List.of("failure"), notObject.calls);
        assertNotNull(notObject.error);
    }
}
