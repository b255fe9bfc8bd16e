/*
 * Builds the Swing screens for scheduling tasks and hands their widgets to the presenter through
 * the SchedulingPresenter.Display getters; it holds no scheduling logic. The constructor first
 * runs initComponents. That method creates every widget, lays out the main sheet (a
 * scheduled-tasks table plus hidden time controls) and builds a separate application-modal task
 * dialog. The constructor then places the four repeat-pattern panels, two date pickers and a
 * validation report list into that dialog. The four pattern panels share one grid origin and start
 * hidden, so the holder of the getters decides which one shows. Four button groups keep the radio
 * choices exclusive, and each group starts with one button already selected.
 */
package com.renvirel.paconsole2.view.panels.scheduling.mvp.view;

import com.google.inject.Inject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter.ScheduledTasksTable;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter.SchedulingPresenter;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.sourceforge.jdatepicker.JDatePicker;
import net.sourceforge.jdatepicker.impl.JDatePanelImpl;
import net.sourceforge.jdatepicker.impl.JDatePickerImpl;
import net.sourceforge.jdatepicker.impl.UtilDateModel;

/**
 * The inherited PropertySheet2 parts (content panel, heading, button panel and extra-controls
 * slot) are filled in initComponents. The scheduling dialog is a separate JDialog kept in a field;
 * it is never added to the sheet.
 */
public class SchedulingView extends PropertySheet2 implements SchedulingPresenter.Display {
   /**
    * Guice injects this through the constructor. The same instance backs the dialog's report list
    * and is returned by getValidationResultModel, so results set on it appear in that list.
    */
   final private ValidationResultModel validationResultModel;

   /**
    * Created in initComponents, capped at 100 pixels high and passed to setExtraControls.
    * setFeedback replaces only the reference that getFeedback returns.
    */
   private Feedback feedback;
   /**
    * Transparent overlay that covers the whole content grid. It starts hidden, and its
    * BorderLayout lets one component fill its center when it is shown.
    */
   private JPanel glassPanel;
   private JScrollPane scheduledTasksScrollPane;
   /**
    * Shown inside scheduledTasksScrollPane, in row 1 of the content grid, across both columns.
    */
   private ScheduledTasksTable scheduledTasks;
   /**
    * These four time controls sit in rows 2 and 3 of the sheet but start invisible. The DST box
    * and the time-zone box also start disabled, so they have no effect until enabled and shown
    * through their getters.
    */
   private JCheckBox dstCheckBox;
   private JComboBox timeZoneSelectorComboBox;
   private JButton cardDateTimeButton;
   private JLabel currentDateAndTimeValuelabel;
   /**
    * Repeat-pattern panels. Each one gets its own FormLayout in initComponents, and the
    * constructor places it into the task dialog.
    */
   private JPanel dailyPanel;
   private JLabel label11;
   private JTextField rpDDailyTextField;
   private JLabel label2;
   private JPanel weeklyPanel;
   private JLabel label3;
   private JTextField rpWWeeksTextField;
   private JLabel label4;
   private JCheckBox rpWSundayCheckBox;
   private JCheckBox rpWMondayCheckBox;
   private JCheckBox rpWTuesdayCheckBox;
   private JCheckBox rpWWednesdayCheckBox;
   private JCheckBox rpWThursdayCheckBox;
   private JCheckBox rpWFridayCheckBox;
   private JCheckBox rpWSaturdayCheckBox;
   private JPanel monthlyPanel;
   private JRadioButton rpMDayRadioButton;
   private JTextField rpMDayTextField;
   private JLabel label5;
   private JTextField rpMMonthsTextField;
   private JLabel label6;
   private JRadioButton rpMMonthlySelectionRadioButton;
   private JComboBox rpMOrderComboBox;
   private JComboBox rpMDayOfWeekComboBox;
   private JLabel label7;
   private JTextField rpMEveryNumberOfMonthsTextField;
   private JLabel label8;
   private JPanel yearlyPanel;
   private JRadioButton rpYEveryRadioButton;
   private JComboBox rpYMonthComboBox;
   private JTextField rpYDayOfMonthTextField;
   private JRadioButton rpYMonthlySelectionRadioButton;
   private JComboBox rpYOrderComboBox;
   private JComboBox rpYDayOfWeekComboBox;
   private JLabel label9;
   private JComboBox rpYRelativeOfMonthComboBox;
   /**
    * Application-modal dialog for the task form. It is not part of the sheet, so it appears only
    * when shown through getScheduleTaskDialog.
    */
   private JDialog scheduleTaskDialog;
   private JLabel scheduleTaskLabel;
   private JLabel deviceNameLabel;
   private JComponent separator1;
   private JLabel taskLabel;
   private JComboBox taskComboBox;
   private JLabel startLabel;
   private JComboBox startComboBox;
   private JLabel loadLabel;
   private JComboBox loadComboBox;
   private JLabel label1;
   private JComponent repeatPatternSeparator;
   private JRadioButton noneRadioButton;
   private JRadioButton dailyRadioButton;
   private JRadioButton weeklyRadioButton;
   private JRadioButton monthlyRadioButton;
   private JRadioButton yearlyRadioButton;
   private JComponent rangeOfRepetionSeparator;
   private JPanel repetitionRangePanel;
   private JLabel startLabel2;
   private JRadioButton rorNoEndDateRadioButton;
   private JRadioButton rorEndAfterRadioButton;
   private JTextField rorEndAfterTextField;
   private JLabel label10;
   private JRadioButton rorEndByRadioButton;
   private JComponent separator4;
   private JButton okBtn;
   private JButton cancelBtn;

   /**
    * These four groups are filled at the end of initComponents. Each makes its radio buttons
    * mutually exclusive.
    */
   private ButtonGroup monthlyButtonGroup;
   private ButtonGroup yearlyButtonGroup;
   private ButtonGroup repeatPatternButtonGroup;
   private ButtonGroup rangeOfRepetitionButtonGroup;
   /**
    * Typed as the JDatePicker interface. The constructor creates JDatePickerImpl instances, each
    * with its own UtilDateModel, so the two dates never share state.
    */
   private JDatePicker repetitionStartDate;
   private JDatePicker repetitionEndDate;

   /**
    * Order matters here. initComponents must run first because it creates every field used below,
    * including the dialog and repetitionRangePanel with their FormLayouts. The final model field
    * must be assigned before the report list is built from it.
    */
   @Inject
   public SchedulingView(ValidationResultModel validationResultModel) {
      initComponents();
      this.validationResultModel = validationResultModel;
      // All four pattern panels start at column 3, row 11, beside the first pattern radio button,
      // and differ only in span. Daily covers columns 3-7 by rows 11-13, weekly 3-9 by 11-17,
      // monthly 3-13 by 11-15 and yearly 3-11 by 11-15. Showing more than one at once would draw
      // them over each other.
      scheduleTaskDialog.add(dailyPanel, CC.xywh(3, 11, 5, 3));
      dailyPanel.setVisible(false);
      scheduleTaskDialog.add(weeklyPanel, CC.xywh(3, 11, 7, 7));
      weeklyPanel.setVisible(false);
      scheduleTaskDialog.add(monthlyPanel, CC.xywh(3, 11, 11, 5));
      monthlyPanel.setVisible(false);
      scheduleTaskDialog.add(yearlyPanel, CC.xywh(3, 11, 9, 5));
      yearlyPanel.setVisible(false);
      // Loads the small application logo at 64x64 as the dialog's window icon.
      scheduleTaskDialog.setIconImage(i18n.getImage(ImageName.ApplicationLogoSmall,64,64));

      // Now add the date pickers
      repetitionStartDate = new JDatePickerImpl(new JDatePanelImpl(new UtilDateModel()));
      // The start picker takes row 1, columns 3-5 of the range panel, right of the "Start:" label
      // in column 1. The cast is needed because JDatePicker is an interface, not a Component type.
      repetitionRangePanel.add((Component)repetitionStartDate, CC.xywh(3, 1, 3, 1));
      repetitionEndDate = new JDatePickerImpl(new JDatePanelImpl(new UtilDateModel()));
      // The end picker sits in row 5, columns 9-11, beside the "End by:" radio button in column 7.
      // This lines it up under the end-after text field in column 9.
      repetitionRangePanel.add((Component)repetitionEndDate, CC.xywh(9, 5, 3, 1));

      // Add validations
      JComponent validationResultsComponent = ValidationResultViewFactory.createReportList(this.validationResultModel);
      // Row 27 is the dialog's 41dlu last row. The list spans columns 1-7, which leaves columns 9
      // and 11 of the same row for the Save and Cancel buttons.
      scheduleTaskDialog.getContentPane().add(validationResultsComponent, CC.xywh(1,27,7,1));

      // Shows the feedback component that initComponents created and installed through
      // setExtraControls.
      feedback.setVisible(true);
   }

   /**
    * Returns this object, so callers that hold only the Display interface can reach the concrete
    * view.
    */
   @Override
   public SchedulingView getSchedulingView() {
      return this;
   }

   /**
    * Returns the appController field declared in PropertySheet2; nothing in this class assigns it.
    */
   @Override
   public AppController getAppController() {
      return this.appController;
   }

   @Override
   public Feedback getFeedback() {
      return feedback;
   }

   /**
    * Swaps the reference that getFeedback returns; it does not call setExtraControls or change
    * visibility.
    */
   @Override
   public void setFeedback(Feedback feedback) {
      this.feedback = feedback;
   }

   /**
    * Callers show, hide and populate the modal dialog through this reference; because the dialog
    * is modal, setVisible(true) on it blocks until it closes.
    */
   @Override
   public JDialog getScheduleTaskDialog() {
      return scheduleTaskDialog;
   }

   /**
    * This getter and the ones after it return the live widget fields, not copies, so any state
    * read or set through them is exactly what the screens display.
    */
   @Override
   public JRadioButton getNoneRadioButton() {
      return noneRadioButton;
   }

   @Override
   public JComboBox getTaskComboBox() {
      return taskComboBox;
   }

   @Override
   public JRadioButton getDailyRadioButton() {
      return dailyRadioButton;
   }

   @Override
   public JRadioButton getWeeklyRadioButton() {
      return weeklyRadioButton;
   }

   @Override
   public JRadioButton getMonthlyRadioButton() {
      return monthlyRadioButton;
   }

   @Override
   public JRadioButton getYearlyRadioButton() {
      return yearlyRadioButton;
   }

   /**
    * Returning the panels lets the caller switch their visibility; all four start hidden, matching
    * the preselected None button.
    */
   @Override
   public JPanel getDailyPanel() {
      return dailyPanel;
   }

   @Override
   public JPanel getMonthlyPanel() {
      return monthlyPanel;
   }

   @Override
   public JPanel getYearlyPanel() {
      return yearlyPanel;
   }

   @Override
   public JPanel getWeeklyPanel() {
      return weeklyPanel;
   }

   @Override
   public JButton getCancelBtn() {
      return cancelBtn;
   }

   @Override
   public JComboBox getStartComboBox() {
      return startComboBox;
   }

   /**
    * The Save button starts disabled and nothing in this class enables it, so callers must enable
    * it through this getter.
    */
   @Override
   public JButton getOkBtn() {
      return okBtn;
   }

   /**
    * This field starts with the text "1", as do the week and month count fields; text fields
    * without a preset start empty.
    */
   @Override
   public JTextField getRpDDailyTextField() {
      return rpDDailyTextField;
   }

   /**
    * The picker is returned as the JDatePicker interface; its date lives in the UtilDateModel
    * supplied in the constructor.
    */
   @Override
   public JDatePicker getRepetitionStartDate() {
      return repetitionStartDate;
   }

   @Override
   public JDatePicker getRepetitionEndDate() {
      return repetitionEndDate;
   }

   @Override
   public ScheduledTasksTable getScheduledTasks() {
      return scheduledTasks;
   }

   @Override
   public JTextField getRpWWeeksTextField() {
      return rpWWeeksTextField;
   }

   @Override
   public JCheckBox getRpWSundayCheckBox() {
      return rpWSundayCheckBox;
   }

   @Override
   public JCheckBox getRpWMondayCheckBox() {
      return rpWMondayCheckBox;
   }

   @Override
   public JCheckBox getRpWTuesdayCheckBox() {
      return rpWTuesdayCheckBox;
   }

   @Override
   public JCheckBox getRpWWednesdayCheckBox() {
      return rpWWednesdayCheckBox;
   }

   @Override
   public JCheckBox getRpWThursdayCheckBox() {
      return rpWThursdayCheckBox;
   }

   @Override
   public JCheckBox getRpWFridayCheckBox() {
      return rpWFridayCheckBox;
   }

   @Override
   public JCheckBox getRpWSaturdayCheckBox() {
      return rpWSaturdayCheckBox;
   }

   /**
    * Monthly choices: this Day radio button and the "The" radio button below share
    * monthlyButtonGroup, and Day starts selected.
    */
   @Override
   public JRadioButton getRpMDayRadioButton() {
      return rpMDayRadioButton;
   }

   @Override
   public JTextField getRpMDayTextField() {
      return rpMDayTextField;
   }

   @Override
   public JTextField getRpMMonthsTextField() {
      return rpMMonthsTextField;
   }

   @Override
   public JRadioButton getRpMMonthlySelectionRadioButton() {
      return rpMMonthlySelectionRadioButton;
   }

   @Override
   public JComboBox getRpMOrderComboBox() {
      return rpMOrderComboBox;
   }

   @Override
   public JComboBox getRpMDayOfWeekComboBox() {
      return rpMDayOfWeekComboBox;
   }

   @Override
   public JTextField getRpMEveryNumberOfMonthsTextField() {
      return rpMEveryNumberOfMonthsTextField;
   }

   /**
    * Yearly choices: the Every and "The" radio buttons share yearlyButtonGroup, and Every starts
    * selected.
    */
   @Override
   public JRadioButton getRpYEveryRadioButton() {
      return rpYEveryRadioButton;
   }

   @Override
   public JComboBox getRpYMonthComboBox() {
      return rpYMonthComboBox;
   }

   @Override
   public JTextField getRpYDayOfMonthTextField() {
      return rpYDayOfMonthTextField;
   }

   @Override
   public JRadioButton getRpYMonthlySelectionRadioButton() {
      return rpYMonthlySelectionRadioButton;
   }

   @Override
   public JComboBox getRpYOrderComboBox() {
      return rpYOrderComboBox;
   }

   @Override
   public JComboBox getRpYDayOfWeekComboBox() {
      return rpYDayOfWeekComboBox;
   }

   @Override
   public JComboBox getRpYRelativeOfMonthComboBox() {
      return rpYRelativeOfMonthComboBox;
   }

   /**
    * Range choices: the three ror radio buttons share rangeOfRepetitionButtonGroup, and "No end
    * date" starts selected.
    */
   @Override
   public JRadioButton getRorNoEndDateRadioButton() {
      return rorNoEndDateRadioButton;
   }

   @Override
   public JRadioButton getRorEndAfterRadioButton() {
      return rorEndAfterRadioButton;
   }

   @Override
   public JTextField getRorEndAfterTextField() {
      return rorEndAfterTextField;
   }

   @Override
   public JRadioButton getRorEndByRadioButton() {
      return rorEndByRadioButton;
   }

   /**
    * This box starts unchecked, disabled and invisible; the time-zone combo box below also starts
    * disabled and invisible but is editable.
    */
   @Override
   public JCheckBox getDstCheckBox() {
      return dstCheckBox;
   }

   @Override
   public JComboBox getTimeZoneSelectorComboBox() {
      return timeZoneSelectorComboBox;
   }

   @Override
   public JLabel getCurrentDateAndTimeValuelabel() {
      return currentDateAndTimeValuelabel;
   }

   @Override
   public JLabel getDeviceNameLabel() {
      return this.deviceNameLabel;
   }

   @Override
   public JButton getCardDateTimeButton() {
      return cardDateTimeButton;
   }

   /**
    * The glass panel starts hidden; showing it places the transparent overlay over the whole
    * content grid.
    */
   @Override
   public JPanel getGlassPanel() {
      return glassPanel;
   }

   @Override
   public JLabel getLoadLabel() {
      return loadLabel;
   }

   @Override
   public JComboBox getLoadComboBox() {
      return loadComboBox;
   }

   /**
    * Creates every widget before configuring any, so later steps can refer to any field. It then
    * builds the sheet, the daily, weekly, monthly and yearly panels, the task dialog, and finally
    * the button groups.
    */
   private void initComponents() {
      DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
      feedback = new com.renvirel.paconsole2.util.swing.feedback.Feedback();
      glassPanel = new JPanel();
      scheduledTasksScrollPane = new JScrollPane();
      scheduledTasks = new ScheduledTasksTable();
      dstCheckBox = new JCheckBox();
      timeZoneSelectorComboBox = new JComboBox();
      cardDateTimeButton = new JButton();
      currentDateAndTimeValuelabel = new JLabel();
      dailyPanel = new JPanel();
      label11 = new JLabel();
      rpDDailyTextField = new JTextField();
      label2 = new JLabel();
      weeklyPanel = new JPanel();
      label3 = new JLabel();
      rpWWeeksTextField = new JTextField();
      label4 = new JLabel();
      rpWSundayCheckBox = new JCheckBox();
      rpWMondayCheckBox = new JCheckBox();
      rpWTuesdayCheckBox = new JCheckBox();
      rpWWednesdayCheckBox = new JCheckBox();
      rpWThursdayCheckBox = new JCheckBox();
      rpWFridayCheckBox = new JCheckBox();
      rpWSaturdayCheckBox = new JCheckBox();
      monthlyPanel = new JPanel();
      rpMDayRadioButton = new JRadioButton();
      rpMDayTextField = new JTextField();
      label5 = new JLabel();
      rpMMonthsTextField = new JTextField();
      label6 = new JLabel();
      rpMMonthlySelectionRadioButton = new JRadioButton();
      rpMOrderComboBox = new JComboBox();
      rpMDayOfWeekComboBox = new JComboBox();
      label7 = new JLabel();
      rpMEveryNumberOfMonthsTextField = new JTextField();
      label8 = new JLabel();
      yearlyPanel = new JPanel();
      rpYEveryRadioButton = new JRadioButton();
      rpYMonthComboBox = new JComboBox();
      rpYDayOfMonthTextField = new JTextField();
      rpYMonthlySelectionRadioButton = new JRadioButton();
      rpYOrderComboBox = new JComboBox();
      rpYDayOfWeekComboBox = new JComboBox();
      label9 = new JLabel();
      rpYRelativeOfMonthComboBox = new JComboBox();
      scheduleTaskDialog = new JDialog();
      scheduleTaskLabel = new JLabel();
      deviceNameLabel = new JLabel();
      // An empty title gives a plain rule; the titled separators created below show their text
      // next to the line.
      separator1 = compFactory.createSeparator("");
      taskLabel = new JLabel();
      taskComboBox = new JComboBox();
      startLabel = new JLabel();
      startComboBox = new JComboBox();
      loadLabel = new JLabel();
      loadComboBox = new JComboBox();
      label1 = new JLabel();
      repeatPatternSeparator = compFactory.createSeparator("Repeat Pattern");
      noneRadioButton = new JRadioButton();
      dailyRadioButton = new JRadioButton();
      weeklyRadioButton = new JRadioButton();
      monthlyRadioButton = new JRadioButton();
      yearlyRadioButton = new JRadioButton();
      rangeOfRepetionSeparator = compFactory.createSeparator("Range of Repetition");
      repetitionRangePanel = new JPanel();
      startLabel2 = new JLabel();
      rorNoEndDateRadioButton = new JRadioButton();
      rorEndAfterRadioButton = new JRadioButton();
      rorEndAfterTextField = new JTextField();
      label10 = new JLabel();
      rorEndByRadioButton = new JRadioButton();
      separator4 = compFactory.createSeparator("");
      okBtn = new JButton();
      cancelBtn = new JButton();
      monthlyButtonGroup = new ButtonGroup();
      yearlyButtonGroup = new ButtonGroup();
      repeatPatternButtonGroup = new ButtonGroup();
      rangeOfRepetitionButtonGroup = new ButtonGroup();

      //======== this ========
      feedback.setMaximumSize(new Dimension(2147483647, 100));
      // These three calls configure inherited PropertySheet2 parts: the button set named
      // addremovesavecancel, the feedback component as the extra control, and the MI_SCHEDULING
      // heading.
      setButtonPanelType(ButtonPanelType.addremovesavecancel);
      setExtraControls(feedback);
      setHeading(i18n.MI_SCHEDULING);

      //======== contentPanel ========
      {
         // The grid has two used columns: column 0 with a 279-pixel minimum and column 1 taking
         // all extra width through weight 1.0. The rows are row 0, row 1 with a 337-pixel minimum
         // for the table, row 2 at 24 pixels and row 3, which gets extra height. Each array ends
         // with one unused entry weighted 1.0E-4.
         Container contentPanel = getContentPanel();
         contentPanel.setLayout(new GridBagLayout());
         ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {279, 0, 0};
         ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 337, 24, 0, 0};
         ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
         ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

         //======== glassPanel ========
         {
            glassPanel.setOpaque(false);
            glassPanel.setVisible(false);
            glassPanel.setLayout(new BorderLayout());
         }
         // Spans columns 0-1 and rows 0-3, the whole grid. Swing paints lower child indices on
         // top, so adding the glass panel first makes it cover the rest when it is visible.
         contentPanel.add(glassPanel, new GridBagConstraints(0, 0, 2, 4, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

         //======== scheduledTasksScrollPane ========
         {
            scheduledTasksScrollPane.setViewportView(scheduledTasks);
         }
         contentPanel.add(scheduledTasksScrollPane, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

         //---- dstCheckBox ----
         dstCheckBox.setText("Automatically Adjust Clock for Daylight Savings Time");
         dstCheckBox.setEnabled(false);
         dstCheckBox.setVisible(false);
         // Rows 2 and 3 pair a control in column 0 with its partner in column 1; all four of these
         // controls start hidden.
         contentPanel.add(dstCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

         //---- timeZoneSelectorComboBox ----
         timeZoneSelectorComboBox.setEnabled(false);
         timeZoneSelectorComboBox.setEditable(true);
         timeZoneSelectorComboBox.setVisible(false);
         contentPanel.add(timeZoneSelectorComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

         //---- cardDateTimeButton ----
         cardDateTimeButton.setText("Current Date and Time on Cards");
         cardDateTimeButton.setVisible(false);
         contentPanel.add(cardDateTimeButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

         //---- currentDateAndTimeValuelabel ----
         currentDateAndTimeValuelabel.setText("The current date and time");
         // Bold 11-point Tahoma makes the value stand out from the button beside it.
         currentDateAndTimeValuelabel.setFont(new Font("Tahoma", Font.BOLD, 11));
         currentDateAndTimeValuelabel.setVisible(false);
         contentPanel.add(currentDateAndTimeValuelabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }

      //======== dailyPanel ========
      {
         // Three columns: a 55dlu cell for the right-aligned "Every" label, a 23dlu cell for the
         // count, and a default-width cell for "day(s)".
         dailyPanel.setLayout(new FormLayout(
            "55dlu, $lcgap, 23dlu, $lcgap, default",
            "default"));

         //---- label11 ----
         label11.setText("Every");
         dailyPanel.add(label11, CC.xy(1, 1, CC.RIGHT, CC.DEFAULT));

         //---- rpDDailyTextField ----
         rpDDailyTextField.setText("1");
         dailyPanel.add(rpDDailyTextField, CC.xy(3, 1));

         //---- label2 ----
         label2.setText("day(s)");
         dailyPanel.add(label2, CC.xy(5, 1));
      }

      //======== weeklyPanel ========
      {
         // Also hidden again by the constructor after it is placed, so the second call changes
         // nothing.
         weeklyPanel.setVisible(false);
         // Seven columns, of which 1, 3, 5 and 7 are 55dlu wide and the others are gaps. Rows 1, 3
         // and 5 hold content, so Sunday-Wednesday fill four slots on row 3 and Thursday-Saturday
         // fill three on row 5.
         weeklyPanel.setLayout(new FormLayout(
            "3*(55dlu, $lcgap), 55dlu",
            "2*(default, $lgap), default"));

         //---- label3 ----
         label3.setText("Repeat every");
         weeklyPanel.add(label3, CC.xy(1, 1, CC.RIGHT, CC.DEFAULT));

         //---- rpWWeeksTextField ----
         rpWWeeksTextField.setText("1");
         weeklyPanel.add(rpWWeeksTextField, CC.xy(3, 1));

         //---- label4 ----
         label4.setText("week(s) on:");
         weeklyPanel.add(label4, CC.xy(5, 1));

         //---- rpWSundayCheckBox ----
         rpWSundayCheckBox.setText("Sunday");
         weeklyPanel.add(rpWSundayCheckBox, CC.xy(1, 3));

         //---- rpWMondayCheckBox ----
         rpWMondayCheckBox.setText("Monday");
         weeklyPanel.add(rpWMondayCheckBox, CC.xy(3, 3));

         //---- rpWTuesdayCheckBox ----
         rpWTuesdayCheckBox.setText("Tuesday");
         weeklyPanel.add(rpWTuesdayCheckBox, CC.xy(5, 3));

         //---- rpWWednesdayCheckBox ----
         rpWWednesdayCheckBox.setText("Wednesday");
         weeklyPanel.add(rpWWednesdayCheckBox, CC.xy(7, 3));

         //---- rpWThursdayCheckBox ----
         rpWThursdayCheckBox.setText("Thursday");
         weeklyPanel.add(rpWThursdayCheckBox, CC.xy(1, 5));

         //---- rpWFridayCheckBox ----
         rpWFridayCheckBox.setText("Friday");
         weeklyPanel.add(rpWFridayCheckBox, CC.xy(3, 5));

         //---- rpWSaturdayCheckBox ----
         rpWSaturdayCheckBox.setText("Saturday");
         weeklyPanel.add(rpWSaturdayCheckBox, CC.xy(5, 5));
      }

      //======== monthlyPanel ========
      {
         // Content columns are 1, 3, 5, 7, 9 and the growing column 11. Row 1 reads "Day N of
         // every M month(s)" and ends at column 9. Row 3 needs one more field, so its "month(s)"
         // label moves to column 11.
         monthlyPanel.setLayout(new FormLayout(
            "31dlu, $lcgap, 55dlu, $lcgap, 64dlu, $lcgap, 34dlu, $lcgap, 35dlu, $lcgap, default:grow",
            "default, $lgap, default"));

         //---- rpMDayRadioButton ----
         rpMDayRadioButton.setText("Day");
         rpMDayRadioButton.setSelected(true);
         monthlyPanel.add(rpMDayRadioButton, CC.xy(1, 1, CC.LEFT, CC.DEFAULT));
         // Unlike the month-count fields, the day-of-month field starts empty.
         monthlyPanel.add(rpMDayTextField, CC.xy(3, 1));

         //---- label5 ----
         label5.setText("of every");
         monthlyPanel.add(label5, CC.xy(5, 1, CC.CENTER, CC.DEFAULT));

         //---- rpMMonthsTextField ----
         rpMMonthsTextField.setText("1");
         monthlyPanel.add(rpMMonthsTextField, CC.xy(7, 1));

         //---- label6 ----
         label6.setText("month(s)");
         monthlyPanel.add(label6, CC.xy(9, 1));

         //---- rpMMonthlySelectionRadioButton ----
         rpMMonthlySelectionRadioButton.setText("The");
         monthlyPanel.add(rpMMonthlySelectionRadioButton, CC.xy(1, 3, CC.LEFT, CC.DEFAULT));

         //---- rpMOrderComboBox ----
         rpMOrderComboBox.setModel(new DefaultComboBoxModel(new String[] {
            "first",
            "second",
            "third",
            "fourth",
            "last"
         }));
         // The order list has five entries, first through last, in that index order (index 0 is
         // "first", index 4 is "last").
         monthlyPanel.add(rpMOrderComboBox, CC.xy(3, 3));
         monthlyPanel.add(rpMDayOfWeekComboBox, CC.xy(5, 3));

         //---- label7 ----
         label7.setText("of every");
         monthlyPanel.add(label7, CC.xy(7, 3, CC.CENTER, CC.DEFAULT));

         //---- rpMEveryNumberOfMonthsTextField ----
         rpMEveryNumberOfMonthsTextField.setText("1");
         monthlyPanel.add(rpMEveryNumberOfMonthsTextField, CC.xy(9, 3));

         //---- label8 ----
         label8.setText("month(s)");
         monthlyPanel.add(label8, CC.xy(11, 3));
      }

      //======== yearlyPanel ========
      {
         // Content columns are 1, 3, 5, 7 and the growing column 9. Row 1 holds Every with the
         // month and day fields; row 3 holds The with the order, day-kind and month-reference
         // boxes.
         yearlyPanel.setLayout(new FormLayout(
            "39dlu, $lcgap, 55dlu, $lcgap, 65dlu, $lcgap, 21dlu, $lcgap, 55dlu:grow",
            "default, $lgap, default"));

         //---- rpYEveryRadioButton ----
         rpYEveryRadioButton.setText("Every");
         rpYEveryRadioButton.setSelected(true);
         yearlyPanel.add(rpYEveryRadioButton, CC.xy(1, 1, CC.LEFT, CC.DEFAULT));
         yearlyPanel.add(rpYMonthComboBox, CC.xy(3, 1));
         yearlyPanel.add(rpYDayOfMonthTextField, CC.xy(5, 1));

         //---- rpYMonthlySelectionRadioButton ----
         rpYMonthlySelectionRadioButton.setText("The");
         yearlyPanel.add(rpYMonthlySelectionRadioButton, CC.xy(1, 3, CC.LEFT, CC.DEFAULT));

         //---- rpYOrderComboBox ----
         rpYOrderComboBox.setModel(new DefaultComboBoxModel(new String[] {
            "first",
            "second",
            "third",
            "fourth",
            "last"
         }));
         yearlyPanel.add(rpYOrderComboBox, CC.xy(3, 3));

         //---- rpYDayOfWeekComboBox ----
         rpYDayOfWeekComboBox.setModel(new DefaultComboBoxModel(new String[] {
            "day",
            "weekday",
            "weekend day",
            "Sunday",
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday"
         }));
         // The day-kind list has ten entries: "day", "weekday" and "weekend day" at indices 0-2,
         // then Sunday through Saturday at indices 3-9.
         yearlyPanel.add(rpYDayOfWeekComboBox, CC.xy(5, 3));

         //---- label9 ----
         label9.setText("of");
         yearlyPanel.add(label9, CC.xy(7, 3, CC.RIGHT, CC.DEFAULT));
         yearlyPanel.add(rpYRelativeOfMonthComboBox, CC.xy(9, 3));
      }

      //======== scheduleTaskDialog ========
      {
         scheduleTaskDialog.setFont(new Font("Tahoma", Font.BOLD, 14));
         // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
         // shown.
         scheduleTaskDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
         scheduleTaskDialog.setTitle("Task Scheduler");
         Container scheduleTaskDialogContentPane = scheduleTaskDialog.getContentPane();
         // There are 13 columns. Column 1 is 56dlu, odd columns 3-11 are 55dlu, column 13 is 60dlu
         // and grows, and even columns are gaps. Rows expand to 27: content at 1, 3 (min), 5, 7
         // and 9, a 3dlu filler at 10, content on odd rows 11-25, and row 27 at 41dlu. Every CC
         // position in this dialog uses these numbers.
         scheduleTaskDialogContentPane.setLayout(new FormLayout(
            "56dlu, 5*($lcgap, 55dlu), $lcgap, 60dlu:grow",
            "default, $lgap, min, 3*($lgap, default), fill:3dlu, 8*(default, $lgap), 41dlu"));

         //---- scheduleTaskLabel ----
         scheduleTaskLabel.setText("Schedule Task on device:");
         scheduleTaskLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
         scheduleTaskDialogContentPane.add(scheduleTaskLabel, CC.xywh(1, 1, 3, 1));

         //---- deviceNameLabel ----
         deviceNameLabel.setText("text");
         deviceNameLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 14));
         deviceNameLabel.setForeground(Color.blue);
         scheduleTaskDialogContentPane.add(deviceNameLabel, CC.xywh(5, 1, 3, 1));
         // Full-width rules span all 13 columns, here and at rows 9, 21 and 25.
         scheduleTaskDialogContentPane.add(separator1, CC.xywh(1, 3, 13, 1));

         //---- taskLabel ----
         taskLabel.setText("Task:");
         scheduleTaskDialogContentPane.add(taskLabel, CC.xy(1, 5, CC.RIGHT, CC.DEFAULT));
         scheduleTaskDialogContentPane.add(taskComboBox, CC.xywh(3, 5, 5, 1));

         //---- startLabel ----
         startLabel.setText("Start:");
         startLabel.setMaximumSize(new Dimension(50, 14));
         startLabel.setMinimumSize(new Dimension(50, 14));
         scheduleTaskDialogContentPane.add(startLabel, CC.xy(9, 5, CC.RIGHT, CC.DEFAULT));

         //---- startComboBox ----
         startComboBox.setPrototypeDisplayValue("12:00 PM");
         startComboBox.setToolTipText("Appointment Start Time");
         scheduleTaskDialogContentPane.add(startComboBox, CC.xy(11, 5));

         //---- loadLabel ----
         loadLabel.setText("Load #");
         scheduleTaskDialogContentPane.add(loadLabel, CC.xy(1, 7, CC.RIGHT, CC.DEFAULT));
         scheduleTaskDialogContentPane.add(loadComboBox, CC.xywh(3, 7, 5, 1));

         //---- label1 ----
         label1.setText("Local time");
         scheduleTaskDialogContentPane.add(label1, CC.xy(11, 7));

         //---- repeatPatternSeparator ----
         repeatPatternSeparator.setFont(new Font("Tahoma", Font.BOLD, 14));
         // The separator is in row 9. The pattern radio buttons go in column 1 on rows 11, 13, 15,
         // 17 and 19, so the pattern panels at column 3, row 11 appear to their right.
         scheduleTaskDialogContentPane.add(repeatPatternSeparator, CC.xywh(1, 9, 13, 1));

         //---- noneRadioButton ----
         noneRadioButton.setText("None");
         // None starts selected, which is consistent with every pattern panel starting hidden.
         noneRadioButton.setSelected(true);
         scheduleTaskDialogContentPane.add(noneRadioButton, CC.xy(1, 11));

         //---- dailyRadioButton ----
         dailyRadioButton.setText("Daily");
         scheduleTaskDialogContentPane.add(dailyRadioButton, CC.xy(1, 13));

         //---- weeklyRadioButton ----
         weeklyRadioButton.setText("Weekly");
         scheduleTaskDialogContentPane.add(weeklyRadioButton, CC.xy(1, 15));

         //---- monthlyRadioButton ----
         monthlyRadioButton.setText("Monthly");
         scheduleTaskDialogContentPane.add(monthlyRadioButton, CC.xy(1, 17));

         //---- yearlyRadioButton ----
         yearlyRadioButton.setText("Yearly");
         scheduleTaskDialogContentPane.add(yearlyRadioButton, CC.xy(1, 19));
         scheduleTaskDialogContentPane.add(rangeOfRepetionSeparator, CC.xywh(1, 21, 13, 1));

         //======== repetitionRangePanel ========
         {
            // The panel's columns repeat the widths of the dialog's first 11 columns. Because it
            // is added spanning columns 1-11, its cells line up with the dialog grid above.
            repetitionRangePanel.setLayout(new FormLayout(
               "56dlu, 5*($lcgap, 55dlu)",
               "2*(default, $lgap), default"));

            //---- startLabel2 ----
            startLabel2.setText("Start:");
            startLabel2.setMaximumSize(new Dimension(50, 14));
            startLabel2.setMinimumSize(new Dimension(50, 14));
            repetitionRangePanel.add(startLabel2, CC.xy(1, 1, CC.RIGHT, CC.DEFAULT));

            //---- rorNoEndDateRadioButton ----
            rorNoEndDateRadioButton.setText("No end date");
            rorNoEndDateRadioButton.setSelected(true);
            repetitionRangePanel.add(rorNoEndDateRadioButton, CC.xy(7, 1));

            //---- rorEndAfterRadioButton ----
            rorEndAfterRadioButton.setText("End after");
            repetitionRangePanel.add(rorEndAfterRadioButton, CC.xy(7, 3));
            // The end-after count field starts empty, unlike the repeat-count fields.
            repetitionRangePanel.add(rorEndAfterTextField, CC.xy(9, 3));

            //---- label10 ----
            label10.setText("occurrences");
            repetitionRangePanel.add(label10, CC.xy(11, 3));

            //---- rorEndByRadioButton ----
            rorEndByRadioButton.setText("End by:");
            repetitionRangePanel.add(rorEndByRadioButton, CC.xy(7, 5));
         }
         scheduleTaskDialogContentPane.add(repetitionRangePanel, CC.xywh(1, 23, 11, 1));
         scheduleTaskDialogContentPane.add(separator4, CC.xywh(1, 25, 13, 1));

         //---- okBtn ----
         okBtn.setText("Save");
         // Save starts disabled; see getOkBtn.
         okBtn.setEnabled(false);
         scheduleTaskDialogContentPane.add(okBtn, CC.xy(9, 27, CC.DEFAULT, CC.BOTTOM));

         //---- cancelBtn ----
         cancelBtn.setText("Cancel");
         scheduleTaskDialogContentPane.add(cancelBtn, CC.xy(11, 27, CC.DEFAULT, CC.BOTTOM));
         // The size is set before setLocationRelativeTo so that placement is computed from the
         // final 710x465 size.
         scheduleTaskDialog.setSize(710, 465);
         scheduleTaskDialog.setLocationRelativeTo(scheduleTaskDialog.getOwner());
      }

      //---- monthlyButtonGroup ----
      monthlyButtonGroup.add(rpMDayRadioButton);
      monthlyButtonGroup.add(rpMMonthlySelectionRadioButton);

      //---- yearlyButtonGroup ----
      yearlyButtonGroup.add(rpYEveryRadioButton);
      yearlyButtonGroup.add(rpYMonthlySelectionRadioButton);

      //---- repeatPatternButtonGroup ----
      repeatPatternButtonGroup.add(noneRadioButton);
      repeatPatternButtonGroup.add(dailyRadioButton);
      repeatPatternButtonGroup.add(weeklyRadioButton);
      repeatPatternButtonGroup.add(monthlyRadioButton);
      repeatPatternButtonGroup.add(yearlyRadioButton);

      //---- rangeOfRepetitionButtonGroup ----
      rangeOfRepetitionButtonGroup.add(rorNoEndDateRadioButton);
      rangeOfRepetitionButtonGroup.add(rorEndAfterRadioButton);
      rangeOfRepetitionButtonGroup.add(rorEndByRadioButton);
   }

   /**
    * Callers read which pattern or range option is chosen through these groups.
    */
   @Override
   public ButtonGroup getRepeatPatternButtonGroup() {
      return repeatPatternButtonGroup;
   }

   @Override
   public ButtonGroup getRangeOfRepetitionButtonGroup() {
      return rangeOfRepetitionButtonGroup;
   }

   @Override
   public ButtonGroup getMonthlyButtonGroup() {
      return monthlyButtonGroup;
   }

   /**
    * Replaces the group that getMonthlyButtonGroup returns. Like the yearly setter below, it is
    * not among the Display overrides.
    */
   public void setMonthlyButtonGroup(ButtonGroup monthlyButtonGroup) {
      this.monthlyButtonGroup = monthlyButtonGroup;
   }

   @Override
   public ButtonGroup getYearlyButtonGroup() {
      return yearlyButtonGroup;
   }

   public void setYearlyButtonGroup(ButtonGroup yearlyButtonGroup) {
      this.yearlyButtonGroup = yearlyButtonGroup;
   }

   /**
    * Returns the injected model, which the dialog's report list watches.
    */
   @Override
   public ValidationResultModel getValidationResultModel() {
      return validationResultModel;
   }
}
