package com.syrovio.app.handler;

import com.a.a.s;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * Unchecked cast to ArrayList. The element type comes only from ListTypeToken's List<?>.
     */
    public static List<?> fromJsonList(String json) {
        Type type = new ListTypeToken().b();
        List<?> result = (ArrayList<?>) new s().a(json, type);
        return result;
    }


    /**
     * Wraps the payload under a numeric key: command 9 with null gives "{9:{}}". The key is
     * unquoted, so the result is not strict JSON.
     */
    public static String wrapJson(int command, Object object) {
        s gson = new s();
        if (object == null) {
            return "{" + command + ":{}}";
        }

        return "{" + command + ":" + gson.b(object) + "}";
    }

}
