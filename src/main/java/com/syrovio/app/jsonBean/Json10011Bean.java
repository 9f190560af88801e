/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.syrovio.app.jsonBean;

public class Json10011Bean {
}
