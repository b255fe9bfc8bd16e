/*
 * Supplies, through two non-null getters, a pattern string and its replacement text.
 */
package com.renvirel.paconsole2.resources;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface TextReplacer
{

    @NonNls
    @NotNull String getTextReplacerPattern ();

    @NotNull String getReplacementText();
}
