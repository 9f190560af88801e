/*
 * Declares an empty interface in the db package with no constants or methods.
 */
package com.syrovio.app.db;

public interface DbContract {
}
