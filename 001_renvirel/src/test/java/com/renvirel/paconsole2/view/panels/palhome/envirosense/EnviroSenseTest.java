/*
 * Starts the console, selects device 3 and waits until the showing scales display "72.5" and "45"
 * and Contact 4 has an alarm image. It then checks the contacts' labels, open/closed images, alarm
 * names and alarm images on the event thread. Finally it clicks the Celsius radio button and waits
 * for the temperature scale to change. scales() collects the display values of the showing
 * LinearScales into a set, and contact() finds a showing DryContact by its name's user string.
 */
package com.renvirel.paconsole2.view.panels.palhome.envirosense;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.temporarywidgets.LinearScale;

import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The EnviroSense's home panel, with its temperature and humidity scales and its four dry
 * contacts, and the temperature shown in Celsius on request.
 */
class EnviroSenseTest {

    @Test
    void theEnviroSenseShowsItsScalesAndContactsAndTheTemperatureInEitherUnit() throws Exception {
        Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(3);
        // Comparing sets ignores which scale shows which value. Contact 4's alarm image is awaited
        // too, so the assertions below never read it before it is set.
        waitFor(() -> scales().equals(Set.of("72.5", "45")) && contact("Contact 4") != null
                && contact("Contact 4").getAlarmImage() != null);
        onEdt(() -> {
            DryContact rackDoor = contact("Contact 1");
            assertEquals("Rack door", rackDoor.getUserDescribedLabel().getText());
            assertEquals(ImageName.DryContactClosed, rackDoor.getOpenClosedImage());
            assertEquals(i18n.CLOSED, rackDoor.getAlarmName());
            assertEquals(DeviceState.normal.getImageName(null, true), rackDoor.getAlarmImage());
            assertEquals(i18n.OPEN, contact("Contact 2").getAlarmName());
            // An alarm image built from DeviceState.critical marks Contact 4, while the closed
            // Contact 1 carries the normal image.
            assertEquals(DeviceState.critical.getImageName(null, true), contact("Contact 4").getAlarmImage());
            // The showing radio button whose text ends in "C" is taken as the Celsius choice.
            Console.find(JRadioButton.class, b -> b.isShowing() && b.getText().endsWith("C")).doClick();
            return null;
        });
        // 72.5 °F becomes (72.5 − 32) × 5/9 = 22.5 °C, while the humidity scale stays at 45.
        waitFor(() -> scales().equals(Set.of("22.5", "45")));
    }

    /** The values the showing scales display; call it on the event thread. */
    private static Set<String> scales() {
        // Collecting to a set merges equal values, so two scales showing the same number would
        // count once.
        return Console.findAll(LinearScale.class, LinearScale::isShowing).stream()
                .map(LinearScale::getDisplayValue).collect(Collectors.toSet());
    }

    private static DryContact contact(String name) {
        // Contacts without a name are skipped by the null check rather than causing an exception.
        return Console.find(DryContact.class, c -> c.isShowing() && c.getContactName() != null
                && name.equals(c.getContactName().getUserString()));
    }
}
