/*
 * Renders HTML img elements with images from i18n instead of loading the src URL. The src is cut
 * down to a bare name, with path and extension removed, and looked up as an ImageName constant; an
 * unknown name falls back to QuestionMark. The constructor loads the image eagerly, and
 * changedUpdate loads it again, so theImage is set whenever spans or paint are asked for, as the
 * asserts expect. The cached size in w and h is kept current by the ImageLoader observer, which
 * reports changed axes through preferenceChanged. Minimum, preferred and maximum spans all equal
 * that size.
 */
package com.renvirel.paconsole2.util.swing.html;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.regex.Pattern;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.ImageView;

class I18nImageView extends ImageView {
    private static final FormattingLogger log = Debug.getLog(I18nImageView.class);
    /**
     * Matches only a last dot-suffix holding no further dot or slash, so "img/a.b/warn.png" loses
     * just ".png".
     */
    private static final Pattern EXTENSION = Pattern.compile("\\.[^./]*$");
    /**
     * Greedy, so it strips everything up to the last slash: "img/a.b/warn" becomes "warn".
     */
    private static final Pattern PREFIX = Pattern.compile(".*/");
    /** Observer that tracks size changes of this view's image. */
    private final ImageLoader imageLoader = new ImageLoader();
    /**
     * Null means the image must be fetched again on the next getImage call.
     */
    private Image theImage;
    /**
     * HSPACE or VSPACE plus BORDER; for example hspace 4 and border 1 give a leftInset of 5.
     */
    private int leftInset, topInset;
    /**
     * Stays -1 while the image does not yet know its size; imageLoader fills in the real value
     * later.
     */
    private int w = -1;
    private int h = -1;

    I18nImageView(final Element elem) {
        super(elem);
        getImage(); // Pump for the size
    }

    @Override
    public final Image getImage() {
        if (theImage == null) {
            // Runs on every reload, so the insets follow attribute changes together with the
            // image.
            setPropertiesFromAttributes();
            // A missing or non-numeric attribute gives 0, like getInt, which falls back to its
            // default.
            final int pw = getDimension(HTML.Attribute.WIDTH, 0);
            final int ph = getDimension(HTML.Attribute.HEIGHT, 0);
            theImage = i18n.getImage(getImageName(), pw, ph);
            // Image.getWidth and getHeight return -1 when the size is not known yet and then
            // report it to imageLoader.
            w = theImage.getWidth(imageLoader);
            h = theImage.getHeight(imageLoader);
        }
        return theImage;
    }

    @Override
    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        // Any attribute change drops the cached image, so src, size and insets are all read again.
        theImage = null;
        getImage(); // Pump for the size
    }

    @Override
    public float getPreferredSpan(int axis) {
        assert theImage != null;
        // Any axis other than X gets the height.
        switch (axis) {
            case View.X_AXIS:
                return w;
            default:
                return h;
        }
    }

    @Override
    public float getMinimumSpan(int axis) {
        // Ignore the getDimensions()
        return getPreferredSpan(axis);
    }

    @Override
    public float getMaximumSpan(int axis) {
        // Ignore the getDimensions()
        return getPreferredSpan(axis);
    }

    @Override
    public void setSize(float width, float height) {
        // The size offered by layout is not stored; paint always draws at w by h.
        assert theImage != null;
    }

    @Override
    public URL getImageURL() {
        final ImageName imageName = getImageName();
        // An img without src has no URL.
        if (imageName == null) {
            return null;
        }
        return i18n.getImageURL(imageName);
    }

    @Override
    public void paint(Graphics g, Shape a) {
        assert theImage != null;
        final Rectangle rect = ( a instanceof Rectangle ) ? (Rectangle)a : a.getBounds();
        // The null observer means painting triggers no size callbacks; only imageLoader,
        // registered in getImage, tracks them.
        g.drawImage(theImage, rect.x + leftInset, rect.y + topInset, w, h, null);
    }

    @Override
    protected void setPropertiesFromAttributes() {
        super.setPropertiesFromAttributes();
        final int borderSize = getInt(HTML.Attribute.BORDER, 0);
        leftInset = getInt(HTML.Attribute.HSPACE, 0) + borderSize;
        topInset = getInt(HTML.Attribute.VSPACE, 0) + borderSize;
    }

    /**
     * Negative numbers clamp to 0; a value that is undefined, null or not a number gives deflt.
     * For example "-3" gives 0 and "abc" gives deflt.
     */
    private int getInt(final HTML.Attribute name, final int deflt) {
        int i;
        final AttributeSet attr = getElement().getAttributes();
        if (attr.isDefined(name)) {
            final String val = (String) attr.getAttribute(name);
            if (val == null) {
                i = deflt;
            } else {
                try {
                    i = Math.max(0, Integer.parseInt(val));
                } catch (final NumberFormatException x) {
                    i = deflt;
                }
            }
        } else {
            i = deflt;
        }
        return i;
    }

    /**
     * Unlike getInt, negative values pass through, and an empty string gives the default. "50%"
     * fails to parse and also gives the default.
     */
    private int getDimension(final HTML.Attribute dim, final int defaultValue) {
        int d = defaultValue;
        final String dimension = getAtt(dim);
        if (dimension != null && !dimension.isEmpty()) {
            try {
                d = Integer.parseInt(dimension);
            } catch (final NumberFormatException x) {
                d = defaultValue;
            }
        }
        return d;
    }

    private String getAtt(final HTML.Attribute attribute) {
        return (String) getElement().getAttributes().getAttribute(attribute);
    }

    private ImageName getImageName() {
        String src = getAtt(HTML.Attribute.SRC);
        if (src == null) {
            return null;
        }
        try {
            // Strip any file extension
            src = EXTENSION.matcher(src).replaceAll("");
            // Strip any path prefix
            src = PREFIX.matcher(src).replaceAll("");
            // valueOf throws IllegalArgumentException when no constant matches the stripped name.
            return ImageName.valueOf(src);
        } catch (final IllegalArgumentException ignored) {
            log.warn(null, "HTML content error, there is no ImageName.%s enum", src);
            return ImageName.QuestionMark;
        }
    }

    /**
     * Inner class, so it reads and writes the enclosing view's w and h.
     */
    class ImageLoader implements ImageObserver {
        @Override
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            // A WIDTH or HEIGHT bit in infoflags means that argument holds a valid size; otherwise
            // the cached value is kept.
            final int newW = (infoflags & ImageObserver.WIDTH) != 0 ? width : w;
            final int newH = (infoflags & ImageObserver.HEIGHT) != 0 ? height : h;
            // The changed flags must be worked out before w and h are overwritten.
            // preferenceChanged runs on every update, even when both flags are false.
            preferenceChanged(I18nImageView.this,
                              (newW != w),
                              (newH != h));
            w = newW;
            h = newH;
            // Returning true keeps the observer receiving updates.
            return true;
        }
    }
}
