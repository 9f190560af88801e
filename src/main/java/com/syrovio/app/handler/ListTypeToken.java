/*
 * Captures List<?> as a generic type so that Gson can read a JSON array as a list.
 */
package com.syrovio.app.handler;

import java.util.List;

class ListTypeToken extends com.google.gson.reflect.TypeToken<List<?>> {
}
