/*
 * Drives the device list of a running console and checks the results in the engine's database. The
 * two tests run in the order their @Order values give. The first types an over-long location into
 * the UPS 1 row and expects the first 49 characters to be stored. The second selects the Old UPS
 * row and presses the delete popup's Delete button twice, then expects the devices row with id
 * 1000 and the list row to be gone. cell() finds a row through its column-3 name cell, and
 * delete() finds the popup's button; both walk Swing components and belong on the event thread.
 */
package com.renvirel.paconsole2.view.panels.palhome.devices;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.panels.palhome.devices.delete.DeviceDeleteDialog;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A location typed into the device list is saved, up to 49 characters; an inactive device
 * is deleted through the popup its selection opens.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeviceListEditTest {
    /**
     * Returned by Console.start and kept so both tests can query the devices table with
     * Console.sql.
     */
    private static EngineServer engine;

    @BeforeAll
    static void start() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        // The Old UPS row must be listed before any test looks for cells; waitFor polls until
        // cell() stops returning null.
        waitFor(() -> cell("Old UPS", 3) != null);
    }

    @Test
    @Order(1)
    void aTypedLocationIsSavedUpTo49Characters() throws Exception {
        // Column 4 of the UPS 1 row is the location cell that gets edited.
        GridCellText location = onEdt(() -> (GridCellText) cell("UPS 1", 4));
        Console.mouseClick(location);
        // This text is longer than 49 characters, so the stored value must be its 49-character
        // prefix.
        String typed = "Rack 7, second row from the door, left of the air conditioner";
        onEdt(() -> {
            // Clearing first means the result depends only on the key events below and not on the
            // seeded location.
            location.setText("");
            // Each character goes in as its own KEY_TYPED event, as a keyboard would send it, so
            // the field's typing handling runs instead of a single setText.
            for (char c : typed.toCharArray())
                location.dispatchEvent(new KeyEvent(location, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            // postActionEvent fires the field's action listeners, as Enter would, which commits
            // the typed location.
            location.postActionEvent();
            return null;
        });
        // The engine's row, not the cell, is what must hold typed.substring(0, 49).
        eventually(() -> Console.sql(engine, "select location from devices where id = 1").equals(List.of(typed.substring(0, 49))));
    }

    @Test
    @Order(2)
    void anInactiveDeviceIsDeletedAfterDeleteIsPressedTwice() throws Exception {
        // A click on column 1 of the Old UPS row selects it, which opens the delete popup.
        Console.mouseClick(onEdt(() -> cell("Old UPS", 1)));
        // The popup shows after the click is handled, so its button is awaited before being
        // pressed.
        waitFor(() -> delete() != null);
        onEdt(() -> {
            delete().doClick();
            // The first press only asks for a second one.
            delete().doClick();
            return null;
        });
        // The row with id 1000 disappearing from devices shows that the second press deleted the
        // device.
        eventually(() -> Console.sql(engine, "select id from devices where id = 1000").isEmpty());
        // The list must drop the row too, so the cell lookup returns null.
        waitFor(() -> cell("Old UPS", 3) == null);
    }

    /** The cell of a device list column in the row of the named device; call it on the event thread. */
    private static Component cell(String deviceName, int col) {
        // Column 3 holds the device name: the search is for a showing grid cell there whose
        // contents equal deviceName, inside a Devices panel.
        Component name = Console.find(Component.class, c -> c instanceof GridCell && c.isShowing()
                && ((GridCell<?>) c).getColNumber() == 3 && deviceName.equals(((GridCell<?>) c).getCellContents())
                && SwingUtilities.getAncestorOfClass(Devices.class, c) != null);
        // The wanted cell shares the name cell's parent and row number and has the requested
        // column. Returning null when the name is absent lets waitFor poll both for a row to
        // appear and for it to vanish.
        return name == null ? null : Console.find(Component.class, c -> c instanceof GridCell && c.getParent() == name.getParent()
                && ((GridCell<?>) c).getRowNumber() == ((GridCell<?>) name).getRowNumber() && ((GridCell<?>) c).getColNumber() == col);
    }

    /** The Delete button of the showing delete popup; call it on the event thread. */
    private static StylableButton delete() {
        // Matching both the localized DELETE text and a DeviceDeleteDialog window keeps other
        // buttons with the same label from being picked.
        return Console.find(StylableButton.class, b -> b.isShowing() && i18n.DELETE.getUserString().equals(b.getText())
                && SwingUtilities.getWindowAncestor(b) instanceof DeviceDeleteDialog);
    }
}
