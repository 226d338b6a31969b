/*
 * Callback contract receiving the new and previous scroll offsets of an ObservableScrollView.
 */
package com.ralrilor.mirr;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
            int x, int y, int oldx, int oldy);
}
