/*
 * Gson helpers: fromJsonList reads a JSON array through ListTypeToken, and wrapJson wraps a
 * payload under the command number as key.
 */
package com.syrovio.app.handler;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    public static List<?> fromJsonList(String json) {
        Type type = new ListTypeToken().getType();
        return (ArrayList<?>) new Gson().fromJson(json, type);
    }


    public static String wrapJson(int command, Object object) {
        Gson gson = new Gson();
        if (object == null) {
            // A null payload becomes an empty object: wrapJson(5, null) gives "{5:{}}", with the
            // key left unquoted.
            return "{" + command + ":{}}";
        }

        return "{" + command + ":" + gson.toJson(object) + "}";
    }

}
