/*
 * Swing dialog that hands default-image handling to a WindowSupport created in every constructor.
 * The getter and setter only forward to that helper.
 */
package com.renvirel.paconsole2.util.swing.windows;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.style.support.WindowSupport;

import java.awt.Dialog;
import java.awt.Window;
import java.beans.Beans;

import javax.swing.JDialog;

import org.jetbrains.annotations.Nullable;

public class StylableDialog extends JDialog {
	private final WindowSupport support;

    /**
     * The no-argument form builds an ownerless, modeless dialog with an empty title. The assert
     * only fires when assertions are enabled, so at run time outside a designer it still
     * constructs.
     */
    public StylableDialog() {
        this(null, i18n.EMPTY_STRING, Dialog.ModalityType.MODELESS);
        assert Beans.isDesignTime() : "Orphan dialogs are a bad idea";
    }

    /**
     * This form leaves title and modality to JDialog's own defaults for the owner-only
     * constructor.
     */
    public StylableDialog(Window owner) {
        super( owner);
	    this.support = new WindowSupport(this);
    }

	public StylableDialog(@Nullable Window owner, @Nullable i18n title, Dialog.ModalityType modalityType) {
		// A null i18n title passes a null string to JDialog rather than calling getUserString on
		// it.
		super(owner, title == null ? null : title.getUserString(), modalityType);
		this.support = new WindowSupport(this);
	}

	public ImageName getDefaultImage() {
		return this.support.getDefaultImage();
	}

	public void setDefaultImage(ImageName defaultImage) {
		this.support.setDefaultImage(defaultImage);
	}

}
