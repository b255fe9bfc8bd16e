/*
 * Builds the overview home panel as a three-column grid, filled by initComponents: a power-flow
 * drawing across the top row, a row of voltage-label panes for input, battery and output, and a
 * bottom row of three drop-shadowed meters. Each meter is bound to a controller for one device
 * variable group. The constructor runs initComponents first, because that call creates every
 * widget and controller. It then seeds each controller's default variables and hands the
 * power-flow panel the extra input and output voltage labels it was not given during construction.
 * A static factory lets the home screen create instances and recognize this panel by its exact
 * class.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.bd.DropShadowPanel;
import com.renvirel.paconsole2.controller.startup.HomePanel;
import com.renvirel.paconsole2.model.constants.DeviceVariableGroup;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.palhome.overview.pf.DualLineRenderer;
import com.renvirel.paconsole2.view.panels.palhome.overview.pf.PowerFlowPanel;
import com.renvirel.paconsole2.view.panels.palhome.overview.pf.PowerFlowRenderer;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * The JFormDesigner annotation marks this bean as a non-container, so the form designer does not
 * offer to drop child components into it.
 */
@BeanInfo(isContainer=false)
public class DeviceOverview extends HomePanel {



    /**
     * Returns a fresh anonymous factory on every call; the factory holds no state of its own.
     */
    public static HomePanelFactory<DeviceOverview> getFactory() {
        return new HomePanelFactory<DeviceOverview>() {
            @Override
            public DeviceOverview createPanel() {
                // The constructor is package-private, so code outside this package gets instances
                // only through this factory.
                return new DeviceOverview();
            }

            // The match uses equals rather than isAssignableFrom, so a subclass of DeviceOverview
            // passed here yields false and only this exact class matches.
            @Override
            public boolean isSameType(@NotNull Class<? extends TlPanel> type) {
                return type.equals(DeviceOverview.class);
            }
        };
    }

    /**
     * Runs its steps in a fixed order: build all components, then add default selections, then
     * pass the remaining labels to the power-flow panel.
     */
    DeviceOverview() {
        super(i18n.EMPTY_STRING );

        // Must come first: the three controllers and every label field are null until
        // initComponents assigns them, so the calls below would throw NullPointerException if they
        // ran earlier.
        initComponents();

        // Populate the controllers with the default variables
        inputController.addDefaultSelections(
                DeviceVariableKey.input_volt,
                DeviceVariableKey.input_voltage_12,
                DeviceVariableKey.input_volt1,
                DeviceVariableKey.input_volt2,
                DeviceVariableKey.input_voltage_3,
                DeviceVariableKey.input_freq,
                DeviceVariableKey.input_freq1,
                DeviceVariableKey.input_freq2,
                DeviceVariableKey.min_input_volt
        );
        // The battery meter starts with three variables: remaining, charge and minutes.
        batteryController.addDefaultSelections(
                DeviceVariableKey.batt_remaining,
                DeviceVariableKey.batt_charge,
                DeviceVariableKey.batt_minutes
        );
        // The output meter starts with a single variable, the total load current.
        outputController.addDefaultSelections(
                DeviceVariableKey.total_load_current
        );

        // Make sure the power flow panel has pointers to the voltage labels.
        // Note: the others are already setup via the component editor.
        setInputVoltageLabel2(inputVoltageLabel2);
        setInputVoltageLabel3(inputVoltageLabel3);

        // initComponents gives the power-flow panel only the primary input, output and battery
        // labels; these calls hand it the six further input labels and the secondary ones, all
        // created in initComponents.
        powerFlowPanel.setInputVoltageLabel2(inputVoltageLabel2);
        powerFlowPanel.setInputVoltageLabel3(inputVoltageLabel3);
        powerFlowPanel.setInputVoltageL1L2Label(inputVoltageL1L2Label);
        powerFlowPanel.setInputVoltageL1NLabel(inputVoltageL1NLabel);
        powerFlowPanel.setInputVoltageL2L3Label(inputVoltageL2L3Label);
        powerFlowPanel.setInputVoltageL2NLabel(inputVoltageL2NLabel);
        powerFlowPanel.setInputVoltageL3L1Label(inputVoltageL3L1Label);
        powerFlowPanel.setInputVoltageL3NLabel(inputVoltageL3NLabel);
        // The output labels are fetched through the getters, which return the same objects held in
        // the oututVoltageLabel2 and oututVoltageLabel3 fields.
        powerFlowPanel.setOutputVoltageLabel2(getOututVoltageLabel2());
        powerFlowPanel.setOutputVoltageLabel3(getOututVoltageLabel3());

    }

    /**
     * Created in initComponents and shared. Both renderers hold a reference back to it, and the
     * constructor and initComponents pass it every voltage label it uses.
     */
    private PowerFlowPanel powerFlowPanel;

    /**
     * The input voltage pane: a FlowLayout holding all eight input labels, placed in row 1, column
     * 0 of the grid.
     */
    private JPanel panel1;

    /**
     * Kept as fields, unlike the primary input label, so that the getters and the constructor can
     * reach them after initComponents returns.
     */
    private StylableLabel inputVoltageLabel2;
    private StylableLabel inputVoltageLabel3;

    /**
     * Six further input labels, added to the input pane and passed to the power-flow panel by the
     * constructor; they are exposed through getters.
     */
    private StylableLabel inputVoltageL1L2Label;
    private StylableLabel inputVoltageL1NLabel;
    private StylableLabel inputVoltageL2L3Label;
    private StylableLabel inputVoltageL2NLabel;
    private StylableLabel inputVoltageL3L1Label;
    private StylableLabel inputVoltageL3NLabel;
    /**
     * The battery voltage pane in row 1, column 1; it holds only the battery label.
     */
    private JPanel panel2;

    /**
     * The output voltage pane in row 1, column 2, holding the three output labels.
     */
    private JPanel panel3;
    /**
     * The secondary output labels; the constructor reaches them through the matching getters.
     */
    private StylableLabel oututVoltageLabel2;
    private StylableLabel oututVoltageLabel3;

    /**
     * Each controller is tied in initComponents to one meter, acting as its property sheet, and to
     * one DeviceVariableGroup. The constructor then seeds each one's default variable keys.
     */
    private VariablesGroupMeterController inputController;
    private VariablesGroupMeterController outputController;
    private VariablesGroupMeterController batteryController;

    /**
     * The getters return the live label instances, so callers that change them also change what
     * the power-flow panel and the input pane display.
     */
    public StylableLabel getInputVoltageLabel2() {
        return inputVoltageLabel2;
    }

    public StylableLabel getInputVoltageLabel3() {
        return inputVoltageLabel3;
    }

    public PowerFlowPanel getPowerFlowPanel() {
        return powerFlowPanel;
    }

    public StylableLabel getInputVoltageL1L2Label() {
        return inputVoltageL1L2Label;
    }

    public StylableLabel getInputVoltageL1NLabel() {
        return inputVoltageL1NLabel;
    }

    public StylableLabel getInputVoltageL2L3Label() {
        return inputVoltageL2L3Label;
    }

    public StylableLabel getInputVoltageL2NLabel() {
        return inputVoltageL2NLabel;
    }

    public StylableLabel getInputVoltageL3L1Label() {
        return inputVoltageL3L1Label;
    }

    public StylableLabel getInputVoltageL3NLabel() {
        return inputVoltageL3NLabel;
    }

    /**
     * The getter names keep the "Outut" spelling of the fields, and the constructor calls them by
     * those names.
     */
    public StylableLabel getOututVoltageLabel2() {
        return oututVoltageLabel2;
    }

    public StylableLabel getOututVoltageLabel3() {
        return oututVoltageLabel3;
    }

    /**
     * Builds everything in four phases: instantiate all objects, configure the two renderers, lay
     * out this panel's grid with its panes and meters, then wire the controllers to their meters.
     * The renderers receive powerFlowPanel during phase two, so it must be instantiated before
     * them.
     */
    private void initComponents() {

        // Create a dummy feedback object for passing into controllers
        Feedback dummyFeedback = new Feedback();

        // Instantiate the power-flow renderers
        PowerFlowRenderer singleLineRenderer = new PowerFlowRenderer();
        // Configured alongside the single-line renderer; it also draws a second input cord. Both
        // are handed to powerFlowPanel in the layout phase.
        DualLineRenderer dualLineRenderer = new DualLineRenderer();

        // Created before either renderer block runs, because each renderer block passes this
        // instance to setPowerFlowPanel.
        powerFlowPanel = new PowerFlowPanel();
        panel1 = new JPanel();
        // The primary input label is a local, reachable afterwards only through powerFlowPanel,
        // which receives it in the layout phase.
        StylableLabel inputVoltageLabel = new StylableLabel();

        inputVoltageLabel2 = new StylableLabel();
        inputVoltageLabel3 = new StylableLabel();

        inputVoltageL1L2Label = new StylableLabel();
        inputVoltageL1NLabel= new StylableLabel();
        inputVoltageL2L3Label = new StylableLabel();
        inputVoltageL2NLabel = new StylableLabel();
        inputVoltageL3L1Label = new StylableLabel();
        inputVoltageL3NLabel = new StylableLabel();
        panel2 = new JPanel();
        // Like the primary input label, the battery and primary output labels are locals that only
        // powerFlowPanel keeps a reference to.
        StylableLabel batteryVoltageLabel = new StylableLabel();
        panel3 = new JPanel();
        StylableLabel oututVoltageLabel = new StylableLabel();
        oututVoltageLabel2 = new StylableLabel();
        oututVoltageLabel3 = new StylableLabel();
        DropShadowPanel dropShadowPanel1 = new DropShadowPanel();
        // The three meters and their drop-shadow wrappers are also locals. After this method
        // returns they are reachable through the grid and through the controllers that use them as
        // property sheets.
        VariablesGroupMeter inputMeter = new VariablesGroupMeter();
        DropShadowPanel dropShadowPanel2 = new DropShadowPanel();
        VariablesGroupMeter batteryMeter = new VariablesGroupMeter();
        DropShadowPanel dropShadowPanel3 = new DropShadowPanel();
        VariablesGroupMeter outputMeter = new VariablesGroupMeter();
        inputController = new VariablesGroupMeterController();
        outputController = new VariablesGroupMeterController();
        batteryController = new VariablesGroupMeterController();

        //======== singleLineRenderer ========
        {

            // Both renderers share the same computer and plug images and the light-gray cord
            // colour. They differ in cord thickness, here 14 and 12 for the dual renderer, and in
            // their cord geometry and insets.
            singleLineRenderer.setComputerImgName(ImageName.PowerFlowComputer);

            singleLineRenderer.setPlugImgName(ImageName.PowerFlowPlug);
            singleLineRenderer.setCordThickness(14);
            singleLineRenderer.setCordColor(Color.lightGray);

            // Input Cord
            singleLineRenderer.setInputLeftCtlPt(new Point(50, -35));
            singleLineRenderer.setInputRightCtlPt(new Point(50, 50));
            singleLineRenderer.setInputLeftEndpoint(new Point(-16, -10));
            singleLineRenderer.setInputRightEndpoint(new Point(12, 22));

            //Output Cord
            singleLineRenderer.setOutputLeftCtlPt(new Point(50, -20));
            singleLineRenderer.setOutputRightCtlPt(new Point(50, 20));
            singleLineRenderer.setOutputLeftEndpoint(new Point(-10, 10));
            singleLineRenderer.setOutputRightEndpoint(new Point(25, 0));
            // The single-line renderer uses insets of 50 on the left and 40 on the right. The dual
            // renderer's 70 and 60 leave wider margins for its extra cord.
            singleLineRenderer.setRightInset(40);
            singleLineRenderer.setLeftInset(50);
            // Both renderers scale the plug image by the same 0.707 factor and split the output
            // cord into 7 segments.
            singleLineRenderer.setPlugZoom(0.707f);
            singleLineRenderer.setNumberOfOutputSegments(7);

            // Gives the renderer a back reference to the panel it draws for; the panel in turn
            // gets this renderer in the layout phase.
            singleLineRenderer.setPowerFlowPanel(powerFlowPanel);

        }

        //======== dualLineRenderer ========
        {
            dualLineRenderer.setPlugZoom(0.707f);
            dualLineRenderer.setComputerImgName(ImageName.PowerFlowComputer);
            dualLineRenderer.setPlugImgName(ImageName.PowerFlowPlug);
            dualLineRenderer.setCordThickness(12);
            dualLineRenderer.setCordColor(Color.lightGray);

            //Input Cord
            dualLineRenderer.setInputLeftCtlPt(new Point(50, -25));
            dualLineRenderer.setInputRightCtlPt(new Point(50, 45));
            dualLineRenderer.setInputLeftEndpoint(new Point(-15, -11));
            dualLineRenderer.setInputRightEndpoint(new Point(25, -20));

            // Output Cord
            dualLineRenderer.setOutputLeftCtlPt(new Point(50, -12));
            dualLineRenderer.setOutputRightCtlPt(new Point(50, 12));
            dualLineRenderer.setOutputLeftEndpoint(new Point(-10, 0));
            dualLineRenderer.setOutputRightEndpoint(new Point(5, 0));
            // The dual renderer has a second input cord with its own endpoints and control points.
            // Its left endpoint (-15, -11) is the same as the first input cord's, so both input
            // cords start from one point.
            dualLineRenderer.setInput2LeftEndpoint(new Point(-15, -11));
           dualLineRenderer.setInput2RightEndpoint(new Point(27, 13));
           dualLineRenderer.setInput2LeftCtlPt(new Point(45, -40));
           dualLineRenderer.setInput2RightCtlPt(new Point(50, 15));

            dualLineRenderer.setLeftInset(70);
            dualLineRenderer.setRightInset(60);
            dualLineRenderer.setNumberOfOutputSegments(7);

            dualLineRenderer.setPowerFlowPanel(powerFlowPanel);
        }

        //======== this ========
        setHeading(i18n.MI_OVERVIEW);
        // The IntelliJ grid is 3 rows by 3 columns, with 5-pixel left and right margins, no
        // horizontal gap and a 5-pixel vertical gap. The true flag makes all three columns the
        // same width, and false lets rows keep their own heights.
        setLayout(new GridLayoutManager(3, 3, new Insets(0, 5, 0, 5), 0, 5, true, false));
        {

            //======== powerFlowPanel ========
            {

                // The panel receives both renderers along with the primary input, output and
                // battery labels; the remaining labels reach it from the constructor.
                powerFlowPanel.setBatteryVoltageLabel(batteryVoltageLabel);
                powerFlowPanel.setDualLineRenderer(dualLineRenderer);
                powerFlowPanel.setInputVoltageLabel(inputVoltageLabel);
                powerFlowPanel.setOutputVoltageLabel(oututVoltageLabel);
                powerFlowPanel.setSingleLineRenderer(singleLineRenderer);
            }
            // The power-flow drawing occupies row 0 and spans all three columns. It is fixed
            // horizontally and may grow vertically.
            add(powerFlowPanel, new GridConstraints(0, 0, 1, 3, 1, 3, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

            //======== Input Voltage Pane ====
            {
                // The input pane is 205 pixels wide at its minimum and preferred sizes and can
                // widen to 300. Its height ranges from 26 to 105, with 70 preferred, so the
                // FlowLayout can wrap the labels onto more rows.
                panel1.setPreferredSize(new Dimension(205, 70));
                panel1.setMaximumSize(new Dimension(300, 105));
                panel1.setMinimumSize(new Dimension(205, 26));
                panel1.setLayout(new FlowLayout());

                //---- inputVoltageLabel ----
                inputVoltageLabel.setZootStyle(ZootStyle.voltageLabel);
                inputVoltageLabel.setIconTextGap(8);
                inputVoltageLabel.setDefaultImage(ImageName.Warning);
                inputVoltageLabel.setText("112");
                inputVoltageLabel.setCellAlignment(CellAlignment.none);
                inputVoltageLabel.setVisible(false);
                panel1.add(inputVoltageLabel);

                //---- inputVoltageLabel2 ----
                inputVoltageLabel2.setZootStyle(ZootStyle.voltageLabel);
                inputVoltageLabel2.setIconTextGap(8);
                inputVoltageLabel2.setDefaultImage(ImageName.Warning);
                inputVoltageLabel2.setText("113");
                inputVoltageLabel2.setCellAlignment(CellAlignment.none);
                inputVoltageLabel2.setVisible(false);
                panel1.add(inputVoltageLabel2);

                //---- inputVoltageLabel3 ----
                inputVoltageLabel3.setZootStyle(ZootStyle.voltageLabel);
                inputVoltageLabel3.setIconTextGap(8);
                inputVoltageLabel3.setDefaultImage(ImageName.Warning);
                inputVoltageLabel3.setText("114");
                inputVoltageLabel3.setCellAlignment(CellAlignment.none);
                inputVoltageLabel3.setVisible(false);
                panel1.add(inputVoltageLabel3);

                //---- inputVoltageL1L2Label ----
                inputVoltageL1L2Label.setZootStyle(ZootStyle.voltageLabel);
                inputVoltageL1L2Label.setIconTextGap(8);
                inputVoltageL1L2Label.setDefaultImage(ImageName.Warning);
                inputVoltageL1L2Label.setText("115");
                inputVoltageL1L2Label.setCellAlignment(CellAlignment.none);
                inputVoltageL1L2Label.setVisible(false);
                panel1.add(inputVoltageL1L2Label);

                //---- inputVoltageL1NLabel ----
                inputVoltageL1NLabel.setZootStyle(ZootStyle.voltageLabel);
                inputVoltageL1NLabel.setIconTextGap(8);
                inputVoltageL1NLabel.setDefaultImage(ImageName.Warning);
                inputVoltageL1NLabel.setText("116");
                inputVoltageL1NLabel.setCellAlignment(CellAlignment.none);
                inputVoltageL1NLabel.setVisible(false);
                panel1.add(inputVoltageL1NLabel);

                //---- inputVoltageL2L3Label ----
                inputVoltageL2L3Label.setZootStyle(ZootStyle.voltageLabel);
                inputVoltageL2L3Label.setIconTextGap(8);
                inputVoltageL2L3Label.setDefaultImage(ImageName.Warning);
                inputVoltageL2L3Label.setText("117");
                inputVoltageL2L3Label.setCellAlignment(CellAlignment.none);
                inputVoltageL2L3Label.setVisible(false);
                panel1.add(inputVoltageL2L3Label);

                //---- inputVoltageL2NLabel ----
                inputVoltageL2NLabel.setZootStyle(ZootStyle.voltageLabel);
                inputVoltageL2NLabel.setIconTextGap(8);
                inputVoltageL2NLabel.setDefaultImage(ImageName.Warning);
                inputVoltageL2NLabel.setText("118");
                inputVoltageL2NLabel.setCellAlignment(CellAlignment.none);
                inputVoltageL2NLabel.setVisible(false);
                panel1.add(inputVoltageL2NLabel);

                //---- inputVoltageL3L1Label ----
                inputVoltageL3L1Label.setZootStyle(ZootStyle.voltageLabel);
                inputVoltageL3L1Label.setIconTextGap(8);
                inputVoltageL3L1Label.setDefaultImage(ImageName.Warning);
                inputVoltageL3L1Label.setText("119");
                inputVoltageL3L1Label.setCellAlignment(CellAlignment.none);
                inputVoltageL3L1Label.setVisible(false);
                panel1.add(inputVoltageL3L1Label);

                //---- inputVoltageL3NLabel ----
                inputVoltageL3NLabel.setZootStyle(ZootStyle.voltageLabel);
                inputVoltageL3NLabel.setIconTextGap(8);
                inputVoltageL3NLabel.setDefaultImage(ImageName.Warning);
                inputVoltageL3NLabel.setText("120");
                inputVoltageL3NLabel.setCellAlignment(CellAlignment.none);
                inputVoltageL3NLabel.setVisible(false);
                panel1.add(inputVoltageL3NLabel);
            }
            // The input pane sits in row 1, column 0 and is fixed in size in both directions.
            add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

            //======== Battery Voltage Pane =====
            {
                panel2.setLayout(new FlowLayout());

                //---- batteryVoltageLabel ----
                batteryVoltageLabel.setZootStyle(ZootStyle.voltageLabel);
                batteryVoltageLabel.setIconTextGap(8);
                batteryVoltageLabel.setDefaultImage(ImageName.ErrorCircle);
                batteryVoltageLabel.setText("27.5");
                batteryVoltageLabel.setVerticalAlignment(SwingConstants.BOTTOM);
                batteryVoltageLabel.setCellAlignment(CellAlignment.south);
                batteryVoltageLabel.setVisible(false);
                panel2.add(batteryVoltageLabel);
            }
            // The battery pane is anchored south in row 1, column 1. It may shrink or grow
            // horizontally but keeps a fixed height.
            add(panel2, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

            //======== Output Voltage Pane ======
            {
                panel3.setLayout(new FlowLayout());

                //---- OutputVoltageLabel ----
                oututVoltageLabel.setZootStyle(ZootStyle.voltageLabel);
                oututVoltageLabel.setIconTextGap(8);
                oututVoltageLabel.setDefaultImage(ImageName.InfoCircle);
                oututVoltageLabel.setText("120");
                oututVoltageLabel.setCellAlignment(CellAlignment.south);
                oututVoltageLabel.setVisible(false);
                panel3.add(oututVoltageLabel);

                //---- OutputVoltageLabel2 ----
                oututVoltageLabel2.setZootStyle(ZootStyle.voltageLabel);
                oututVoltageLabel2.setIconTextGap(8);
                oututVoltageLabel2.setDefaultImage(ImageName.InfoCircle);
                oututVoltageLabel2.setText("120");
                oututVoltageLabel2.setCellAlignment(CellAlignment.south);
                oututVoltageLabel2.setVisible(false);
                panel3.add(oututVoltageLabel2);

                //---- OutputVoltageLabel3 ----
                oututVoltageLabel3.setZootStyle(ZootStyle.voltageLabel);
                oututVoltageLabel3.setIconTextGap(8);
                oututVoltageLabel3.setDefaultImage(ImageName.InfoCircle);
                oututVoltageLabel3.setText("120");
                oututVoltageLabel3.setCellAlignment(CellAlignment.south);
                oututVoltageLabel3.setVisible(false);
                panel3.add(oututVoltageLabel3);
            }
            // The output pane takes row 1, column 2, with the same size policies as the battery
            // pane but centred rather than anchored south.
            add(panel3, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

            //======== Input Meter =========
            {
                // The drop-shadow panel takes the meter it wraps as its shape source, and a
                // one-cell grid with no margins holds that meter.
                dropShadowPanel1.setShapeSource(inputMeter);
                dropShadowPanel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));

                //---- inputMeter ----
                inputMeter.setTitle(i18n.INPUT.getUserString());
                dropShadowPanel1.add(inputMeter, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            }
            // Each meter wrapper sits in row 2, anchored south, with no fill, so it keeps its own
            // size inside an equal-width column.
            add(dropShadowPanel1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, 0, null, null, null));

            //======== Battery Meter ========
            {
                // Built the same way as the input meter: the wrapper takes the battery meter as
                // its shape source and holds it in a one-cell grid.
                dropShadowPanel2.setShapeSource(batteryMeter);
                dropShadowPanel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));
                {

                    //---- batteryMeter ----
                    batteryMeter.setTitle(i18n.BATTERY.getUserString());
                    dropShadowPanel2.add(batteryMeter, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
                }
            }
            // Placed in row 2, column 1, the middle column, directly under the battery pane.
            add(dropShadowPanel2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, 0, null, null, null));

            //======== Output Meter =========
            {
                // The output meter is wrapped the same way as the other two meters.
                dropShadowPanel3.setShapeSource(outputMeter);
                dropShadowPanel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));
                {

                    //---- outputMeter ----
                    outputMeter.setTitle(i18n.OUTPUT.getUserString());
                    dropShadowPanel3.add(outputMeter, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
                }
            }
            // Placed in row 2, column 2, the right column, under the output pane.
            add(dropShadowPanel3, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, 0, null, null, null));
        }

        //---- inputController ----
        inputController.setPropertySheet(inputMeter);
        inputController.setFeedback(dummyFeedback);
        // The variable group set here decides which group each controller serves. The
        // constructor's default keys are added after this method returns.
        inputController.setDeviceVariableGroup(DeviceVariableGroup.input);

        //---- outputController ----
        outputController.setPropertySheet(outputMeter);
        outputController.setFeedback(dummyFeedback);
        outputController.setDeviceVariableGroup(DeviceVariableGroup.output);

        //---- batteryController ----
        batteryController.setPropertySheet(batteryMeter);
        batteryController.setFeedback(dummyFeedback);
        batteryController.setDeviceVariableGroup(DeviceVariableGroup.battery);

    }

    /**
     * Replaces only the field. powerFlowPanel keeps whichever label it was given, and panel1 keeps
     * the label it already contains.
     */
    public void setInputVoltageLabel2(StylableLabel inputVoltageLabel2) {
        this.inputVoltageLabel2 = inputVoltageLabel2;
    }

    /**
     * Like setInputVoltageLabel2, this changes only the field, not the label held by
     * powerFlowPanel or the input pane.
     */
    public void setInputVoltageLabel3(StylableLabel inputVoltageLabel3) {
        this.inputVoltageLabel3 = inputVoltageLabel3;
    }
}
