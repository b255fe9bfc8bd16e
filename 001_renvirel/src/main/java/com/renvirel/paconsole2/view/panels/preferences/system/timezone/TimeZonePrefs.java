/*
 * Lets the user choose the console's time zone and keeps it both as the JVM default and under the
 * key "console_time_zone" in a per-class user Preferences node. getConsoleTimeZone reads that key
 * back, and it supplies the zone every feedback message reports. The constructor builds a picker,
 * a feedback area and save/cancel buttons. Save applies the picker's choice or clears the stored
 * key; cancel hands null to the picker and restores the instructions.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.timezone;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.datetime.TimeZonePicker;
import com.renvirel.paconsole2.util.datetime.TimeZoneWrapper;
import com.renvirel.paconsole2.util.jdk.Prefs;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.SaveButtonListener;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Insets;
import java.util.TimeZone;
import java.util.prefs.Preferences;

public class TimeZonePrefs extends TlPanel
{
  //preferences node for this class.
  private static final Preferences prefs = Prefs.userNodeForClass(TimeZonePrefs.class);

  /**
   * Returns the JVM default zone when nothing is stored; otherwise TimeZone.getTimeZone resolves
   * the stored ID, which gives GMT if the ID is not recognised.
   */
  public static TimeZone getConsoleTimeZone()
  {
    final String id = prefs.get("console_time_zone", null);
    if (id == null)
      return TimeZone.getDefault();

    return TimeZone.getTimeZone(id);
  }

  public static TlPanelFactory<TimeZonePrefs> getFactory()
  {
    return new TlPanelFactory<TimeZonePrefs>()
    {
      @Override
      public TimeZonePrefs createPanel()
      {
        return new TimeZonePrefs();
      }
    };
  }

  private TimeZonePicker tzPicker;

  public TimeZonePrefs()
  {
    initComponents();
    // This must follow initComponents, because the feedback component that getFeedback returns is
    // only set there.
    showTzFeedback();
  }

  //-------- Save/Cancel listener -----------------
  private void onCancel()
  {
    // Null is passed to the picker with false as the second argument, then the instructions are
    // shown again for the zone getConsoleTimeZone reports.
    tzPicker.setSelectedTimeZone(null, false);
    showTzFeedback();
  }

  private void onSave()
  {
    final TimeZoneWrapper tzw = tzPicker.getSelectedTimeZone();
    if (tzw != null)
    {
      // Setting the JVM default changes what TimeZone.getDefault returns for the whole process,
      // and storing the ID makes getConsoleTimeZone return the same zone later.
      TimeZone.setDefault(tzw.getTimeZone());
      prefs.put("console_time_zone", tzw.getTimeZone().getID());
    }
    else
    {
      // setDefault(null) resets the JVM default to its startup value, and removing the key makes
      // getConsoleTimeZone fall back to that default.
      TimeZone.setDefault(null);
      prefs.remove("console_time_zone");
    }

    // The saved message reads the zone back through getConsoleTimeZone, so it shows the stored ID
    // or, with no selection, the restored default.
    getFeedback().showFeedback(new Message(i18n.TZ_SAVED, getConsoleTimeZone().getID()));
  }

  private void showTzFeedback()
  {
    getFeedback().showFeedback(new Message(i18n.APP_TZ_INSTRUCTIONS, getConsoleTimeZone().getID()));
  }

  //-------- Construct the UI ---------------------
  private void initComponents()
  {
    final Watermark watermark = new Watermark();
    tzPicker = new TimeZonePicker();
    final Feedback feedback = new Feedback();
    final ButtonPanel buttonPanel = new ButtonPanel();

    watermark.setImageName(ImageName.TimeZone);
    watermark.setOpacity(0.1f);
    setHeading(i18n.MI_CONSOLE_TIME_ZONE);
    setZootStyle(ZootStyle.transparentWatermark);
    setWatermark(watermark);
    setFeedback(feedback);

    setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 10, 0), 10, 10));

    tzPicker.setZootStyle(ZootStyle.transparent);
    tzPicker.setMaxNameLength(0);
    tzPicker.setTzLabel(i18n.EMPTY_STRING.getUserString());
    // Row 0 spans both columns for the picker; row 1 puts the feedback on the left and the buttons
    // at the bottom right.
    add(tzPicker, new GridConstraints(0, 0, 1, 2,
                                      GridConstraints.ANCHOR_WEST,
                                      GridConstraints.FILL_VERTICAL,
                                      GridConstraints.SIZEPOLICY_FIXED,
                                      GridConstraints.SIZEPOLICY_CAN_GROW,
                                      null, null, null));
    add(feedback, new GridConstraints(1, 0, 1, 1,
                                      GridConstraints.ANCHOR_SOUTHWEST,
                                      GridConstraints.FILL_HORIZONTAL,
                                      GridConstraints.SIZEPOLICY_CAN_GROW, 0,
                                      null, null, null));

    buttonPanel.setPanelType(ButtonPanelType.savecancel);
    buttonPanel.addCancelButtonListener(new CancelButtonListener()
    {
      @Override
      public void buttonClicked(ButtonEvent e)
      {
        onCancel();
      }
    });
    buttonPanel.addSaveButtonListener(new SaveButtonListener()
    {
      @Override
      public void buttonClicked(ButtonEvent e)
      {
        onSave();
      }
    });
    add(buttonPanel, new GridConstraints(1, 1, 1, 1,
                                         GridConstraints.ANCHOR_SOUTHEAST,
                                         GridConstraints.FILL_NONE,
                                         0, 0,
                                         null, null, null));
  }
}
