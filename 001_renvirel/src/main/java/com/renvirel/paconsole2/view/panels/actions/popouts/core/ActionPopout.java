/*
 * Builds the popout editor shown over one actions-table grid cell and holds the sheets that the
 * action controllers fill. The constructor builds a targets sheet with its grid, a triggers sheet
 * with its grid and a params panel, hands a one-cell content panel to the base cell, and listens
 * to the property field so the cell text follows its value. A controller later calls
 * setParamsLayout to arrange these parts inside the content panel. Opening from the mouse first
 * asks the property whether the popout may open. The popup is then sized to the height of the
 * actions sheet, and the property's summary update is fired on open and on close.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.core.PopoutStatus;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsLayout;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsPanel;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This object is displayed as a "popout" over a Properties Panel grid cell.
 */
public class ActionPopout extends PopoutGridCell
{
    /**
     * Supplies the feedback, and the actions sheet whose content height sets the popup height in
     * packPopup.
     */
    private final ActionsController actionsController;
    private final ActionsProperty actionsProperty;

    /**
     * Null until set; setPopoutStatus only fills it while it is null, but each showPopupFromMouse
     * call overwrites it with the property's prerequisite result.
     */
    private InternationalMessage popoutStatus;

    /**
     * Row cell factory for the targets grid, styled with the control panel cell style in
     * initComponents.
     */
    private TargetSelectCellFactory targetsCellFactory;

    /**
     * Content handed to the base cell; it starts as an empty one-cell grid and is rearranged by
     * whichever ActionParamsLayout is passed to setParamsLayout.
     */
    private TlPanel customEditorContent;
    private PropertySheet2 targetsSheet;
    private PropertyGridPanel targetsPGP;
    private PropertySheet2 triggersSheet;
    private PropertyGridPanel triggersPGP;
    private ActionParamsPanel actionParamsPanel;

    public ActionPopout(@NotNull ActionsController actionsController,
                        @NotNull ActionsProperty actionsProperty,
                        int fieldNumber,
                        @Nullable ZootStyle zootStyle)
    {
        super(actionsProperty, fieldNumber, zootStyle);

        this.actionsController = actionsController;
        this.actionsProperty = actionsProperty;

        // Runs before the listener is added, so the sheets and panels exist before any value
        // change arrives.
        initComponents();

        // Registered for this field only; each new value of that field becomes the cell text.
        actionsProperty.addPropertyValueListener(new PropertyValueListener()
        {
            public void handlePropertyValueChange(String currentValue)
            {
                setText(currentValue);
            }
        }, fieldNumber);
    }

    public void setParamsLayout(@NotNull ActionParamsLayout layout)
    {
        // Passes the four parts built in initComponents; the layout object decides which of them
        // appear and where, so the same popout can be arranged differently for each action type.
        layout.doActionParamsLayout(customEditorContent, targetsSheet, actionParamsPanel, triggersSheet);
    }

    /**
     * Sets the Popout status only if no status has been set yet, and repaints.
     *
     * @param popoutStatus Popout status
     */
    public void setPopoutStatus(@NotNull PopoutStatus popoutStatus)
    {
        if (this.popoutStatus == null)
        {
            this.popoutStatus = popoutStatus;
            repaint();
        }
    }

    @NotNull
    public ActionsProperty getActionsProperty()
    {
        return actionsProperty;
    }

    protected void popoutHasClosed()
    {
        // Fires the same summary update that is fired when the popout opens from the mouse.
        actionsProperty.fireSummaryUpdate();
    }

    protected void showPopupFromMouse()
    {
        // An empty message means the prerequisites hold; any other message blocks the popup.
        popoutStatus = actionsProperty.arePopoutPrerequisitesMet();
        if (popoutStatus.isEmpty())
        {
            // Replaces whatever feedback is showing with an empty message before the popup opens.
            actionsController.getFeedback().showFeedback(i18n.EMPTY_STRING);
            super.showPopupFromMouse();
            actionsProperty.fireSummaryUpdate();
        }
        else if (popoutStatus instanceof PopoutStatus) ((PopoutStatus)popoutStatus).followRedirection();
    }

    protected void packPopup(PopoutCtlPanel popup)
    {
        super.packPopup(popup);

        // Set the size so the popout is as tall as the actions table.
        final Dimension sz = popup.getSize();
        // Only the height is replaced; the width computed by the base pack is kept.
        sz.height = actionsController.getPropertySheet().getContentPanel().getHeight();
        popup.setSize(sz);
    }

    @NotNull
    ActionsController getActionsController()
    {
        return actionsController;
    }

    @NotNull
    PropertyGridPanel getTargetsPGP()
    {
        return targetsPGP;
    }

    @NotNull
    ActionParamsPanel getActionParamsPanel()
    {
        return actionParamsPanel;
    }

    @NotNull
    PropertyGridPanel getTriggersPGP()
    {
        return triggersPGP;
    }

    @NotNull
    PropertySheet2 getTargetsSheet()
    {
        return targetsSheet;
    }

    @NotNull
    PropertySheet2 getTriggersSheet()
    {
        return triggersSheet;
    }

    public TargetSelectCellFactory getTargetsCellFactory()
    {
        return targetsCellFactory;
    }

    private void initComponents()
    {
        // All parts are created before any is configured, because the targets grid needs the cell
        // factory and each sheet needs its grid.
        this.targetsCellFactory = new TargetSelectCellFactory();
        this.customEditorContent = new TlPanel();
        this.targetsSheet = new PropertySheet2();
        this.targetsPGP = new PropertyGridPanel();
        this.triggersSheet = new PropertySheet2();
        this.triggersPGP = new PropertyGridPanel();
        this.actionParamsPanel = new ActionParamsPanel();

        //======== the "Target Select" Property Table Cell Editor ========
        {
            this.targetsCellFactory.setZootStyle(ZootStyle.ctlPanelCell);
        }

        //======== customEditorContent ========
        {
            // A 1x1 grid with no insets and default gaps (-1); a layout passed to setParamsLayout
            // may replace it.
            this.customEditorContent.setLayout(
                    new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        }

        //======== targetsSheet ========
        {

            //======== Content Panel ========
            {
                final Container targetsSheetContentPanel = this.targetsSheet.getContentPanel();
                // A left-aligned flow layout keeps the targets grid at its preferred size in the
                // top-left corner of the sheet instead of stretching it.
                targetsSheetContentPanel.setLayout(new FlowLayout(
                        FlowLayout.LEFT));

                //======== targetsPGP ========
                {
                    this.targetsPGP.setVerticalScrollbarEnabled(true);
                    this.targetsPGP.setSortingEnabled(false);
                    // With no selection, sorting, header or grid lines, the grid shows a plain
                    // list of target cells built by the factory.
                    this.targetsPGP.setGridSelectionMode(GridSelectionMode.none);
                    this.targetsPGP.setRowCellFactory(this.targetsCellFactory);
                    this.targetsPGP.setShowVerticalLines(false);
                    this.targetsPGP.setGridBodyStyle(ZootStyle.simpleWhiteBorderlessRect);
                    this.targetsPGP.setShowHorizontalLines(false);
                    this.targetsPGP.setColHeaderStyle(ZootStyle.transparent);
                    this.targetsPGP.setColHeaderVisible(false);
                }
                targetsSheetContentPanel.add(this.targetsPGP);
            }
        }

        //======== triggersSheet ========
        {

            //======== Content Panel ========
            {
                final Container triggersSheetContentPanel = this.triggersSheet.getContentPanel();
                // A 1x1 grid layout stretches the triggers grid to fill the whole sheet, unlike
                // the targets sheet.
                triggersSheetContentPanel.setLayout(new GridLayout(1,
                        1));

                //======== triggersPGP ========
                {
                    this.triggersPGP.setVerticalScrollbarEnabled(true);
                    this.triggersPGP.setSortingEnabled(false);
                    this.triggersPGP.setRowSelectionEnabled(false);
                    // Asks for room for ten rows; the vertical scrollbar enabled above handles any
                    // more.
                    this.triggersPGP.setPreferredRowCount(10);
                    this.triggersPGP.setBorder(new EmptyBorder(4, 4, 4, 4));
                }
                triggersSheetContentPanel.add(this.triggersPGP);
            }
        }
        //======== this ========
        setCustomEditorContent(this.customEditorContent);
    }
}
