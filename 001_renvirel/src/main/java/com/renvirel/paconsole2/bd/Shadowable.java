/*
 * Implementors paint into a shadow buffer through the given graphics context.
 */
package com.renvirel.paconsole2.bd;

import java.awt.Graphics2D;

public interface Shadowable {
    void fillShadowBuffer(Graphics2D g2d);
}
