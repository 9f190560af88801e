/*
 * Checks the request wire format. ParamMap stores payloads under numeric command keys, and toJson
 * emits them once and then leaves the map empty. JsonUtil.wrapJson keys one payload by its
 * command, and fromJsonList parses a JSON array.
 */
package com.syrovio.app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrovio.app.jsonBean.Json3000Bean;

import org.junit.Test;

/** The wire format every request rests on. */
public class ParamMapTest {

    @Test
    public void payloadGoesOutUnderItsCodeOnceThenTheMapIsEmpty() {
        ParamMap map = new ParamMap();
        Json3000Bean bean = new Json3000Bean();
        bean.address = "北京路1号";
        map.put(30000, bean);
        // An empty string still counts as a parameter and goes out as "".
        map.put(10008, "");
        assertTrue(map.hasParams());

        JsonObject json = JsonParser.parseString(map.toJson()).getAsJsonObject();
        assertEquals("北京路1号", json.getAsJsonObject("30000").get("address").getAsString());
        assertEquals("", json.get("10008").getAsString());

        // toJson drains the map, so afterwards hasParams is false and a second call gives "{}".
        assertFalse(map.hasParams());
        assertEquals("{}", map.toJson());
    }

    @Test
    public void wrapJsonKeysThePayloadByCommandAndGivesEmptyObjectForNull() {
        // A null payload becomes {}, and the command key is written without quotes.
        assertEquals("{9:{}}", JsonUtil.wrapJson(9, null));
        Json3000Bean bean = new Json3000Bean();
        bean.address = "a";
        assertEquals("{30000:{\"address\":\"a\"}}", JsonUtil.wrapJson(30000, bean));
        assertEquals(2, JsonUtil.fromJsonList("[1,2]").size());
    }
}
