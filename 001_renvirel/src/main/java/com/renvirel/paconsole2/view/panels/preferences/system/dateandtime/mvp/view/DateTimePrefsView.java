package com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.view;

import com.google.inject.Inject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.components.JTextFieldNumeric;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.model.DateTimePrefs;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.presenter.DateTimePrefsPresenter;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;

/**
 * Date and time preferences page: time source (internal clock or NTP servers), time zone and DST
 * rules, and the card's current time. No listeners are attached here. Each widget the presenter
 * needs is exposed through a Display getter, so what is shown, enabled or read is decided outside
 * this class. The preference widgets are bound to {@link DateTimePrefs} through
 * {@link #getBindingGroup()}.
 */
public class DateTimePrefsView extends PropertySheet2 implements DateTimePrefsPresenter.Display {
   /**
    * Assigned once in the constructor and shared with the report list left of the buttons, so
    * results put into this model appear in that list.
    */
   final private ValidationResultModel validationResultModel;

   /**
    * The bindings read this through the "dateTimePrefs" property of the view, so
    * setDateTimePrefs moves them to the new model.
    */
   private DateTimePrefs dateTimePrefs;
   private BindingGroup bindingGroup;
   private JComponent validationResultsComponent;

   private JPanel glassPanel;
   private JPanel formPanel;
   private JComponent timeSourceSeparator;
   private JRadioButton rtcButton;
   private JRadioButton ntpButton;
   private JLabel ntpSourcePrimaryLabel;
   private JTextField ntpSourcePrimaryTextField;
   private JLabel ntpPortPrimaryLabel;
   private JTextFieldNumeric ntpPortPrimaryTextFieldNumeric;
   private JLabel ntpSourceSecondaryLabel;
   private JTextField ntpSourceSecondaryTextField;
   private JLabel ntpPortSecondaryLabel;
   private JTextFieldNumeric ntpPortSecondaryTextFieldNumeric;
   private JLabel intervalLabel;
   private JPanel intervalPanel;
   private JTextFieldNumeric intervalTextFieldNumeric;
   private JLabel intervalUnitLabel;
   private JComponent timeZoneSeparator;
   private JLabel timeZoneLabel;
   private JComboBox timeZoneSelectorComboBox;
   private JCheckBox useDSTCheckBox;
   private JLabel dstStartLabel;
   private JPanel dstStartPanel;
   private JComboBox dstStartOrderComboBox;
   private JComboBox dowDstStartComboBox;
   private JLabel dstStartOfLabel;
   private JComboBox monthDstStartComboBox;
   private JLabel dstStartAtLabel;
   private JSpinner dstStartTimeSpinner;
   private JTextField dstStartTextField;
   private JLabel dstEndLabel;
   private JPanel dstEndPanel;
   private JComboBox dstEndOrderComboBox;
   private JComboBox dowDstEndComboBox;
   private JLabel dstEndOfLabel;
   private JComboBox monthDstEndComboBox;
   private JLabel dstEndAtLabel;
   private JSpinner dstEndTimeSpinner;
   private JTextField dstEndTextField;
   private JComponent cardTimeSeparator;
   private JLabel timeLocalCaptionLabel;
   private JLabel timeLocalLabel;
   private JLabel timeUTCCaptionLabel;
   private JLabel timeUTCLabel;
   private JButton testButton;

   /**
    * The internal clock and NTP buttons are mutually exclusive. Neither starts selected; the
    * presenter selects one through the model once the SNTP settings arrive.
    */
   private ButtonGroup timeSourceButtonGroup;

   @Inject
   public DateTimePrefsView(ValidationResultModel validationResultModel, DateTimePrefs dateTimePrefs) {
      // Must come first, because every component used below is created there. It also gives both
      // spinners the SpinnerDateModel the presenter's DateEditors require.
      initComponents();
      this.validationResultModel = validationResultModel;
      this.dateTimePrefs = dateTimePrefs;

      // Add validations. The report list takes the slot left of the Save and Cancel buttons.
      validationResultsComponent = ValidationResultViewFactory.createReportList(this.validationResultModel);
      validationResultsComponent.setPreferredSize(new Dimension(360, 72));
      setExtraControls(validationResultsComponent);

      initBindings();
   }

   /**
    * Binds each preference widget both ways to the model read through getDateTimePrefs. The time
    * zone combo is not bound: the presenter writes the offset itself when a zone is picked.
    */
   private void initBindings() {
      bindingGroup = new BindingGroup();
      bind("dateTimePrefs.rtcSelection", rtcButton, "selected");
      bind("dateTimePrefs.ntpSelection", ntpButton, "selected");
      bind("dateTimePrefs.nTPSourcePrimary", ntpSourcePrimaryTextField, "text");
      bind("dateTimePrefs.nTPPortPrimary", ntpPortPrimaryTextFieldNumeric, "text");
      bind("dateTimePrefs.nTPSourceSecondary", ntpSourceSecondaryTextField, "text");
      bind("dateTimePrefs.nTPPortSecondary", ntpPortSecondaryTextFieldNumeric, "text");
      bind("dateTimePrefs.interval", intervalTextFieldNumeric, "text");
      bind("dateTimePrefs.useDSTCheckBox", useDSTCheckBox, "selected");
      bind("dateTimePrefs.dSTStart", dstStartTextField, "text");
      bind("dateTimePrefs.dSTEnd", dstEndTextField, "text");
      bindingGroup.bind();
   }

   private void bind(String modelProperty, JComponent target, String targetProperty) {
      bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
            this, BeanProperty.create(modelProperty), target, BeanProperty.create(targetProperty)));
   }

   @Override
   public DateTimePrefsView getDateTimePrefsView() {
      return this;
   }

   @Override
   public DateTimePrefs getDateTimePrefs() {
      return dateTimePrefs;
   }

   @Override
   public void setDateTimePrefs(DateTimePrefs dateTimePrefs) {
      DateTimePrefs oldValue = this.dateTimePrefs;
      this.dateTimePrefs = dateTimePrefs;
      // The bindings listen for this property, so they read from the new model from now on.
      firePropertyChange("dateTimePrefs", oldValue, dateTimePrefs);
   }

   @Override
   public BindingGroup getBindingGroup() {
      return bindingGroup;
   }

   @Override
   public ValidationResultModel getValidationResultModel() {
      return validationResultModel;
   }

   @Override
   public JComponent getValidationResultsComponent() {
      return validationResultsComponent;
   }

   @Override
   public JLabel getTimeLocalLabel() {
      return timeLocalLabel;
   }

   @Override
   public JLabel getTimeUTCLabel() {
      return timeUTCLabel;
   }

   @Override
   public JTextField getNtpSourcePrimaryTextField() {
      return ntpSourcePrimaryTextField;
   }

   @Override
   public JTextFieldNumeric getNtpPortPrimaryTextFieldNumeric() {
      return ntpPortPrimaryTextFieldNumeric;
   }

   @Override
   public JTextField getNtpSourceSecondaryTextField() {
      return ntpSourceSecondaryTextField;
   }

   @Override
   public JTextFieldNumeric getNtpPortSecondaryTextFieldNumeric() {
      return ntpPortSecondaryTextFieldNumeric;
   }

   @Override
   public JComboBox getTimeZoneSelectorComboBox() {
      return timeZoneSelectorComboBox;
   }

   @Override
   public JCheckBox getUseDSTCheckBox() {
      return useDSTCheckBox;
   }

   @Override
   public JTextField getDstEndTextField() {
      return dstEndTextField;
   }

   @Override
   public JTextField getDstStartTextField() {
      return dstStartTextField;
   }

   @Override
   public JRadioButton getRtcButton() {
      return rtcButton;
   }

   @Override
   public void setRtcButton(JRadioButton rtcButton) {
      // Replaces only the field. The button built in initComponents stays in the layout, the
      // group and its binding.
      this.rtcButton = rtcButton;
   }

   @Override
   public JRadioButton getNtpButton() {
      return ntpButton;
   }

   @Override
   public JTextFieldNumeric getIntervalTextFieldNumeric() {
      return intervalTextFieldNumeric;
   }

   @Override
   public JComboBox getDstStartOrderComboBox() {
      return dstStartOrderComboBox;
   }

   @Override
   public JComboBox getDstEndOrderComboBox() {
      return dstEndOrderComboBox;
   }

   @Override
   public JComboBox getDowDstStartComboBox() {
      return dowDstStartComboBox;
   }

   @Override
   public JComboBox getDowDstEndComboBox() {
      return dowDstEndComboBox;
   }

   @Override
   public JComboBox getMonthDstStartComboBox() {
      return monthDstStartComboBox;
   }

   @Override
   public JComboBox getMonthDstEndComboBox() {
      return monthDstEndComboBox;
   }

   @Override
   public JSpinner getDstStartTimeSpinner() {
      return dstStartTimeSpinner;
   }

   @Override
   public JSpinner getDstEndTimeSpinner() {
      return dstEndTimeSpinner;
   }

   @Override
   public ButtonGroup getTimeSourceButtonGroup() {
      return timeSourceButtonGroup;
   }

   @Override
   public JPanel getGlassPanel() {
      return glassPanel;
   }

   @Override
   public JButton getTestButton() {
      return testButton;
   }

   private void initComponents() {
      DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
      glassPanel = new JPanel();
      formPanel = new JPanel();
      timeSourceSeparator = compFactory.createSeparator(i18n.TIME_SOURCE.getUserString());
      rtcButton = new JRadioButton();
      ntpButton = new JRadioButton();
      ntpSourcePrimaryLabel = new JLabel();
      ntpSourcePrimaryTextField = new JTextField();
      ntpPortPrimaryLabel = new JLabel();
      ntpPortPrimaryTextFieldNumeric = new JTextFieldNumeric();
      ntpSourceSecondaryLabel = new JLabel();
      ntpSourceSecondaryTextField = new JTextField();
      ntpPortSecondaryLabel = new JLabel();
      ntpPortSecondaryTextFieldNumeric = new JTextFieldNumeric();
      intervalLabel = new JLabel();
      intervalPanel = new JPanel();
      intervalTextFieldNumeric = new JTextFieldNumeric();
      intervalUnitLabel = new JLabel();
      timeZoneSeparator = compFactory.createSeparator("Time Zone and DST");
      timeZoneLabel = new JLabel();
      timeZoneSelectorComboBox = new JComboBox();
      useDSTCheckBox = new JCheckBox();
      dstStartLabel = new JLabel();
      dstStartPanel = new JPanel();
      dstStartOrderComboBox = new JComboBox();
      dowDstStartComboBox = new JComboBox();
      dstStartOfLabel = new JLabel();
      monthDstStartComboBox = new JComboBox();
      dstStartAtLabel = new JLabel();
      dstStartTimeSpinner = new JSpinner(new SpinnerDateModel());
      dstStartTextField = new JTextField();
      dstEndLabel = new JLabel();
      dstEndPanel = new JPanel();
      dstEndOrderComboBox = new JComboBox();
      dowDstEndComboBox = new JComboBox();
      dstEndOfLabel = new JLabel();
      monthDstEndComboBox = new JComboBox();
      dstEndAtLabel = new JLabel();
      dstEndTimeSpinner = new JSpinner(new SpinnerDateModel());
      dstEndTextField = new JTextField();
      cardTimeSeparator = compFactory.createSeparator(i18n.DATE_SLASH_TIME.getUserString());
      timeLocalCaptionLabel = new JLabel();
      timeLocalLabel = new JLabel();
      timeUTCCaptionLabel = new JLabel();
      timeUTCLabel = new JLabel();
      testButton = new JButton();
      timeSourceButtonGroup = new ButtonGroup();

      //======== this ========
      setButtonPanelType(ButtonPanelType.savecancel);
      // Save starts disabled. The presenter enables it once something changes, and disables
      // Cancel itself.
      getButtonPanel().getSaveButton().setEnabled(false);
      setHeading(i18n.MI_DATESLASHTIME);

      //======== contentPanel ========
      {
         Container contentPanel = getContentPanel();
         // One cell that takes all the space. The glass panel fills it; the form sits in its top
         // left corner.
         contentPanel.setLayout(new GridBagLayout());
         ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {1.0};
         ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {1.0};

         //======== glassPanel ========
         {
            glassPanel.setOpaque(false);
            glassPanel.setVisible(false);
            glassPanel.setLayout(new BorderLayout());
         }
         // Added first, so it has the lowest index and is painted above the form added after it,
         // in the same cell. Being non-opaque, it lets the form show through.
         contentPanel.add(glassPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

         //======== formPanel ========
         {
            formPanel.setOpaque(false);
            // Labels in column 1, fields from column 3. Columns 5 and 7 hold the port label and
            // field of the NTP server rows. Rows: 1 time source separator, 3 internal clock,
            // 5 NTP, 7 primary server, 9 secondary server, 11 interval, 13 spacer, 15 time zone
            // separator, 17 zone, 19 DST check box, 21 DST start, 23 DST end, 25 spacer, 27 card
            // time separator, 29 local time, 31 UTC time, 33 test button.
            formPanel.setLayout(new FormLayout(
               "right:default, $lcgap, 120dlu, $ugap, right:default, $lcgap, 40dlu, $lcgap, default:grow",
               "6*(default, $lgap), $ugap, $lgap, 5*(default, $lgap), $ugap, $lgap, 3*(max(default;10dlu), $lgap), default"));

            formPanel.add(timeSourceSeparator, CC.xywh(1, 1, 9, 1));

            //---- rtcButton ----
            rtcButton.setText(i18n.USE_RTC.getUserString());
            rtcButton.setToolTipText(i18n.USE_RTC_HINT.getUserString());
            rtcButton.setOpaque(false);
            formPanel.add(rtcButton, CC.xywh(1, 3, 9, 1));

            //---- ntpButton ----
            ntpButton.setText(i18n.USE_NTP.getUserString());
            ntpButton.setToolTipText(i18n.USE_NTP_HINT.getUserString());
            ntpButton.setOpaque(false);
            formPanel.add(ntpButton, CC.xywh(1, 5, 9, 1));

            //---- ntpSourcePrimary ----
            ntpSourcePrimaryLabel.setText(i18n.SNTP_SERVER_PRIMARY.getUserString());
            formPanel.add(ntpSourcePrimaryLabel, CC.xy(1, 7));
            ntpSourcePrimaryTextField.setToolTipText(i18n.SNTPPRIMARYHINT.getUserString());
            formPanel.add(ntpSourcePrimaryTextField, CC.xy(3, 7));
            ntpPortPrimaryLabel.setText(i18n.SNTP_PORT_PRIMARY.getUserString());
            formPanel.add(ntpPortPrimaryLabel, CC.xy(5, 7));
            ntpPortPrimaryTextFieldNumeric.setToolTipText(i18n.SNTPPRIMARYPHINT.getUserString());
            formPanel.add(ntpPortPrimaryTextFieldNumeric, CC.xy(7, 7));

            //---- ntpSourceSecondary ----
            ntpSourceSecondaryLabel.setText(i18n.SNTP_SERVER_SECONDARY.getUserString());
            formPanel.add(ntpSourceSecondaryLabel, CC.xy(1, 9));
            ntpSourceSecondaryTextField.setToolTipText(i18n.SNTPSECONDARYHINT.getUserString());
            formPanel.add(ntpSourceSecondaryTextField, CC.xy(3, 9));
            ntpPortSecondaryLabel.setText(i18n.SNTP_PORT_SECONDARY.getUserString());
            formPanel.add(ntpPortSecondaryLabel, CC.xy(5, 9));
            ntpPortSecondaryTextFieldNumeric.setToolTipText(i18n.SNTPSECONDARYPHINT.getUserString());
            formPanel.add(ntpPortSecondaryTextFieldNumeric, CC.xy(7, 9));

            //---- interval ----
            intervalLabel.setText(i18n.INTERVAL.getUserString());
            formPanel.add(intervalLabel, CC.xy(1, 11));
            //======== intervalPanel ========
            {
               intervalPanel.setOpaque(false);
               intervalPanel.setLayout(new FormLayout(
                  "default, $lcgap, default",
                  "default"));
               intervalTextFieldNumeric.setColumns(5);
               intervalTextFieldNumeric.setToolTipText(i18n.SNTPUPDATEINTERVALHINT.getUserString());
               intervalPanel.add(intervalTextFieldNumeric, CC.xy(1, 1));
               // The presenter accepts 2 to 1440 minutes.
               intervalUnitLabel.setText("minutes");
               intervalPanel.add(intervalUnitLabel, CC.xy(3, 1));
            }
            formPanel.add(intervalPanel, CC.xy(3, 11, CC.LEFT, CC.DEFAULT));

            formPanel.add(timeZoneSeparator, CC.xywh(1, 15, 9, 1));

            //---- timeZoneSelectorComboBox ----
            timeZoneLabel.setText(i18n.TIME_ZONE_OFFSET.getUserString());
            formPanel.add(timeZoneLabel, CC.xy(1, 17));
            timeZoneSelectorComboBox.setToolTipText(i18n.TIME_ZONE_OFFSET_HINT.getUserString());
            // The presenter fills the list with the time zones.
            formPanel.add(timeZoneSelectorComboBox, CC.xywh(3, 17, 5, 1));

            //---- useDSTCheckBox ----
            useDSTCheckBox.setText(i18n.ENABLE_DST.getUserString());
            useDSTCheckBox.setToolTipText(i18n.ENABLE_DST_HINT.getUserString());
            useDSTCheckBox.setOpaque(false);
            formPanel.add(useDSTCheckBox, CC.xywh(3, 19, 7, 1));

            //---- dstStart ----
            dstStartLabel.setText(i18n.DSTSTART.getUserString());
            dstStartLabel.setToolTipText(i18n.DSTSTARTDATEHINT.getUserString());
            formPanel.add(dstStartLabel, CC.xy(1, 21));
            initDstRulePanel(dstStartPanel, dstStartOrderComboBox, dowDstStartComboBox, dstStartOfLabel,
                  monthDstStartComboBox, dstStartAtLabel, dstStartTimeSpinner, dstStartTextField);
            formPanel.add(dstStartPanel, CC.xywh(3, 21, 7, 1));

            //---- dstEnd ----
            dstEndLabel.setText(i18n.DSTEND.getUserString());
            dstEndLabel.setToolTipText(i18n.DSTENDDATEHINT.getUserString());
            formPanel.add(dstEndLabel, CC.xy(1, 23));
            initDstRulePanel(dstEndPanel, dstEndOrderComboBox, dowDstEndComboBox, dstEndOfLabel,
                  monthDstEndComboBox, dstEndAtLabel, dstEndTimeSpinner, dstEndTextField);
            formPanel.add(dstEndPanel, CC.xywh(3, 23, 7, 1));

            formPanel.add(cardTimeSeparator, CC.xywh(1, 27, 9, 1));

            //---- timeLocalLabel ----
            timeLocalCaptionLabel.setText("Local time:");
            formPanel.add(timeLocalCaptionLabel, CC.xy(1, 29));
            // The presenter writes the card time, converted to the selected zone, here.
            timeLocalLabel.setFont(timeLocalLabel.getFont().deriveFont(Font.BOLD));
            formPanel.add(timeLocalLabel, CC.xywh(3, 29, 7, 1));

            //---- timeUTCLabel ----
            timeUTCCaptionLabel.setText("UTC time:");
            formPanel.add(timeUTCCaptionLabel, CC.xy(1, 31));
            // The presenter writes the card's RTC time, in GMT, here.
            timeUTCLabel.setFont(timeUTCLabel.getFont().deriveFont(Font.BOLD));
            formPanel.add(timeUTCLabel, CC.xywh(3, 31, 7, 1));

            //---- testButton ----
            // A developer aid: the presenter prints the card date to the console when it is
            // pressed. It stays hidden, and nothing in this class shows it.
            testButton.setText("Test");
            testButton.setVisible(false);
            formPanel.add(testButton, CC.xy(3, 33, CC.LEFT, CC.DEFAULT));
         }
         contentPanel.add(formPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
      }

      //---- timeSourceButtonGroup ----
      timeSourceButtonGroup.add(rtcButton);
      timeSourceButtonGroup.add(ntpButton);
   }

   /**
    * Lays out one DST rule as "[order] [day of week] of [month] at [time]". The text field holding
    * the rule as text goes last; the presenter hides it.
    */
   private void initDstRulePanel(JPanel panel, JComboBox orderComboBox, JComboBox dowComboBox, JLabel ofLabel,
                                 JComboBox monthComboBox, JLabel atLabel, JSpinner timeSpinner,
                                 JTextField ruleTextField) {
      panel.setOpaque(false);
      panel.setLayout(new FormLayout(
         "default, $lcgap, default, $lcgap, default, $lcgap, default, $lcgap, default, $lcgap, default, $lcgap, default",
         "default"));
      // The presenter fills the three lists.
      panel.add(orderComboBox, CC.xy(1, 1));
      panel.add(dowComboBox, CC.xy(3, 1));
      ofLabel.setText("of");
      panel.add(ofLabel, CC.xy(5, 1));
      panel.add(monthComboBox, CC.xy(7, 1));
      atLabel.setText("at");
      panel.add(atLabel, CC.xy(9, 1));
      panel.add(timeSpinner, CC.xy(11, 1));
      panel.add(ruleTextField, CC.xy(13, 1));
   }
}
