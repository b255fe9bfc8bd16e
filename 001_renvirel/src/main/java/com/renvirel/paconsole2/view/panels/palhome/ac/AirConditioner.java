/*
 * Swing panel that shows and drives an air conditioner. It contains a control box with Start/Stop
 * buttons, a °F/°C radio pair and a setpoint field, plus a condenser airflow drawing, a
 * pump-failed label, and a centre block with return and supply air gauges around a cooling-load
 * dial. initComponents builds every widget and the three controllers, so each constructor runs it
 * before handing the panel to airConditionerController. User actions call that controller and
 * disable the edited control. The controller writes values back through setSetPoint and
 * setTemperatureUnits.
 */
package com.renvirel.paconsole2.view.panels.palhome.ac;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.controller.startup.HomePanel;
import com.renvirel.paconsole2.events.UnitChangeEvent;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.devicevariables.units;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.temporarywidgets.ThermometerController;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import eu.hansolo.steelseries.gauges.DisplaySingle;
import eu.hansolo.steelseries.gauges.LinearBargraph;
import eu.hansolo.steelseries.gauges.RadialBargraph;
import eu.hansolo.steelseries.tools.ColorDef;
import eu.hansolo.steelseries.tools.LcdColor;
import eu.hansolo.steelseries.tools.LedColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;

/**
 * Marked as a non-container for the JFormDesigner design tool, so the designer treats the panel as
 * a single bean.
 */
@BeanInfo(isContainer = false)
public class AirConditioner extends HomePanel {
    /**
     * One logger shared by all instances; used only when setTemperatureUnits receives a unit
     * string it cannot parse.
     */
    private static final FormattingLogger log = Debug.getLog(AirConditioner.class);
    /**
     * Matches the run of non-digit characters at the end of the text. Replacing it with "" turns
     * "72F" into "72" and "72.5 F" into "72.5". Text with no digits, such as "abc", becomes "".
     */
    private static final Pattern SUFFIX = Pattern.compile("[^0-9]*$");
    /**
     * True only while setTemperatureUnits is changing the radio buttons. The unit listeners check
     * it and do nothing while it is set, so a value coming from the controller is not sent
     * straight back to it.
     */
    private boolean adjusting;
    /**
     * Read by initComponents and passed to SupplyAirFlow. It stays true unless the boolean
     * constructor overwrites it before initComponents runs.
     */
    private boolean titleExists = true;

    /**
     * Factory whose panels use the package-private constructor, so titleExists keeps its default
     * of true. isSameType uses exact class equality, so a subclass of AirConditioner does not
     * count as the same type.
     */
    public static HomePanelFactory<AirConditioner> getFactory() {
        return new HomePanelFactory<AirConditioner>() {
            @Override
            public AirConditioner createPanel() {
                return new AirConditioner();
            }

            @Override
            public boolean isSameType(@NotNull Class<? extends TlPanel> type) {
                return type.equals(AirConditioner.class);
            }
        };
    }

    /**
     * Same as the no-argument factory, except each created panel is built with the given
     * titleexists value.
     */
    public static HomePanelFactory<AirConditioner> getFactory(final boolean titleexists) {
        return new HomePanelFactory<AirConditioner>() {
            @Override
            public AirConditioner createPanel() {
                return new AirConditioner(titleexists);
            }

            @Override
            public boolean isSameType(@NotNull Class<? extends TlPanel> type) {
                return type.equals(AirConditioner.class);
            }
        };
    }

    AirConditioner() {
        // Must run first, because it creates setpoint, the radio buttons and
        // airConditionerController, which the following lines dereference.
        initComponents();
        // The panel starts hidden at run time and visible only inside a design tool.
        setVisible(Beans.isDesignTime());
        // Gives the controller a back-reference so it can call setSetPoint and setTemperatureUnits
        // on this panel.
        airConditionerController.setAirConditionerPanel(this);
        // Fires when the user presses Enter in the field. The suffix-stripped text is sent to the
        // controller, and the field stays disabled until setSetPoint re-enables it.
        setpoint.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        setpoint.setEnabled(false);
                        airConditionerController.setSetPoint(SUFFIX.matcher(setpoint.getText()).replaceAll(""));
                    }
                }
        );
        fahrenheitButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // isSelected filters out events where the button did not end up selected.
                // adjusting filters out changes made by setTemperatureUnits.
                if (!adjusting && fahrenheitButton.isSelected()) {
                    airConditionerController.setTemperatureUnits(units.English);
                    // Both radio buttons and the setpoint field are locked while the change is
                    // pending. In this class, setSetPoint re-enables only the field.
                    fahrenheitButton.setEnabled(false);
                    celsiusButton.setEnabled(false);
                    setpoint.setEnabled(false);
                    // Tells other listeners on the application event bus that the unit changed.
                    // The application-wide unit is then set to "F", matching units.English.
                    appController.getEventBus().fireEvent(new UnitChangeEvent(false));
                    appController.setTemperatureUnit("F");
                }
            }
        });
        // Mirror of the Fahrenheit listener: units.Metric goes to the controller, and the
        // application unit becomes "C".
        celsiusButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                if (!adjusting && celsiusButton.isSelected()) {
                    airConditionerController.setTemperatureUnits(units.Metric);
                    fahrenheitButton.setEnabled(false);
                    celsiusButton.setEnabled(false);
                    setpoint.setEnabled(false);
                    appController.getEventBus().fireEvent(new UnitChangeEvent(false));
                    appController.setTemperatureUnit("C");
                }
            }
        });
    }

    public AirConditioner(boolean titleexists) {
        System.out.println("AirConditioner constructor " + titleexists);
        // Assigned before initComponents, because initComponents reads titleExists when it
        // constructs SupplyAirFlow.
        titleExists = titleexists;
        initComponents();
        setVisible(Beans.isDesignTime());
        airConditionerController.setAirConditionerPanel(this);
        setpoint.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        setpoint.setEnabled(false);
                        airConditionerController.setSetPoint(SUFFIX.matcher(setpoint.getText()).replaceAll(""));
                    }
                }
        );
        // Here a unit change only updates the controller and locks both radio buttons. Unlike the
        // package-private constructor, it does not disable the setpoint field, fire a
        // UnitChangeEvent or change the application temperature unit.
        fahrenheitButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                if (!adjusting && fahrenheitButton.isSelected()) {
                    airConditionerController.setTemperatureUnits(units.English);
                    fahrenheitButton.setEnabled(false);
                    celsiusButton.setEnabled(false);
                }
            }
        });
        celsiusButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                if (!adjusting && celsiusButton.isSelected()) {
                    airConditionerController.setTemperatureUnits(units.Metric);
                    fahrenheitButton.setEnabled(false);
                    celsiusButton.setEnabled(false);
                }
            }
        });
    }


    /**
     * Detaches all three controllers created in initComponents.
     */
    @Override
    protected void unhookController() {
        returnAirController.unhookController();
        supplyAirController.unhookController();
        airConditionerController.unhookController();
    }

    public CondenserAirFlow getCondenserAirFlow() {
        return condenserAirFlow;
    }

    public ReturnAirFlow getReturnAir() {
        return returnAir;
    }

    public SupplyAirFlow getSupplyAirFlow() {
        return supplyAirFlow;
    }

    // Updates UI

    public void setSetPoint(final String value) {
        // Called by the controller with the accepted setpoint. Re-enabling the field ends the lock
        // set by the Enter handler.
        setpoint.setText(value);
        setpoint.setEnabled(true);
    }

    /**
     * Maps an engine unit string to a radio button. Metric selects Celsius and English selects
     * Fahrenheit; any other constant leaves the selection alone. The value is trimmed first, so
     * surrounding spaces are ignored, and a null value throws before the catch.
     */
    public void setTemperatureUnits(final String value) {
        try {
            // Set inside the try so the finally block always clears it, even when parsing fails.
            adjusting = true;
            switch (units.FACTORY.fromEngineString(value.trim())) {
                case Metric:
                    celsiusButton.setSelected(true);
                    break;
                case English:
                    fahrenheitButton.setSelected(true);
                    break;
            }
        } catch (IllegalArgumentException e) {
            log.unexpectedWarn(e);
        } finally {
            adjusting = false;
        }
    }

    /**
     * Empty hook that the form tool calls for custom component creation; here nothing is
     * custom-built.
     */
    private void createUIComponents() {
    }

    public LinearBargraph getReturnAirLinearBargraph() {
        return returnAirLinearBargraph;
    }

    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    private ButtonPanel buttonPanel;


    public JRadioButton getFahrenheitButton() {
        return fahrenheitButton;
    }

    private JRadioButton fahrenheitButton;


    public JRadioButton getCelsiusButton() {
        return celsiusButton;
    }

    private JRadioButton celsiusButton;


    public StylableLabel getPumpFailedLabel() {
        return pumpFailedLabel;
    }

    private StylableLabel pumpFailedLabel;

    public LinearBargraph getSupplyAirLinearBargraph() {
        return supplyAirLinearBargraph;
    }

    private LinearBargraph returnAirLinearBargraph;
    private JPanel loadIndicator33KPanel;

    public RadialBargraph getLoadIndicatorRadialBargraph() {
        return loadIndicatorRadialBargraph;
    }

    public JPanel getLoadIndicator33KPanel() {
        return loadIndicator33KPanel;
    }

    private RadialBargraph loadIndicatorRadialBargraph;

    public DisplaySingle getModeDisplaySingle() {
        return modeDisplaySingle;
    }

    private DisplaySingle modeDisplaySingle;

    private LinearBargraph supplyAirLinearBargraph;

    public JTextField getSetpoint() {
        return setpoint;
    }

    /**
     * Text entry for the setpoint. Enter sends it to the controller, which hands the confirmed
     * value back through setSetPoint.
     */
    private JTextField setpoint;
    private ReturnAirFlow returnAir;
    private SupplyAirFlow supplyAirFlow;
    private CondenserAirFlow condenserAirFlow;
    /**
     * Bound in initComponents to the return-air sub-panel and the return_temp variable.
     */
    private ThermometerController returnAirController;
    private ThermometerController supplyAirController;
    /**
     * Central controller for the panel: it receives Start/Stop, unit and setpoint input, and
     * writes values back through the setter methods.
     */
    private AirConditionerController airConditionerController;

    /**
     * Builds the layout as a 3×3 grid. Row 0 holds the control box, the condenser drawing and the
     * pump label. Row 1 holds the graphics block spanning all three columns. Row 2 holds a
     * vertical spacer. The controllers are wired after all components exist.
     */
    private void initComponents() {
        StylablePanel controlPanel = new StylablePanel();
        buttonPanel = new ButtonPanel();
        fahrenheitButton = new JRadioButton();
        celsiusButton = new JRadioButton();
        JLabel label1 = new JLabel();
        setpoint = new JTextField();
        condenserAirFlow = new CondenserAirFlow();
        pumpFailedLabel = new StylableLabel();
        StylablePanel graphicsPanel = new StylablePanel();
        Spacer vSpacer3 = new Spacer();
        StylablePanel fridgeBox = new StylablePanel();
        Spacer hSpacer1 = new Spacer();
        returnAirLinearBargraph = new LinearBargraph();
        loadIndicator33KPanel = new JPanel();
        loadIndicatorRadialBargraph = new RadialBargraph();
        modeDisplaySingle = new DisplaySingle();
        supplyAirLinearBargraph = new LinearBargraph();
        TlPanel tlPanel1 = new TlPanel();
        returnAir = new ReturnAirFlow();
        TlPanel tlPanel3 = new TlPanel();
        supplyAirFlow = new SupplyAirFlow(titleExists);
        Spacer vSpacer4 = new Spacer();
        Spacer vSpacer5 = new Spacer();
        returnAirController = new ThermometerController();
        supplyAirController = new ThermometerController();
        Feedback dummyFeedback = new Feedback();
        // This single Feedback instance is shared by all three controllers below.
        airConditionerController = new AirConditionerController();

        //======== this ========
        setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), 0, 0));

        //======== controlPanel ========
        {
            // Two-column control box. Start/Stop spans the top row, the °F and °C buttons share
            // the second row, and the setpoint label and field share the third.
            controlPanel.setBorder(new TitledBorder(i18n.CONTROL_PANEL.getLoggableString()));
            controlPanel.setZootStyle(ZootStyle.variablesGroupContainer);
            controlPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), 5, 3));

            //---- buttonPanel ----
            buttonPanel.setPanelType(ButtonPanelType.okcancel);
            buttonPanel.setOkButtonText(i18n.START);
            buttonPanel.setCancelButtonText(i18n.STOP);
            // The OK button, labelled Start, starts the cooling system; the Cancel button,
            // labelled Stop, stops it.
            buttonPanel.addOkButtonListener(new OkButtonListener() {
                @Override
                public void buttonClicked(ButtonEvent e) {
                    airConditionerController.onCoolingSystemStart();
                }
            });
            buttonPanel.addCancelButtonListener(new CancelButtonListener() {

                @Override
                public void buttonClicked(ButtonEvent e) {
                    airConditionerController.onCoolingSystemStop();
                }
            });
            controlPanel.add(buttonPanel, new GridConstraints(0, 0,
                    1, 2,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

            //---- fahrenheitButton ----
            fahrenheitButton.setText(i18n.DEGFSHORT.getLoggableString());
            fahrenheitButton.setOpaque(false);
            // Fahrenheit is preselected until the controller reports the real unit through
            // setTemperatureUnits.
            fahrenheitButton.setSelected(true);
            controlPanel.add(fahrenheitButton, new GridConstraints(1, 0,
                    1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

            //---- celsiusButton ----
            celsiusButton.setText(i18n.DEGCSHORT.getLoggableString());
            celsiusButton.setOpaque(false);
            controlPanel.add(celsiusButton, new GridConstraints(1, 1,
                    1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

            //---- label1 ----
            label1.setText(i18n.SETPOINT.getLoggableString());
            controlPanel.add(label1, new GridConstraints(2, 0,
                    1, 1,
                    GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

            //---- setpoint ----
            setpoint.setColumns(5);
            setpoint.setHorizontalAlignment(SwingConstants.CENTER);
            controlPanel.add(setpoint, new GridConstraints(2, 1,
                    1, 1,
                    GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));
        }
        // The trailing 0 and true are the indent and use-parent-layout arguments of
        // GridConstraints.
        add(controlPanel, new GridConstraints(0, 0,
                1, 1,
                GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, true));

        //---- condenserAirFlow ----
        condenserAirFlow.setPreferredSize(new Dimension(270, 100));
        add(condenserAirFlow, new GridConstraints(0, 1,
                1, 1,
                GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

        //---- pumpFailedLabel ----
        pumpFailedLabel.setText(i18n.PUMP_FAILED.getLoggableString());
        pumpFailedLabel.setZootStyle(ZootStyle.water);
        pumpFailedLabel.setIconTextGap(0);
        pumpFailedLabel.setIconScaling(2.0F);
        pumpFailedLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        pumpFailedLabel.setVerticalTextPosition(SwingConstants.TOP);
        add(pumpFailedLabel, new GridConstraints(0, 2,
                1, 1,
                GridConstraints.ANCHOR_NORTHEAST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

        //======== graphicsPanel ========
        {
            // Three rows, with spacers in rows 0 and 2 that grow vertically and keep the gauges
            // centred. fridgeBox spans all three rows in the middle column, flanked by the
            // return-air and supply-air panels.
            graphicsPanel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), 0, 0));

            //---- vSpacer3 ----
            graphicsPanel.add(vSpacer3, new GridConstraints(0, 0,
                    1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    null, null, null));

            //======== fridgeBox ========
            {
                // A 2×3 grid whose top row holds only a spacer, at least 150 pixels wide, in
                // column 2. The bottom row holds the return gauge, the load dial and the supply
                // gauge.
                fridgeBox.setZootStyle(ZootStyle.acBody);
                fridgeBox.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), 0, 0));

                //---- hSpacer1 ----
                hSpacer1.setMinimumSize(new Dimension(150, 12));
                hSpacer1.setPreferredSize(new Dimension(150, 10));
                fridgeBox.add(hSpacer1, new GridConstraints(0, 2,
                        1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        new Dimension(150, 0), null, null));

                //---- returnAirLinearBargraph ----
                returnAirLinearBargraph.setMaxValue(122.0);
                // Both air gauges share the fixed 32–122 scale set here.
                returnAirLinearBargraph.setMinValue(32.0);
                returnAirLinearBargraph.setTitle("Return Air");
                returnAirLinearBargraph.setPreferredSize(new Dimension(150, 300));
                returnAirLinearBargraph.setLcdDecimals(1);
                returnAirLinearBargraph.setDigitalFont(true);
                returnAirLinearBargraph.setLedVisible(false);
                fridgeBox.add(returnAirLinearBargraph, new GridConstraints(1, 0,
                        1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));

                //======== loadIndicator33KPanel ========
                {
                    // The dial fills the centre of this 300×300 box, and the mode text display
                    // sits along its bottom edge.
                    loadIndicator33KPanel.setPreferredSize(new Dimension(300, 300));
                    loadIndicator33KPanel.setBackground(new Color(204, 204, 204));
                    loadIndicator33KPanel.setLayout(new BorderLayout());

                    //---- loadIndicatorRadialBargraph ----
                    loadIndicatorRadialBargraph.setTitle("Cooling System");
                    loadIndicatorRadialBargraph.setUnitString("Mode %");
                    loadIndicatorRadialBargraph.setBarGraphColor(ColorDef.GREEN);
                    loadIndicatorRadialBargraph.setDigitalFont(true);
                    loadIndicatorRadialBargraph.setLedColor(LedColor.BLUE_LED);
                    loadIndicatorRadialBargraph.setSectionsVisible(true);
                    loadIndicatorRadialBargraph.setTitleAndUnitFontEnabled(true);
                    loadIndicatorRadialBargraph.setLedVisible(false);
                    loadIndicator33KPanel.add(loadIndicatorRadialBargraph, BorderLayout.CENTER);

                    //---- modeDisplaySingle ----
                    modeDisplaySingle.setSectionsVisible(true);
                    modeDisplaySingle.setFont(new Font("Tahoma", Font.PLAIN, 20));
                    modeDisplaySingle.setOpaque(true);
                    modeDisplaySingle.setPreferredSize(new Dimension(300, 40));
                    // Text shown until other code replaces it. Numeric LCD mode is off, so the
                    // display shows text rather than a number.
                    modeDisplaySingle.setLcdText("LCD TEXT");
                    modeDisplaySingle.setLcdNumericValues(false);
                    modeDisplaySingle.setDigitalFont(true);
                    modeDisplaySingle.setLcdColor(LcdColor.SECTIONS_LCD);
                    modeDisplaySingle.setLcdUnitStringVisible(false);
                    loadIndicator33KPanel.add(modeDisplaySingle, BorderLayout.SOUTH);
                }
                // Centred in the middle column with FILL_NONE, so the box keeps its preferred size
                // instead of stretching.
                fridgeBox.add(loadIndicator33KPanel, new GridConstraints(1, 1,
                        1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        null, null, null));

                //---- supplyAirLinearBargraph ----
                supplyAirLinearBargraph.setMaxValue(122.0);
                supplyAirLinearBargraph.setMinValue(32.0);
                supplyAirLinearBargraph.setTitle("Supply Air");
                supplyAirLinearBargraph.setLedColor(LedColor.BLUE_LED);
                supplyAirLinearBargraph.setLcdDecimals(1);
                supplyAirLinearBargraph.setValueColor(ColorDef.BLUE);
                supplyAirLinearBargraph.setBarGraphColor(ColorDef.BLUE);
                supplyAirLinearBargraph.setDigitalFont(true);
                supplyAirLinearBargraph.setLedVisible(false);
                fridgeBox.add(supplyAirLinearBargraph, new GridConstraints(1, 2,
                        1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
            }
            // Anchored to the top and spanning rows 0–2, so the whole gauge block sits between the
            // two vertical spacers.
            graphicsPanel.add(fridgeBox, new GridConstraints(0, 1,
                    3, 1,
                    GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_WANT_GROW,
                    null, null, null));

            //======== tlPanel1 ========
            {
                tlPanel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));

                //---- returnAir ----
                returnAir.setPreferredSize(new Dimension(200, 200));
                tlPanel1.add(returnAir, new GridConstraints(0, 0,
                        1, 1,
                        GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
            }
            // The return-air view is pushed toward the centre column by anchoring it east, and the
            // supply-air view by anchoring it west.
            graphicsPanel.add(tlPanel1, new GridConstraints(1, 0,
                    1, 1,
                    GridConstraints.ANCHOR_EAST, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

            //======== tlPanel3 ========
            {
                tlPanel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));

                //---- supplyAirFlow ----
                supplyAirFlow.setPreferredSize(new Dimension(200, 200));
                tlPanel3.add(supplyAirFlow, new GridConstraints(0, 0,
                        1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
            }
            graphicsPanel.add(tlPanel3, new GridConstraints(1, 2,
                    1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

            //---- vSpacer4 ----
            graphicsPanel.add(vSpacer4, new GridConstraints(2, 0,
                    1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    null, null, null));
        }
        // Only the graphics block wants to grow vertically, so extra height goes to it rather than
        // to the control row.
        add(graphicsPanel, new GridConstraints(1, 0,
                1, 3,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null, 0, true));

        //---- vSpacer5 ----
        add(vSpacer5, new GridConstraints(2, 1,
                1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null));

        //---- returnAirController ----
        returnAirController.setFeedback(dummyFeedback);
        // Each thermometer controller is given its own sub-panel as a property sheet, together
        // with the device variable it watches.
        returnAirController.setPropertySheet(tlPanel1);
        returnAirController.setTemperatureVariable(DeviceVariableKey.return_temp);

        //---- supplyAirController ----
        supplyAirController.setFeedback(dummyFeedback);
        supplyAirController.setPropertySheet(tlPanel3);
        supplyAirController.setTemperatureVariable(DeviceVariableKey.supply_temp);

        //---- airConditionerController ----
        airConditionerController.setFeedback(dummyFeedback);
        // The main controller uses the whole panel as its property sheet. Its animation rate is
        // capped at 0.75 Hz.
        airConditionerController.setPropertySheet(this);
        airConditionerController.setMaxAnimationHz(0.75);

        {
            // Grouping the radio buttons makes them mutually exclusive, so selecting one clears
            // the other.
            ButtonGroup buttonGroup1 = new ButtonGroup();
            buttonGroup1.add(fahrenheitButton);
            buttonGroup1.add(celsiusButton);
        }
    }
}
