/*
 * Edits one row of the actions table as a property whose fields come from a column model, plus one
 * summary field whose value is computed by an ActionSummarizer instead of being typed. addFields
 * must run first: it numbers the fields and sets initialized, and only after that do edits to the
 * description trigger the duplicate-name check. Each accepted edit refreshes the summary field
 * through fireSummaryUpdate, and the modification checks skip that field, so a recomputed summary
 * alone does not count as a change. A popout supervisor and an updates clerk, attached later, add
 * their own modification state and validation.
 */
package com.renvirel.paconsole2.view.panels.actions.core;

import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.edt.ActionsTable;
import com.renvirel.paconsole2.model.edt.ActionsTable.Col;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.PopoutSupervisor;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.Targets;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.UpdatesClerk;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.text.Collator;
import java.util.List;
import java.util.SortedSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* This class is just a Property<C,D> with only a few additions with regard to the
 * ActionSummarizer, whose field is kept out of modification checks.
 */
public class ActionsProperty extends DDProperty<Col, ActionsTable> {

	private static final FormattingLogger log = Debug.getLog(ActionsProperty.class);

	/**
	 * Values are compared with the default locale's collation rules rather than String.equals, so
	 * strings the collator ranks equal count as unmodified.
	 */
	private final Collator collator = Collator.getInstance();

	private final ActionSummarizer summarizer;
	private final ActionsTable actionsTable;
	private final ActionsController actionsController;
	private final ActionType actionType;
	private final int actionsTableRowID;

	/**
	 * Stays null until setPopoutSupervisor is called; isModified and saveChangesImpl check for
	 * null before using it.
	 */
	private PopoutSupervisor supervisor = null;

	/**
	 * Set by createClerk. setEditValue checks it for null, but validateChanges and isReadOnly call
	 * it directly, so createClerk must run before either of them.
	 */
	private UpdatesClerk<?> clerk;
	/**
	 * -1 means no summary field was added. That makes fireSummaryUpdate do nothing and keeps the
	 * "skip the summary field" checks from matching any real field.
	 */
	private int summarizerFieldNumber = -1;
	/**
	 * False until addFields completes, so edits made before then skip the duplicate-name database
	 * query.
	 */
	private boolean initialized;

	public ActionsProperty(@NotNull ActionsController actionsController,
	                       @NotNull PropertyGroup<Col, ActionsTable> group,
	                       @NotNull ActionType actionType,
	                       int actionsTableRowID) {
		super(group, actionsTableRowID);
		this.actionsController = actionsController;
		this.actionType = actionType;
		this.actionsTableRowID = actionsTableRowID;
		this.actionsTable = group.getTable();
		this.summarizer = new ActionSummarizer(actionsController,
				this,
				actionType,
				actionsTableRowID
		);
	}

	public void setPopout (ActionPopout popout) {
		summarizer.setPopout(popout);
	}

	public void setPopoutSupervisor(PopoutSupervisor supervisor) {
		this.supervisor = supervisor;
		summarizer.setPopoutSupervisor(supervisor);
	}

	/**
	 * An empty cell gives 0, and so does a non-numeric one, which is also logged. For example ""
	 * gives 0, "abc" logs and gives 0, and "30" gives 30.
	 */
	public int getInt(Col colName) {
		String cell = getCurrentValue(colName);
		if (cell.isEmpty()) {
			return 0;
		}
		try {
			return Integer.valueOf(cell);
		} catch (NumberFormatException ignored) {
			log.error(null, "ActionsProperty encountered an invalid integer (%s) under '%s'", cell, colName);
			return 0;
		}
	}

	/**
	 * Writes aimed at the summary field are dropped because that value is computed. After
	 * initialization, a description edit runs the duplicate check. If a duplicate exists and the
	 * clerk's popout is showing, a warning is shown and the summary is not refreshed; otherwise
	 * the summary is recomputed.
	 */
	@Override
	public void setEditValue(@NotNull String value, int fieldNumber) {
		if (fieldNumber != summarizerFieldNumber) {
			super.setEditValue(value, fieldNumber);
			if (initialized && (fieldNumber == getFieldNumber(Col.description))) {
				PropertyValidationError error = isNewActionNameDuplicated();
				if (clerk != null && error != null && clerk.isPopoutShowing()) {
					actionsController.getFeedback().showWarning(error.getReason());
				} else {
					fireSummaryUpdate();
				}
			} else {
				fireSummaryUpdate();
			}
		}
	}

	// Recomputes the summary field from the summarizer's current state.
	public void fireSummaryUpdate() {
		if (summarizerFieldNumber >= 0) {
			// This calls super directly because this class's override drops any write to the
			// summary field.
			super.setEditValue(summarizer.getCurrentEngineValue(), summarizerFieldNumber);
		}
	}

	/**
	 * The clerk built for this row is shared with the summarizer and registered as a response
	 * handler. validateChanges and the popout-showing check in setEditValue both depend on it.
	 */
	public UpdatesClerk<?> createClerk(@NotNull Targets targets, ActionParamsController actionParamsController) {
		this.clerk = targets.createClerk(actionsTableRowID, actionParamsController);
		summarizer.setUpdatesClerk(clerk);
		addResponseHandler(clerk);
		return clerk;
	}

	/**
	 * Adds one field per column name in the model's order, so field numbers follow the column
	 * order. If the action type needs a target device and the device ID is not positive, the
	 * method logs and returns without adding fields, which leaves initialized false.
	 */
	public void addFields(ColModel colModel, int selectedDeviceID) {
		if (actionType.needsTargetDevice() && selectedDeviceID <= 0) {
			log.error(null, "Now look here, just what do you expect me to do with device %d?",
					selectedDeviceID);
			return;
		}

		for (InternationalMessage name : colModel.getColNames()) {
			switch (name.i18nKey()) {
				case EMPTY_STRING:
					addField(ActionsTable.Col.rowstatus, CellDataType._rowStatusBoolean, RowStatus.active.getEngineValue());
					break;
				case ACTION_NAME:
					addField(Col.description);
					break;
				case ACTION:
					addSummarizerField();
					break;
				case KEY:
					addField(Col.key, actionType.getEngineValue());
					break;
				case TARGET_DEVICE:
					// A negative device ID leaves the default empty; otherwise the ID is used as
					// text. For example, 7 becomes "7" and 0 becomes "0".
					String def = "";
					if (selectedDeviceID >= 0) {
						def = String.valueOf(selectedDeviceID);
					}
					addField(ActionsConstants.ACTION_TARGET_DEVICE_ID, CellDataType._deviceChooser, def);
					break;
				case DELAY:
					addField(Col.delay);
					break;
				case INTERVAL:
					addField(Col.interval, "0");
					break;
				case COUNT:
					addField(Col.count, "1");
					break;
				case PATH:
					addField(Col.path);
					break;
				case VALUE:
					addField(Col.value);
					break;
				case DATATYPE:
					addField(Col.datatype);
					break;
				case ROW:
					addSimpleField(String.valueOf(actionsTableRowID));
					break;
				default: {
					log.error(null, "Unimplemented ActionsProperty field: %s", name);
				}
			}
		}
		initialized = true;
	}

	/**
	 * The target-device field is editable only for action types that need a device, and only while
	 * its initial value is "" or "0". Once a device is stored the field is locked. Every other
	 * field is editable.
	 */
	@Override
	protected boolean isUserEditableEx(int fieldNumber) {
		if (getFieldNumber(ActionsConstants.ACTION_TARGET_DEVICE_ID) == fieldNumber) {
			if (!actionType.needsTargetDevice()) {
				return false;
			} else {
				String iv = getInitialValue(fieldNumber);
				return iv.isEmpty() || "0".equals(iv);
			}
		} else {
			return true;
		}
	}

	/**
	 * The checks run in order and the first failure is returned: empty name, duplicate name, an
	 * interval on a one-time action, an interval under 15, and then the clerk's own objection. For
	 * example, count 1 with interval 20 fails as one-time, count 3 with interval 10 fails the 15
	 * minimum, and count 3 with interval 0 passes to the clerk.
	 */
	@Nullable
	@Override
	public PropertyValidationError validateChanges() {
		int fieldNumber = getFieldNumber(Col.description);
		String description = getCurrentValue(fieldNumber);
		if (description.isEmpty()) {
			return new PropertyValidationError(i18n.ACTIONS_MUST_HAVE_NAMES, fieldNumber);
		}
		PropertyValidationError error = isNewActionNameDuplicated();
		if (error != null) {
			return error;
		}

		fieldNumber = getFieldNumber(Col.interval);
		int interval = getInt(Col.interval);
		if (getInt(Col.count) == 1 && interval != 0) {
			return new PropertyValidationError(new Message(i18n.INTERVAL_ON_1_TIME_ACTION, description), fieldNumber);
		} else if (interval > 0 && interval < 15) {
			return new PropertyValidationError(new Message(i18n.INTERVAL_MUST_BE_15, description), fieldNumber);
		}

		// Now the clerk gets an opportunity to take the objection
		InternationalMessage message = clerk.validateChanges();
		if (message != null) {
			// The clerk's objection is attached to field 0 because it is not tied to one of this
			// property's columns.
			return new PropertyValidationError(message, 0);
		}

		return null;
	}

	@Override
	protected void saveChangesImpl() {
		// The base save runs only when a non-summary field changed. Otherwise only the
		// supervisor's pending update, if any, is applied.
		if (actionDataModified()) {
			super.saveChangesImpl();

		} else {
			// The action's own fields are unchanged, but the supervisor may still
			// hold changes that need to be propagated.
			if (supervisor != null && supervisor.isModified()) {
				supervisor.handleUpdate();
			}
		}
	}

	public InternationalMessage arePopoutPrerequisitesMet() {
		return summarizer.arePopoutPrerequisitesMet();
	}

	@Override
	protected boolean isModified() {
		// Row fields are checked first; the supervisor is consulted only when no row field
		// changed.
		boolean changed = actionDataModified();
		if (!changed && supervisor != null) {
			changed = supervisor.isModified();
		}
		return changed;
	}

	private boolean actionDataModified() {
		for (int i = 0; i < getFieldCount(); ++i) {
			// The summary field is skipped because it is recomputed on every edit and would
			// otherwise always look changed.
			if (i != summarizerFieldNumber) {
				String currentValue = getCurrentValue(i);
				String initialValue = getInitialValue(i);
				if (!collator.equals(currentValue, initialValue)) {
					return true;
				}
			}
		}
		return false;
	}

	// Checks only the given columns, skipping the summarizer field.
	@Override
	protected <C extends Enum<C>> boolean isModified(List<C> colNames) {
		for (C colName : colNames) {
			// fieldNumbersByColName is inherited. Columns that were never added to this property
			// give null and are skipped.
			Integer fieldNumber = fieldNumbersByColName.get(colName);
			if (fieldNumber != null && fieldNumber != summarizerFieldNumber) {
				String currentValue = getCurrentValue(fieldNumber.intValue());
				String initialValue = getInitialValue(fieldNumber);
				if (!collator.equals(currentValue, initialValue)) {
					return true;
				}
			}
		}
		return false;
	}

	// Returns an error if another action already uses this action's name.
	@Nullable
	PropertyValidationError isNewActionNameDuplicated() {
		int fieldNumber = getFieldNumber(Col.description);
		String cell = getCurrentValue(fieldNumber);
		SortedSet<Integer> results = actionsTable.sql()
				.select(Col.id).where(Col.description).isEqualTo(cell)
				.executeQuery().getIntegerResultsSet();
		if (results.size() == 1 && results.contains(actionsTableRowID)) {
			return null;
		} else if (results.size() >= 1) {
			ActionType type = actionsTable.getActionType(results.first());
			return new PropertyValidationError(
					new Message(i18n.ACTION_NAMED_YADA_EXISTS, cell, type),
					fieldNumber);
		}
		return null;
	}

	private void addSummarizerField() {
		// The current field count is read before adding, so it equals the number the new field
		// receives.
		summarizerFieldNumber = getFieldCount();
		addField(ActionsTable.Col.id, summarizer);
		// The summary field is keyed to Col.id, so it is forced editable here.
		forceEditable(summarizerFieldNumber);
	}

	public boolean isReadOnly() {
		// Read-only only when isTentative(0) is false and the clerk has both desired outputs and
		// desired triggers.
		return !isTentative(0) && !clerk.areDesiredOutputsEmpty() && !clerk.areDesiredTriggersEmpty();
	}
}
