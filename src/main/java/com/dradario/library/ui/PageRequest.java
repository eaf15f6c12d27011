package com.dradario.library.ui;

/**
 * Carries a page class and argument to the activity. A null pageClass makes the request do
 * nothing.
 */
public class PageRequest {
    /**
     * the target Fragment class
     */
    public Class<?> pageClass;

    /**
     * The argument passed to the fragment
     */
    public Object argument;

}
