/*
 * Declares a single no-argument refresh() callback with no result.
 */
package com.garvovan.learn.spanish.with.spain.tv.b;

public interface Refreshable {

    void refresh();
}
