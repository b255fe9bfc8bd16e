/*
 * Statement names for CssFragmentParser; parse drops hyphens and then needs an exact match.
 */
package com.renvirel.paconsole2.view.style.properties;

enum CssProperty {
    c,

    g,

    a,

    i;

    static CssProperty parse(String text) {
        return valueOf(text.replace("-", ""));
    }
}
