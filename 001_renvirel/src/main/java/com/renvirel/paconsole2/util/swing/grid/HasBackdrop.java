/*
 * Contract for a component that gets and sets a Backdrop.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.bd.Backdrop;

public interface HasBackdrop {
    Backdrop getBackdrop();

    void setBackdrop(Backdrop backdrop);
}
