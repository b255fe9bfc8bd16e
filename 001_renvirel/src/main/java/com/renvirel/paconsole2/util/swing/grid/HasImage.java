/*
 * Contract for components whose image names are stored per style property, where a null image name
 * is allowed. It also carries a fixed-icons flag and a float icon scaling value.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HasImage {
    @Nullable ImageName getImageName(@NotNull StylePropertyName stylePropertyName);

    void setImageName(@NotNull StylePropertyName stylePropertyName, @Nullable ImageName imageName);

    boolean isFixedIcons();

    void setFixedIcons(boolean fixedIcons);

    float getIconScaling();

    void setIconScaling(float iconScaling);
}
