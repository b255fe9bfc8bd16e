/*
 * Builds the parameter fields of an action popout from columns that callers register before the
 * query runs, and keeps each field in two-way sync with the matching field of the popout's actions
 * property. Each show method records a column's type, label and hint in lookup maps. configureImpl
 * installs a row-less query: its createAndAddProperties makes one ParamsProperty field per column,
 * and its onGridPopulated hands each field to the matching panel initializer. getValue and
 * getSelectedLoadAction only work after the query has created paramsProperty, and setSupervisor
 * must be called before the grid is populated.
 */
package com.renvirel.paconsole2.view.panels.actions.params;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.LoadAction;
import com.renvirel.paconsole2.model.constants.SnmpDataType;
import com.renvirel.paconsole2.model.edt.ActionsTable;
import com.renvirel.paconsole2.model.property.EngineValueListener;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.model.property.SimpleProperty;
import com.renvirel.paconsole2.model.property.SimplePropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceListener;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.PopoutSupervisor;
import com.renvirel.paconsole2.view.properties.core.Query;
import com.renvirel.paconsole2.view.properties.core.SimpleQueryController;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Responsible for the parameter fields displayed in an action popout dialog. (i.e. the device running the action, trigger device, etc.)
 *
 * It also doubles as the action properties for the parameters since the parameters are populated from the popout's property.
 *
 */
public class ActionParamsController extends SimpleQueryController<ActionParamsPanel> {
/**
 * Empty row list returned by the query, because the parameters form one property built directly
 * rather than rows loaded from data.
 */
private static final int []     NO_ROW_IDS = new int[0];
private final ParamsColDefs     paramsColDefs = new ParamsColDefs();
/**
 * Enum choices per column type; only the datatype column is ever given an entry, so every other
 * field finds no factory here.
 */
private final
Map<ColType,EnumFactory<?>>     factories = GenericTypeFactory.newHM(1); // We only need 1 here
/**
 * Keyed by the column index at which each column was added; read by getValueChoices and by
 * onGridPopulated to locate the count field.
 */
private final Map<Integer,ColType>      colTypesByFieldNumber = GenericTypeFactory.newHM(3);// some fields won't have enums, so don't use all the populated columns
/**
 * Label to type, used to recover each column's type while iterating the registered column names.
 */
private final Map<i18n,ColType> colTypesByName = GenericTypeFactory.newHM(3);
private final Map<ColType,i18n> hintsByColType = GenericTypeFactory.newHM(3);
private final ActionsProperty   actionsProperty;
private final ActionParamsPanel actionParamsPanel;
private ParamsProperty          paramsProperty;
/**
 * Column index of the load action chooser, set by showLoadActionChooser and read by
 * getSelectedLoadAction; it stays 0 if that chooser was never shown.
 */
private int                     loadActionsFieldNumber;
private PopoutSupervisor        supervisor;
public ActionParamsController( //
        final @NotNull ActionPopout     popout, //
        final ActionParamsPanel         actionParamsPanel, //
        final Feedback                  feedback) {
    super(true);
    this.actionParamsPanel = actionParamsPanel;
    // The actions property is what ParamsProperty fields sync with, and its read-only flag decides
    // whether the params fields are editable.
    this.actionsProperty = popout.getActionsProperty();
    setFeedback(feedback);
}
public void setSelectedTriggerDevices(final @NotNull Set<Integer> deviceIDs) {
    actionParamsPanel.setSelectedTriggerDevices(deviceIDs);
}
/**
 * The label is fixed to the trigger device text; only the hint comes from the caller.
 */
public void showTriggerDeviceColumn(final i18n hint) {
    paramsColDefs.addColumn(ColType.eventActionDeviceID, i18n.SELECT_TRIGGER_DEVICES, hint);
}
public void showActionDelayColumn(final i18n label, final i18n hint) {
    paramsColDefs.addColumn(ColType.actionDelay, label, hint);
}
public void showActionCountColumn(final i18n label, final i18n hint) {
    paramsColDefs.addColumn(ColType.actionCount, label, hint);
}
public void showIntervalColumn(final i18n label, final i18n hint) {
    paramsColDefs.addColumn(ColType.actionInterval, label, hint);
}
public void showOidColumn(final i18n label, final i18n hint) {
     paramsColDefs.addColumn(ColType.oid, label, hint);
}
public void showOidValueColumn(final i18n label, final i18n hint) {
    paramsColDefs.addColumn(ColType.oidValue, label, hint);
}
public void showScriptPathColumn(final i18n label, final i18n hint) {
    paramsColDefs.addColumn(ColType.scriptPath, label, hint);
}
public void showLoadActionChooser(final i18n label, final i18n hint) {
    // Registers the datatype column with the load action enum and remembers its index for
    // getSelectedLoadAction.
    this.loadActionsFieldNumber = showDatatypeColumn(label, hint, LoadAction.FACTORY);
}
public void showSnmpDataTypeChooser(final i18n label, final i18n hint) {
    showDatatypeColumn(label, hint, SnmpDataType.FACTORY);
}
public LoadAction getSelectedLoadAction() {
    // Converts the engine string stored in the chooser field back to a LoadAction; paramsProperty
    // must already exist.
    return LoadAction.FACTORY.fromEngineString(paramsProperty.getCurrentValue(loadActionsFieldNumber));
}
public @NotNull String getValue(i18n colName) {
    return paramsProperty.getCurrentValue(colName);
}
@Override
protected void configureImpl(final @NotNull ActionParamsPanel    propertySheet, final @NotNull Feedback feedback) {
    final ParamsQuery query = new ParamsQuery();
    super.setQuery(query);
}
private int showDatatypeColumn(final i18n label, final i18n hint, final   EnumFactory<?>   factory) {
    // Only one datatype column can exist because the factory map is keyed by type, so
    // showLoadActionChooser and showSnmpDataTypeChooser exclude each other; the assert checks this
    // only when assertions are enabled.
    assert !factories.containsKey(ColType.datatype) :
           "I get confused if you want 2 of the same type";
    factories.put(ColType.datatype, factory);
    return paramsColDefs.addColumn(ColType.datatype, label, hint);
}

public void setTriggerDeviceHintVisible(final boolean visible){
    actionParamsPanel.showTriggerDeviceHint(visible);
}

public void setPathHintVisible(final boolean visible) {
    actionParamsPanel.setPathHintVisible(visible);
}
public void setSupervisor(PopoutSupervisor supervisor) {
    this.supervisor = supervisor;
}

public void addTriggerChoiceListener(ChoiceListener listener) {
    actionParamsPanel.addTriggerDeviceListListener(listener);
}

class ParamsColDefs extends GridColumnDefinitions {
    /**
     * Captures the index before adding: if two columns already span 0 and 1, getTotalColsSpanned
     * gives 2, the new type is stored under 2, the total becomes 3, and 3 - 1 = 2 is returned.
     */
    int addColumn(final ColType colType, final i18n label, final i18n hint) {
        colTypesByFieldNumber.put(getTotalColsSpanned(), colType);
        colTypesByName.put(label, colType);
        hintsByColType.put(colType, hint);
        addColumn(label, 1, 1.0);
        return getTotalColsSpanned() - 1;
    }
}
/**
 * Query with no rows: it is always ready and builds its single property from the registered
 * columns instead of loading data.
 */
private class ParamsQuery extends Query<SimplePropertyGroup> {
    ParamsQuery() {
        setGroup(new SimplePropertyGroup(null));
    }
    @Override
    protected int[] executeQuery() { return NO_ROW_IDS; }
    @Override
    protected boolean isQueryReady() { return true; }
    @Override
    protected void createAndAddProperties(final @NotNull SimplePropertyGroup group, final int ... ignore) {
        // Assigned here so getValue, getSelectedLoadAction and the count listener can reach it;
        // fields are added in column-name order.
        paramsProperty = new ParamsProperty();
        group.addProperty(paramsProperty, -1);
        for (final InternationalMessage name : paramsColDefs.getColNames()) {
            final i18n i18nKey = name.i18nKey();
            final ColType colType = colTypesByName.get(i18nKey.i18nKey());
            final int colNumber = paramsColDefs.getColNumber(i18nKey);
            // Each column type chooses its cell type and initial value: choosers and strings start
            // empty, while delay, interval and count start at "0".
            switch (colType) {
                case    eventActionDeviceID -> paramsProperty.addField(colType, CellDataType._deviceChooser, "");
                case    datatype            -> paramsProperty.addField(colType, CellDataType.enumIntegerType, "");
                case    actionDelay         -> paramsProperty.addField(colType, CellDataType._timeOfDayType, "0");
                case    actionInterval      -> paramsProperty.addField(colType, CellDataType._timeOfDayType, "0");
                case actionCount -> {
                    paramsProperty.addField(colType, CellDataType.integerType, "0");
                    // Re-evaluates whether the interval is enabled whenever the count field at
                    // this column's index changes.
                    paramsProperty.addPropertyValueListener(new PropertyValueListener() {
                        @Override
                        public void handlePropertyValueChange(String currentValue) {
                            enableInterval(currentValue);
                        }
                    }, colNumber);
                }
                case    scriptPath, oid, oidValue -> paramsProperty.addField(colType, CellDataType.stringType, "");
                default -> {}
            }
        }
    }
    @Override
    protected void onGridPopulated() {
        for (final InternationalMessage name : paramsColDefs.getColNames()) {
            final i18n label = name.i18nKey();
            final ColType type = colTypesByName.get(label);
            final i18n hint = hintsByColType.get(type);
            final int colNumber = paramsColDefs.getColNumber(label);
            switch(type) {
            case eventActionDeviceID -> actionParamsPanel.initTriggerDeviceList(paramsProperty, getFeedback(), label, hint, colNumber);
            case datatype -> actionParamsPanel.initDataType(paramsProperty, getFeedback(), label, hint, factories.get(type), colNumber);
            case actionDelay -> actionParamsPanel.initDelay(paramsProperty, getFeedback(), label, hint, colNumber);
            case actionInterval -> {
                actionParamsPanel.initInterval(paramsProperty, getFeedback(), label, hint, colNumber);
                // Looks up the count column so the interval starts enabled or disabled to match
                // the count's current value; with no count column, enableInterval is not called
                // here.
                for (final Map.Entry<Integer,ColType> entry : colTypesByFieldNumber.entrySet()) {
                    if (entry.getValue() == ColType.actionCount) {
                        enableInterval(paramsProperty.getCurrentValue(entry.getKey()));
                    }
                }
            }
            case actionCount -> actionParamsPanel.initCount(paramsProperty, getFeedback(), label, hint, colNumber);
            case scriptPath -> actionParamsPanel.initPath(paramsProperty, getFeedback(), label, hint, colNumber);
            case oid -> actionParamsPanel.initOid(paramsProperty, getFeedback(), label, hint, colNumber);
            case oidValue -> actionParamsPanel.initOidValue(paramsProperty, getFeedback(), label, hint, colNumber);
            default -> {}
            }
        }
        // Runs after every column is initialized so the panel can hide parts no column used; the
        // supervisor is then told the parameters are ready, so it must be set by now.
        actionParamsPanel.hideUnusedPanels();
        supervisor.onParamsPopulated();
    }

}
void enableInterval(String currentValue) {
    // Lenient parse of the count: "0" or "1" disables the interval and "3" enables it, because
    // only counts above 1 enable it.
    final int value = SqlTools.toLenientInt(currentValue);
    actionParamsPanel.setIntervalEnabled(value > 1);
}
/**
 * Holds the params fields; each field whose type has an engine column mirrors the actions property
 * field for that column.
 */
class ParamsProperty extends SimpleProperty {
    @Override
    public EnumFactory<?> getValueChoices(final int fieldNumber, final boolean all) {
        // Maps a field number through its column type to the enum factory; only the datatype field
        // finds one.
        return factories.get(colTypesByFieldNumber.get(fieldNumber));
    }

    /**
     * For each one we add, return false regardless
     *
     * The panel controls these SO only it determines what is enabled and what isn't, including what to show.
     * @param ignore
     * @return always return you can edit in the params view
     */
    @Override
    public boolean isDisabled(int ignore) { return false; }

    @Override
    protected boolean isUserEditableEx(int fieldNumber) {
        return !actionsProperty.isReadOnly();
    }

    @Override
    protected boolean isModified() { return false; } // since all our edits are passed down to where they belong, there is no local storage modification
    @NotNull
    String getCurrentValue(i18n colName) {
        // The column index for the label is used directly as the field number.
        final int colNumber = paramsColDefs.getColNumber(colName);
        return getCurrentValue(colNumber);
    }
    void addField(final ColType colType, final CellDataType cellDataType, String initialValue) {
        // The field number is the count before adding, so fields are numbered 0, 1, 2 in the order
        // addField is called.
        final int paramsFieldNumber = getFieldCount();
        super.addSimpleField(initialValue, cellDataType, true);
        final ActionsTable.Col colName = colType.getEngineColName();
        if (colName != null) { // if the field is a type that syncs up with the main Actions property, link this to the actions property field so both fields remain in sync
            // scriptPath and oid both map to the path column, so either one syncs with the same
            // actions field.
            final Integer engineFieldNumber = actionsProperty.getFieldNumber(colName);
            // Engine-to-params direction: a change in the engine field overwrites this params
            // field.
            actionsProperty.addEngineValueListener(new EngineValueListener() {
                @Override
                public void handleEngineValueChange(final @NotNull String s, final @NotNull String formattedValue) {
                    ParamsProperty.this.updateEngineValue(s, paramsFieldNumber);
                    // This is needed because there are 2 layers of property fields in EDTs.
                    // The lower layer is the engine and UI layers which are tightly bound. That is: engine value changes are reflected in the UI immediately.
                    // The upper layer does NOT mirror the lower (engine) layer because edits must be explicitly committed.
                    // To handle this scenario, we need to fire a "changed" event on the upper edit layer.
                    fireEngineValueChangeEvents(Arrays.asList(paramsFieldNumber));
                }

                @Override
                public void handleEngineStatusChange(@NotNull String newStatus) {}
            }, engineFieldNumber);

            // Params-to-engine direction: edits here become edit values on the actions property
            // instead of being written straight to the engine field.
            addPropertyValueListener(new PropertyValueListener() {
                @Override
                public void handlePropertyValueChange(String currentValue) {
                    actionsProperty.setEditValue(currentValue, engineFieldNumber);
                }
            }, paramsFieldNumber);
        }
    }

}
/**
 * Column kinds with the actions-table column each one syncs to; eventActionDeviceID has none, so
 * addField never links its field.
 */
private enum ColType {
    eventActionDeviceID,
    datatype(ActionsTable.Col.datatype),
    actionDelay(ActionsTable.Col.delay),
    actionCount(ActionsTable.Col.count),
    actionInterval(ActionsTable.Col.interval),
    scriptPath(ActionsTable.Col.path),
    oid(ActionsTable.Col.path), // OID uses same engine field as path
    oidValue(ActionsTable.Col.value);

    private final ActionsTable.Col engineColName;

    ColType() {this.engineColName = null;}
    ColType(ActionsTable.Col colName) {
        this.engineColName = colName;
    }

    ActionsTable.Col getEngineColName() {
        return engineColName;
    }
}
}
