package com.renvirel.paconsole2.util.swing.html;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML view factory that hands {@code <img>} elements to I18nImageView, so images are found by
 * ImageName through i18n. Every other element gets the standard view.
 */
public class I18nHtmlFactory extends HTMLEditorKit.HTMLFactory {
    @Override
    public View create(Element elem) {
        if (elem.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.IMG) {
            return new I18nImageView(elem);
        }
        return super.create(elem);
    }
}
