/*
 * Lets the about menu ask its host to show an about page by index.
 */
package com.renvovia.quench.home.about;

public interface AboutMenuCallbacks {
    
    void selectPage(final int index);
    
}
