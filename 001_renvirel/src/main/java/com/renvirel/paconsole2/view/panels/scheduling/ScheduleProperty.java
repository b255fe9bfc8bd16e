package com.renvirel.paconsole2.view.panels.scheduling;

import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.model.edt.ControlCommandsTable;
import com.renvirel.paconsole2.model.edt.ControlsTable;
import com.renvirel.paconsole2.model.edt.SchedulesDataTable;
import com.renvirel.paconsole2.model.edt.SchedulesTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.text.Collator;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A schedule-item property, together with the schedulable controls of the selected device.
 */
class ScheduleProperty extends DDProperty<SchedulesTable.Col,SchedulesTable>
{
    private static final FormattingLogger log = Debug.getLog(ScheduleProperty.class);

    private final ControlCommandsTable controlCommandsTable;
    private final SchedulesDataTable schedulesDataTable;
    private final DateTimeFormatter dtf = new DateTimeFormatter();
    private final ControlsTable controlsTable;
    /**
     * Keeps controls in the order the query returned them.
     */
    private final List<Control> controlsForThisDevice = GenericTypeFactory.newLL();
    private final Collator collator = Collator.getInstance();
    /** Selected control */
    private Control selectedControl;
    private final int deviceFieldNumber;
    private final int scheduleID;

    /**
     * Loads the available, schedulable controls of the selected device.
     */
    ScheduleProperty(PropertyGroup<SchedulesTable.Col,SchedulesTable> group, ControlCommandsTable controlCommandsTable,SchedulesDataTable schedulesDataTable,
        ControlsTable controlsTable, int scheduleID, int selectedDeviceID, int deviceFieldNumber)
    {
        // The schedule ID is this property's row ID.
        super(group, scheduleID);
        this.controlCommandsTable = controlCommandsTable;
        this.schedulesDataTable = schedulesDataTable;
        this.controlsTable = controlsTable;
        this.scheduleID = scheduleID;
        this.deviceFieldNumber = deviceFieldNumber;

        // Only controls of the selected device that are both available and schedulable; no match
        // leaves the list empty.
        int[] controlIDs = controlsTable.sql()
            .select(ControlsTable.Col.id).where(ControlsTable.Col.deviceid).isEqualTo(selectedDeviceID)
            .andTrue(ControlsTable.Col.available, ControlsTable.Col.schedulable)
            .executeQuery().getIntegerResults(true);
        for (int controlID : controlIDs)
            controlsForThisDevice.add(new Control(controlID));
    }

    /**
     * Determines whether the user is allowed to manually edit the property
     * at the given field number.
     *
     * @param   fieldNumber
     *          The field number to check.
     *
     * @return  <code>true</code> if the user is allowed to manually changed the given field.
     */
    @Override
    protected boolean isUserEditableEx(int fieldNumber)
    {
        return isTentative(fieldNumber) && fieldNumber != deviceFieldNumber; // the device field is never user-editable
    }


    /**
     * Rejects a schedule-item without a control, with a firing-date not in the future,
     * or with an until-date not after the firing-date.
     */
    @Override
    public PropertyValidationError validateChanges()
    {
        // Don't allow a schedule-item to be saved unless it's assigned to a control:
        int cfn = getFieldNumber(SchedulesTable.Col.objectid);
        if (getCurrentValue(cfn).isEmpty())
            return new PropertyValidationError(i18n.SELECT_A_CONTROL, cfn);

        // Read once so the comparison and the log message use the same instant.
        long now = System.currentTimeMillis();

        // Don't allow a scheduled firing-date to be in the past:
        int dfn = getFieldNumber(SchedulesTable.Col.date);
        String cell = getCurrentValue(dfn);
        long firingDate = dtf.parseLocaleDateTime(cell).getTime();
        // A firing-date equal to now counts as past.
        if (firingDate <= now)
        {
            log.warn(null, "Rejecting firing-date '%s' (now='%s')", cell, new Date(now));
            return new PropertyValidationError(i18n.ENTER_FUTURE_FIRING_DATE,dfn);
        }

        // Don't allow the until date to be before or the same as the scheduled firing date:
        int count = SqlTools.toLenientInt(getCurrentValue(SchedulesTable.Col.countlimit));
        int ufn = getFieldNumber(SchedulesTable.Col.until);
        cell = getCurrentValue(ufn);
        // The until-date is checked only when it isn't the localized "forever" text and there is
        // no positive count limit. With a count of 3 the until-date is never parsed.
        if (!collator.equals(i18n.FOREVER.getUserString(),cell) && count < 1)
        {
            long untilDate = dtf.parseLocaleDateTime(cell).getTime();
            // Equal times are rejected too: firing at 10:00 with until 10:00 fails.
            if (untilDate <= firingDate)
            {
                log.warn(null, "Rejecting until-date '%s' (now='%s')", untilDate, new Date(now));
                return new PropertyValidationError(i18n.ENTER_UNTIL_AFTER_FIRING,ufn);
            }
        }

        // The checks above come first, so the base checks run only if all of them pass.
        return super.validateChanges();
    }

    /**
     * A read-only view, so callers can't change the control list.
     */
    Collection<Control> getAvailableControls() { return Collections.unmodifiableList(controlsForThisDevice); }
    Control getSelectedControl() { return selectedControl; }

    void setSelectedControl(@Nullable Control selectedControl)
    {
        Control was = this.selectedControl;
        // Compared by identity. The old control stops listening before the new one starts, so only
        // the selected control gets the row-ID change; null detaches both.
        if (selectedControl != was)
        {
            this.selectedControl = selectedControl;
            if (was != null)
                removeResponseHandler(was);
            if (selectedControl != null)
                addResponseHandler(selectedControl);
        }
    }

    class Control extends DoNothingAdapter
    {
        /**
         * Keyed by schedule-data row ID, which may be tentative.
         */
        private final Map<Integer,ScheduleProperty.Control.Command> commandsBySchDataId = GenericTypeFactory.newHM(2);
        private final String controlName;
        private final int controlID;
        private PropertyGroup<SchedulesDataTable.Col,SchedulesDataTable> ctlCmdGroup;


        /**
         * Constructs a <tt>Control</tt> object.
         */
        Control(int controlID)
        {
            this.controlID = controlID;
            controlName = controlsTable.getCell(controlID, ControlsTable.Col.label);
            // Only available commands of this control are taken.
            List<Integer> controlCommandIDs = controlCommandsTable.sql().select(ControlCommandsTable.Col.id).where(ControlCommandsTable.Col.controlid).isEqualTo(controlID)
            .and(ControlCommandsTable.Col.available).isEqualTo(SqlTools.sqlTrue()).executeQuery().getIntegerResultsList(false);
            for (int commandID : controlCommandIDs)
            {
                Command cmd = new Command(commandID);
                commandsBySchDataId.put(cmd.scheduleDataID, cmd);
            }
        }

        /**
         * Creates the properties for the control's commands.
         */
        public List<ScheduleProperty.CtlCmdProperty> createProperties(PropertyGroup<SchedulesDataTable.Col,SchedulesDataTable> group, ColModel colModel, boolean readonly)
        {
            // Kept for acceptRowIdChange, so this must run before any row-ID change reaches this
            // control.
            ctlCmdGroup = group;
            List<ScheduleProperty.CtlCmdProperty> properties = GenericTypeFactory.newAL(commandsBySchDataId.size());
            List<Integer> sorted = GenericTypeFactory.newAL(commandsBySchDataId.keySet());
            // Sorted by command label with the locale collator, because the map's key order is not
            // defined; this fixes the row order of the properties.
            Collections.sort(sorted, new Comparator<Integer>()
            {
                @Override
                public int compare(Integer id1, Integer id2)
                {
                    String l1 = commandsBySchDataId.get(id1).getName();
                    String l2 = commandsBySchDataId.get(id2).getName();
                    return collator.compare(l1, l2);
                }
            });
            for (int scheduleDataID : sorted)
            {
                Command command = commandsBySchDataId.get(scheduleDataID);
                ScheduleProperty.CtlCmdProperty property = new ScheduleProperty.CtlCmdProperty(group, command, readonly, colModel);
                // Registered under its schedule-data row ID, which is also the map key.
                group.addProperty(property, scheduleDataID);
                properties.add(property);
            }
            return properties;
        }

        /**
         * @see com.renvirel.paconsole2.controller.sql.DoNothingAdapter#acceptRowIdChange(int,int)
         */
        @Override
        public void acceptRowIdChange(int tentativeID, int newRowID)
        {
            // The update runs only for this schedule-item's tentative ID, and the handler stays
            // until then: each command row's schedule-ID is set to the real ID before the group is
            // saved, so the saved rows refer to the real row.
            if (tentativeID == scheduleID)
            {
                ScheduleProperty.this.removeResponseHandler(this); // One-shot.
                // Update our command-propertys with the new scheduleID, then save our changes, and we're done:
                for (Property property : ctlCmdGroup.getProperties())
                    ((CtlCmdProperty)property).updateScheduleID(newRowID);
                ctlCmdGroup.saveChanges();
            }
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() { return controlName; }

        /**
         * @return the controlName
         */
        public String getControlName() { return controlName; }
        int getControlID() { return controlID; }
        int getScheduleID() { return scheduleID; }

        /**
         * Command
         */
        class Command
        {
            final int scheduleDataID;
            private final int commandID;
            private final String min;
            private final String max;
            private final String name;
            private final String value;

            /**
             * Constructs a <tt>Command</tt> object.
             */
            Command(int commandID)
            {
                this.commandID = commandID;
                // Does this command have a corresponding ctl-cmd-data row for this schedule-item?
                Integer result = schedulesDataTable.sql().select(SchedulesDataTable.Col.id)
                    .where(SchedulesDataTable.Col.scheduleid).isEqualTo(scheduleID)
                    .and(SchedulesDataTable.Col.linkid).isEqualTo(commandID)
                    .executeQuery().getIntegerResult();
                // An existing schedule-data row keeps its stored value. Otherwise the command's
                // default value is used.
                if (result != null) // If so, use its ID and value:
                {
                    scheduleDataID = result;
                    value = schedulesDataTable.getCell(scheduleDataID, SchedulesDataTable.Col.value);
                }
                else // Otherwise, take the defaults for this command:
                {
                    // With no stored row, a tentative row is created, so every command has a
                    // unique key in commandsBySchDataId; its schedule-ID is filled in later by
                    // acceptRowIdChange.
                    scheduleDataID = schedulesDataTable.createTentativeRow();
                    value = controlCommandsTable.getCell(commandID, ControlCommandsTable.Col.value);
                }
                name = controlCommandsTable.getCell(commandID, ControlCommandsTable.Col.label);
                min = controlCommandsTable.getCell(commandID, ControlCommandsTable.Col.minvalue);
                max = controlCommandsTable.getCell(commandID, ControlCommandsTable.Col.maxvalue);
            }
            String getName() { return name; }
            String getValue() { return value; }

            /**
             * @return the min
             */
            String getMin() { return min; }

            /**
             * @return the max
             */
            String getMax() { return max; }
            int getCommandID() { return commandID; }

        } // end of nested 'Command' class

    } // end of nested 'Control' class

    /**
     * Control-command-property
     */
    static class CtlCmdProperty extends NDDProperty<SchedulesDataTable.Col,SchedulesDataTable>
    {
        private final Control.Command command;
        private final ColModel cmdColModel;
        private final boolean readonly;

        /**
         * Constructs a <tt>CtlCmdProperty</tt> object.
         */
        CtlCmdProperty(PropertyGroup<SchedulesDataTable.Col,SchedulesDataTable> group, Control.Command command,
            boolean readonly, ColModel cmdColModel)
        {
            super(group,command.scheduleDataID);
            this.command = command;
            this.readonly = readonly;
            this.cmdColModel = cmdColModel;
        }

        /**
         * Only the value can be edited.
         */
        @Override
        protected boolean isUserEditableEx(int fieldNumber)
        {
            // Read-only properties allow no edits; otherwise only the value column can be edited.
            return !readonly && cmdColModel.getColName(fieldNumber) == i18n.VALUE;
        }

        /**
         * @return the command
         */
        Control.Command getCommand() { return command; }

        /**
         * Sets the edit-value of the schedule-ID field to the given ID.
         */
        void updateScheduleID(int newID)
        {
            // Sets only the edit-value; the change is kept when the group is saved.
            setEditValue(String.valueOf(newID), cmdColModel.getColNumber(i18n._ECN_SCHEDULEID));
        }

    } // end of nested 'CtlCmdProperty' class

}
