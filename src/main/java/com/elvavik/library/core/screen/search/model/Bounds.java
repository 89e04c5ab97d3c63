/*
 * Read-only rectangle geometry: a width and height plus top, end, bottom and start edges.
 */
package com.elvavik.library.core.screen.search.model;

public interface Bounds
{
    int width();
    int height();
    int top();
    int end();
    int bottom();
    int start();
}
