/*
 * Keeps, per component, a map from style property names to image names and lazily builds the
 * matching icons in a second cache. Icons are either fixed size or scaled to the font ascent times
 * iconScaling. Scaled mode installs a listener that clears the icon cache and relays out the
 * component when the computed height changes. When no image is set for defaultPressedImg or
 * selectedPressedImg, a pressed icon is generated from the matching base image at about 70% of its
 * height. Setting an image, the fixed mode or the scaling clears the affected cached icons, so
 * they are rebuilt on the next getIcon.
 */
package com.renvirel.paconsole2.view.style.support;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This supporting class keeps the image names and cached icons of a component, optionally scaling the icons to the
 * component's font.
 */
public class IconSupport {

	private static final FormattingLogger log = Debug.getLog(IconSupport.class);
	private static final String BEANS_FONT_PROPERTY = "font";

	private final JComponent component;
	/**
	 * Image names as callers set them; getImageNames and setFixedIcons return these keys.
	 */
	private final Map<StylePropertyName, ImageName> imageNameCache = GenericTypeFactory.newHM(8);
	/**
	 * Icons built from imageNameCache, plus generated pressed icons stored under names that have
	 * no image of their own.
	 */
	private final Map<StylePropertyName, Icon> iconCache = GenericTypeFactory.newHM(8);
	/**
	 * Null until createScaledIcon builds the first scaled icon.
	 */
	private ScalingListener listener;
	private boolean fixedIcons;
	/**
	 * Zero means the default factor of 1, as autoHeight maps it.
	 */
	private float iconScaling;

	public IconSupport(JComponent component) {
		this.component = component;
	}

	@Nullable
	public ImageName getImageName(@NotNull StylePropertyName propertyName) {
		return imageNameCache.get(propertyName);
	}

	public void setImageName(@NotNull StylePropertyName propertyName, @Nullable ImageName imageName) {
		// There are three outcomes. Null removes both entries, a different image replaces the name
		// and drops its cached icon, and the same instance is logged and ignored with an early
		// return.
		if(imageName == null) {
			imageNameCache.remove(propertyName);
			iconCache.remove(propertyName);
		} else if(imageNameCache.put(propertyName, imageName) != imageName) {
			iconCache.remove(propertyName);
		} else {
			log.all(null, "Ignoring redundant imageName: %s", imageName);
			return;
		}
		// A pressed icon derived from this image is rebuilt on next use.
		if(propertyName == StylePropertyName.defaultImg) iconCache.remove(StylePropertyName.defaultPressedImg);
		if(propertyName == StylePropertyName.selectedImg) iconCache.remove(StylePropertyName.selectedPressedImg);
	}

	public boolean isFixedIcons() {
		return fixedIcons;
	}

	public Set<StylePropertyName> setFixedIcons(boolean fixedIcons) {
		// Switching modes discards every icon, because fixed and scaled icons are built with
		// different sizes. The key set is returned whether or not the mode changed.
		if(this.fixedIcons != fixedIcons) {
			this.fixedIcons = fixedIcons;
			if(!fixedIcons && listener != null) {
				component.removePropertyChangeListener(BEANS_FONT_PROPERTY, listener);
				component.removeMouseListener(listener);
				listener = null;
			}
			iconCache.clear();
		}
		return imageNameCache.keySet();
	}

	public float getIconScaling() {
		return iconScaling;
	}

	public void setIconScaling(float iconScaling) {
		// The float comparison is exact. Any change clears every cached icon, and each is rebuilt
		// at the new height on the next getIcon.
		if(this.iconScaling != iconScaling) {
			this.iconScaling = iconScaling;
			iconCache.clear();
		}
	}

	public Icon getIcon(@NotNull StylePropertyName propertyName) {
		ImageName imageName = imageNameCache.get(propertyName);
		// Without an image name, a cached generated icon is reused, or a new one is attempted. The
		// attempt returns null for any name other than the two pressed names.
		if(imageName == null) {
			Icon icon = iconCache.get(propertyName);
			return icon != null ? icon : tryToAutoGenerateIcon(propertyName);
		}

		Icon icon = iconCache.get(propertyName);
		if(icon == null) {
			// Built once from the image name and then served from the cache until a setter clears
			// it.
			iconCache.put(propertyName, icon = createIcon(imageName));
		}
		return icon;
	}

	/**
	 * We might need to generate our own icon, eg. a pressed version of a default and selected (picked) icon.
	 */
	private Icon tryToAutoGenerateIcon(StylePropertyName propertyName) {
		ImageName imageName = null;
		Icon icon = null;

		// Only the two pressed names derive from a base image; any other name, or a missing base
		// image, yields null and nothing is cached.
		if(propertyName == StylePropertyName.defaultPressedImg) {
			imageName = imageNameCache.get(StylePropertyName.defaultImg);
			if(imageName != null) {
				icon = generatePressedIcon(StylePropertyName.defaultImg, imageName);
			}
		} else if(propertyName == StylePropertyName.selectedPressedImg) {
			imageName = imageNameCache.get(StylePropertyName.selectedImg);
			if(imageName != null) {
				icon = generatePressedIcon(StylePropertyName.selectedImg, imageName);
			}
		}

		// if we've made up an icon, put it in the cache in place of where a null would have been stored
		if(icon != null) {
			iconCache.put(propertyName, icon);
		}

		return icon;
	}

	@NotNull private Icon createIcon(@NotNull ImageName imageName) {
		// Fixed mode passes 0, 0 to i18n.getIcon. Scaled mode passes -1 and a height computed from
		// the font.
		if(fixedIcons) {
			return i18n.getIcon(imageName, 0, 0);

		} else {
			// scale the icon to the component's font
			return createScaledIcon(imageName);
		}
	}

	@NotNull private Icon createScaledIcon(ImageName imageName) {
		// The first scaled icon installs one listener for font changes and mouse events; later
		// calls reuse it.
		if(listener == null) {
			listener = new ScalingListener();
			component.addPropertyChangeListener(BEANS_FONT_PROPERTY, listener);
			component.addMouseListener(listener);
		}

		return i18n.getIcon(imageName, -1, autoHeight());
	}

	/**
	 * Use the picked or default icons to create our own pressed state icons.
	 */
	private Icon generatePressedIcon(StylePropertyName propertyName, ImageName imageName) {
		// The base icon is built and cached first so its height is known; it then also serves
		// getIcon for the base name.
		Icon ref = iconCache.get(propertyName);
		if(ref == null) {
			iconCache.put(propertyName, ref = createIcon(imageName));
		}

		// The pressed height is 0.707 of the base, truncated: a 24-pixel base gives (int)16.968 =
		// 16.
		final int h = (int)(ref.getIconHeight() * 0.707f);
		return i18n.getIcon(imageName, -1, h);
	}

	private int autoHeight() {
		// Example: ascent 12 with iconScaling 1.5 gives round(18.0) = 18, while iconScaling 0 uses
		// factor 1 and gives 12. Without font metrics the height falls back to 16.
		final FontMetrics fm = component.getFontMetrics(component.getFont());
		if(fm != null) {
			float scaleFactor = this.iconScaling == 0 ? 1 : this.iconScaling;
			return Math.round(scaleFactor * fm.getAscent());
		}
		return 16;
	}

	public Set<StylePropertyName> getImageNames() {
		return imageNameCache.keySet();
	}

	/**
	 * Inner listener on the component that reads autoHeight and clears the outer instance's icon
	 * cache.
	 */
	class ScalingListener extends MouseAdapter implements PropertyChangeListener {

		/**
		 * Last computed height; the initial -1 makes the first font event count as a change for
		 * any non-negative height.
		 */
		int oldHeight = -1;

		/***************************************************************************************
		 * PropertyChangeListener **************************************************************
		 ***************************************************************************************/

		@Override
		public void propertyChange(PropertyChangeEvent evt) {

			final int newHeight = autoHeight();
			// Only a change in the computed icon height clears the icons and triggers revalidate
			// and repaint; a font change that keeps the same ascent and scaling does nothing.
			if(newHeight != oldHeight) {
				oldHeight = newHeight;
				iconCache.clear();
				component.revalidate();
				component.repaint();
			}
		}

		/***************************************************************************************
		 * MouseAdapter ************************************************************************
		 ***************************************************************************************/

		@Override
		public void mousePressed(MouseEvent e) {
		}
	}
}
