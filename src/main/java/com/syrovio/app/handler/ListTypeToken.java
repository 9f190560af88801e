package com.syrovio.app.handler;

import java.util.List;

/**
 * An empty subclass that fixes the generic type List<?> for capture by its superclass.
 */
class ListTypeToken extends com.a.a.b.a_2<List<?>> {
}
