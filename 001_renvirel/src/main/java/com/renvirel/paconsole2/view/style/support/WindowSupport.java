package com.renvirel.paconsole2.view.style.support;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.windows.StylableDialog;
import com.renvirel.paconsole2.util.swing.windows.StylableFrame;

import java.awt.Image;
import java.awt.Window;
import java.util.List;

/**
 * This class exists to be instantiated under/inside <code>StylableFrame</code> and <code>StylableDialog</code>.
 * It installs a <code>StylablePanel</code> as the content pane and sets the window icon(s).  The image name that it
 * uses to construct its window icon(s) may be overridden.
 */
public class WindowSupport {
	private final Window window;
	private ImageName defaultImage;

	/**
	 * Replaces the frame's content pane with a StylablePanel, then sets the default icons.
	 */
	public WindowSupport(StylableFrame window) {
		this.window = window;
		window.setContentPane(new StylablePanel());
		setDefaultImage(ImageName.ApplicationLogoSmall);
	}

	public WindowSupport(StylableDialog window) {
		this.window = window;
		window.setContentPane(new StylablePanel());
		setDefaultImage(ImageName.ApplicationLogoSmall);
	}

	/**
	 * Null only records the name and leaves the current window icons in place. Otherwise three
	 * images are set, requested at 0×0, 16 and 32 pixels, so the platform can choose a size per
	 * use.
	 */
	public final void setDefaultImage(ImageName defaultImage) {
		this.defaultImage = defaultImage;
		if(defaultImage != null) {
			final List<Image> images = GenericTypeFactory.newAL(3);
			images.add(i18n.getImage(defaultImage, 0, 0));
			images.add(i18n.getImage(defaultImage, 16, 16));
			images.add(i18n.getImage(defaultImage, 32, 32));
			window.setIconImages(images);
		}
	}

	public ImageName getDefaultImage() {
		return defaultImage;
	}
}
