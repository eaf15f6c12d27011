/*
 * Lets a host decide whether a downward drag may reveal the header.
 */
package com.dradario.library.views;

public interface ScrollInterceptor {

    //是否允许滚动
    public boolean isScrollAllowed();
}
