package com.renvirel.paconsole2.resources;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The one store behind i18n: the strings of the root bundle PaConsoleResources (the file
 * PaConsoleResources.properties at the classpath root), the images named by ImageName (the files
 * images/&lt;name&gt;.png at the classpath root) and other resources shipped with the program.
 */
class PaConsoleResources {
    private static final FormattingLogger log = Debug.getLog(PaConsoleResources.class);

    /** Base name of the string bundle; PalMenus loads the same bundle by this name. */
    private static final String BUNDLE_NAME = "PaConsoleResources";
    /** Classpath folder of the image files. */
    private static final String IMAGE_FOLDER = "/images/";

    private static final PaConsoleResources instance = new PaConsoleResources();

    private final ResourceBundle bundle;
    private final ImageCache imageCache = new ImageCache();

    /** @return the single instance */
    static PaConsoleResources get() {
        return instance;
    }

    private PaConsoleResources() {
        // Throws MissingResourceException when the bundle file is missing, which fails i18n.
        bundle = ResourceBundle.getBundle(BUNDLE_NAME);
    }

    /**
     * @return the text of the key
     * @throws MissingResourceException when the bundle has no such key
     */
    @NotNull
    String getString(@NotNull String key) {
        return bundle.getString(key);
    }

    /** @return every key of the bundle */
    @NotNull
    Set<String> keySet() {
        return bundle.keySet();
    }

    /**
     * The image is read once and then scaled by the cache; see ImageCache for the meaning of w
     * and h.
     * @return the image, or a blank 1x1 image when the file cannot be read
     */
    @NotNull
    Image getImage(@NotNull ImageName name, int w, int h) {
        Image raw = imageCache.get(name);
        if (raw == null) {
            raw = readImage(name);
            imageCache.add(name, raw);
        }
        return imageCache.get(name, raw, w, h);
    }

    BufferedImage getBufferedImage(@NotNull ImageName name, float scale) {
        return imageCache.getBufferedImage(getImageURL(name), scale);
    }

    BufferedImage getBufferedImage(@NotNull JComponent c,
                                   @NotNull ImageName name,
                                   int autoWidth,
                                   int autoHeight,
                                   int renderingAreaW,
                                   int renderingAreaH,
                                   @NotNull CellAlignment alignment,
                                   float opacity) {
        return imageCache.getBufferedImage(c, getImageURL(name), autoWidth, autoHeight,
                                           renderingAreaW, renderingAreaH, alignment, opacity);
    }

    /** @return the url of the image file, or null when it is missing */
    @Nullable
    URL getImageURL(@NotNull ImageName name) {
        return getResourceAsURL(IMAGE_FOLDER + name);
    }

    /**
     * @param name a resource name as for Class.getResource; a leading '/' names the classpath root
     * @throws FileNotFoundException when there is no such resource
     */
    @NotNull
    InputStream getResourceAsStream(@NotNull String name) throws IOException {
        InputStream stream = PaConsoleResources.class.getResourceAsStream(name);
        if (stream == null) {
            throw new FileNotFoundException(name);
        }
        return stream;
    }

    /**
     * @param name a resource name as for Class.getResource; a leading '/' names the classpath root
     * @return the url, or null when there is no such resource
     */
    @Nullable
    URL getResourceAsURL(@NotNull String name) {
        return PaConsoleResources.class.getResource(name);
    }

    /**
     * The key is "_EN" plus the engine string in upper case without its spaces and punctuation;
     * a string that starts with a digit gets an underscore first, so "3Phase" gives _EN_3PHASE.
     * @return the key for the engine string, or _ENUNKNOWN when there is none
     */
    @NotNull
    i18n getDeviceVariableValueName(@NotNull String engineString) {
        String name = engineString.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ENGLISH);
        if (!name.isEmpty() && Character.isDigit(name.charAt(0))) {
            name = "_" + name;
        }
        try {
            return i18n.valueOf("_EN" + name);
        } catch (IllegalArgumentException e) {
            log.warn(null, "No i18n key for the engine value '%s'", engineString);
            return i18n._ENUNKNOWN;
        }
    }

    /** @return the display text of the engine string */
    @NotNull
    String formatDeviceVariableValueName(@NotNull String engineString) {
        return getDeviceVariableValueName(engineString).getUserString();
    }

    /** Display text needs no cleaning in this store, so the text is returned as it is. */
    String scrub(String text) {
        return text;
    }

    private BufferedImage readImage(@NotNull ImageName name) {
        URL url = getImageURL(name);
        try {
            if (url != null) {
                BufferedImage image = ImageIO.read(url);
                if (image != null) {
                    return image;
                }
            }
            log.error(null, "Failed to read image %s", name);
        } catch (IOException e) {
            log.error(e, "Failed to read image %s", name);
        }
        return new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
    }
}
