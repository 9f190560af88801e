/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.syrovio.app.bean;

public class ClassScore {
}
