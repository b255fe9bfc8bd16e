/*
 * A grid cell label that draws a device state as a scaled icon, with the state's localized name
 * when an icon-text gap is set. Each new cell value is wrapped in an AlignGrid task and queued
 * with invokeLater. SwingWorker.run executes doInBackground in the calling thread, so the work
 * runs on the event dispatch thread. The task maps the value, or an inactive row, to a DeviceState
 * and sets the images. When the property belongs to the devices grid, it then revalidates that
 * grid.
 */
package com.renvirel.paconsole2.view.panels.palhome.devices;

import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Grid cell label showing the device state as an icon.  The icon is updated later on the
 * event dispatch thread whenever the cell contents change.
*/
public class DeviceStateIcon extends GridCellLabel {
    /**
     * When true, a row whose status is not active shows the inactive state whatever the cell
     * holds.
     */
    private final boolean enableInactiveMode;

    public DeviceStateIcon(@NotNull Property property, int fieldNumber, boolean enableInactiveMode,@Nullable ZootStyle zootStyle) {
        super(property, fieldNumber, zootStyle);
        this.enableInactiveMode = enableInactiveMode;
        // Scales the icon by a factor of 1.15.
        setIconScaling(1.15f);
    }

    @Override
    public void setCellContents(@Nullable final String cellContents) {
        Runnable task = new AlignGrid(cellContents);
        SwingUtilities.invokeLater(task);
    }

    class AlignGrid extends SwingWorker<Integer, String> implements Runnable {
        private String cellContents;

        AlignGrid(final String cellContents){
            this.cellContents = cellContents;
        }

        @Override
        protected Integer doInBackground() throws Exception {
            if (cellContents == null) {
                cellContents = "";
            }

            DeviceState deviceState;
            // Inactive mode takes priority over the cell value. For example, with the flag set and
            // a row that is not active, any contents give DeviceState.inactive.
            if (enableInactiveMode && property != null &&  property.getRowStatus(fieldNumber) != RowStatus.active) {
                deviceState = DeviceState.inactive;
            }
            else {
                deviceState = DeviceState.FACTORY.fromEngineString(cellContents);
            }

            ImageName imageName = deviceState.getImageName(null, isEnabled());
            setImageName(StylePropertyName.defaultImg, imageName);
            // The same image is set for the default and the disabled image; it was chosen using
            // the current isEnabled value.
            setImageName(StylePropertyName.defaultDisabledImg, imageName);

            // Text is set only when a gap between icon and text is configured. With a zero gap the
            // cell shows just the icon.
            if (getIconTextGap() > 0) {
                setText(deviceState.i18n().getUserString());
            }

            if (property instanceof DevicesController.DevicesQuery.DevicesTableProperty ){

                DevicesController.DevicesQuery.DevicesTableProperty dtp = (DevicesController.DevicesQuery.DevicesTableProperty)property;
                PropertyGridPanel pgp = dtp.getDevicesController().getPgp();
                // Revalidating the grid lets its layout respond to the new icon and text.
                pgp.revalidate();
            }
            return null;
        }
    }
}
