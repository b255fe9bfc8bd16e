/*
 * Holds a property's fields as parallel lists of current and initial values indexed by field
 * number, along with per-field data types, edit flags and listener lists. setEditValue changes
 * only the current value and notifies property value listeners. updateEngineValue overwrites both
 * lists, so the field reads as unmodified. A property counts as modified if any field is tentative
 * or its two values differ under the collator. Saving is left to subclasses through
 * saveChangesImpl and is skipped once the property is marked for deletion. getResponseHandlers
 * supplies the handlers for commits, falling back to getDefaultHandler and wrapping commit
 * listeners as handlers.
 */
package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.CommitListener;
import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.panels.palhome.overview.ScaleProperty;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.text.Collator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains values from the engine, along with cached edits/initial values. Keeps
 * track of who wants to be notified about changes to the fields in the set the 
 * property contains.
 * 
 */
public abstract class Property {
	
	@NotNull
	public abstract String getDebugIdentifier(int fieldNumber);
	
	/**
	 * Listener lists are keyed by field number and are created on the first add for that field.
	 */
	private final Map<Integer, List<PropertyValueListener>> pvListeners = GenericTypeFactory.newHM(1);
	private final Map<Integer, List<EngineValueListener>> engineValueListeners = GenericTypeFactory.newHM(1);
	private final List<AuxResponseHandler> responseHandlers = GenericTypeFactory.newLL();
	private final List<CommitListener> commitListeners = GenericTypeFactory.newLL();
	private final Map<Integer, CellDataType> cellDataTypes = GenericTypeFactory.newHM(1);
	/**
	 * A field with no entry here reads as not editable.
	 */
	private final Map<Integer,Boolean> userEditable = GenericTypeFactory.newHM(1);
	/** Keep in sync with initialValues. Update both together. */
	private final List<String> currentValues = GenericTypeFactory.newAL(1);
	/** Keep in sync with currentValues. Update both together. */
	private final List<String> initialValues = GenericTypeFactory.newAL(1);
	private final Collator collator = Collator.getInstance();
	/**
	 * When true, saveChanges does nothing.
	 */
	private boolean willBeDeleted;
	/** False means the value is known. */
	private boolean unknown = false;
	
	public Property() {}

	public void addSimpleField(@NotNull String initialValue) {
		addSimpleField(initialValue, CellDataType.stringType);
	}

	public void addSimpleField(@NotNull String initialValue, CellDataType cellDataType) {
		addSimpleField(initialValue, cellDataType, false);
	}

	public final boolean isUserEditable(int fieldNumber) {
		// All three must hold: an entry exists, it is true, and the subclass hook agrees. A field
		// added with the two-argument addSimpleField stays uneditable until forceEditable is
		// called.
		return userEditable.containsKey(fieldNumber) && userEditable.get(fieldNumber) && isUserEditableEx(fieldNumber);
	}

	public void forceEditable(int fieldNumber) {
		// This sets only the stored flag, so isUserEditableEx can still veto editing.
		userEditable.put(fieldNumber, true);
	}
	
	public void forceUnEditable(int fieldNumber) {
		userEditable.put(fieldNumber, false);
	}

	/* 
	 * The value "6553.4" is shown as an unknown value.
	 */
	@NotNull
	public String getCurrentValue(int fieldNumber) {
		String res = currentValues.get(fieldNumber);
        // The raw string must match exactly, so "6553.40" is returned unchanged. The substitution
        // affects only what is returned, not the stored value.
        if (res.equals("6553.4")) {
            if (this instanceof ScaleProperty) { //special case unknown version of the scale readout
                return "?"; 
            } else {
            	return "Unknown";                 
            }
        } 
        return res;
    }

	/** User has canceled edit and wants to leave engine's version of value. */
	public void abandonEdit(int fieldNumber) {
		assert currentValues.size() == initialValues.size();
		// No listeners are notified when an edit is abandoned.
		currentValues.set(fieldNumber, initialValues.get(fieldNumber));
	}

	public String getFormattedValue(int fieldNumber) { return getCurrentValue(fieldNumber); }

	public void setEditValue(@NotNull String value, int fieldNumber) {
		// Only the current value changes, so isModified now sees a difference from the initial
		// value.
		currentValues.set(fieldNumber, value);
		firePropertyValueListenerEvents(fieldNumber);
	}

	public abstract <C extends Enum<C>> void updateEngineValues(Row<C> row);

	public void addEngineValueListener(EngineValueListener listener, int fieldNumber) {
		List<EngineValueListener> list = engineValueListeners.get(fieldNumber);
		if (list == null)
			engineValueListeners.put(fieldNumber, list = GenericTypeFactory.newAL(1));
		// Adding a listener that is already registered is ignored. A new listener immediately
		// receives the field's present values instead of waiting for the next engine change.
		if (!list.contains(listener)) {
			list.add(listener);
			listener.handleEngineValueChange(getCurrentValue(fieldNumber), getFormattedValue(fieldNumber));
		}
	}

	public void removeEngineValueListener(EngineValueListener listener, int fieldNumber) {
		List<EngineValueListener> list = engineValueListeners.get(fieldNumber);
		if (list != null) {
			list.remove(listener);
			// Empty lists are removed so the map holds no entries without listeners.
			if (list.isEmpty())
				engineValueListeners.remove(fieldNumber);
		}
	}
	
	public void addPropertyValueListener(PropertyValueListener listener, int fieldNumber) {
		List<PropertyValueListener> list = pvListeners.get(fieldNumber);
		if (list == null)
			pvListeners.put(fieldNumber, list = GenericTypeFactory.newAL(1));
		if (!list.contains(listener))
			list.add(listener);
	}

	public boolean isEmpty() {
		return currentValues.isEmpty();
	}

	public int getFieldCount() {
		return currentValues.size();
	}
	
	/** If no response handlers are added, the default handler is used when 
	 * changes are committed. */
	public void addResponseHandler(@NotNull AuxResponseHandler handler) {
		// Adding a handler that is already registered does nothing.
		if (!responseHandlers.contains(handler))
			responseHandlers.add(handler);
	}

	public void removeResponseHandler(@NotNull AuxResponseHandler handler) {
		responseHandlers.remove(handler);
	}

	/**
	 * Commit listeners are told when a tentative row ID is replaced.
	 * @param listener
	 */
	public void addCommitListener(@NotNull CommitListener listener) {
		if (!commitListeners.contains(listener))
			commitListeners.add(listener);
	}

	@NotNull
	public CellDataType getDataType(int fieldNumber) {
		CellDataType type = cellDataTypes.get(fieldNumber);
		if (type == null)
			return CellDataType.unknownType;
		return type;
	}

	public void setDataType(int fieldNumber, CellDataType dataType) {
		cellDataTypes.put(fieldNumber, dataType);
	}

	public final void saveChanges() {
		// Once a property is marked for deletion, edits are not saved.
		if (!willBeDeleted)
			saveChangesImpl();
	}
	
	/** Returns null if there are no errors */
	@Nullable
	public PropertyValidationError validateChanges() { return null; }

	@Nullable
	public abstract EnumFactory<?> getValueChoices(int fieldNumber, boolean forDisplay);

	public boolean isWillBeDeleted() {
		return willBeDeleted;
	}

	public void setWillBeDeleted(boolean willBeDeleted) {
		this.willBeDeleted = willBeDeleted;
	}

	public boolean isDisabled(int fieldNumber) {
		return false;
	}
	
	@NotNull
	public abstract RowStatus getRowStatus(int fieldNumber);

	protected boolean isUserEditableEx(int fieldNumber) { return true; }

	protected abstract void saveChangesImpl();
	
	protected abstract AuxResponseHandler getDefaultHandler();

	protected void addSimpleField(@NotNull String initialValue, CellDataType cellDataType, boolean editable) {
		// A new field's number is the current count, so fields are numbered 0, 1, 2 in the order
		// they are added; the third call gets field 2.
		int fieldNumber = getFieldCount(); 
		cellDataTypes.put(fieldNumber, cellDataType);
		userEditable.put(fieldNumber, editable);
		createCurrentValue(initialValue);
	}

	/** Appends a field whose current and initial values are the given value. */
	protected void createCurrentValue(String initialValue) {
		// Both lists grow together, keeping each field's current and initial values at the same
		// index.
		assert currentValues.size() == initialValues.size();
		currentValues.add(initialValue);
		initialValues.add(initialValue);
	}
	
	/**
	 * Setting both values marks the field as unmodified. No events are fired here;
	 * fireEngineValueChangeEvents does that separately.
	 */
	protected final void updateEngineValue(@NotNull String value, int fieldNumber) {
		assert currentValues.size() == initialValues.size();
		currentValues.set(fieldNumber, value);
		initialValues.set(fieldNumber, value);
	}
	
	/**
	 *  Keep in sync with currentValues.
	 */
	@NotNull
	protected String getInitialValue(int fieldNumber) { return initialValues.get(fieldNumber); }
	
	/** 
	 * Notifies the engine value listeners and then the property value 
	 * listeners of the given fields.
	 */
	protected void fireEngineValueChangeEvents(List<Integer> fieldNumbers) {
		// All engine value listeners for every given field are notified first, then the property
		// value listeners for each field.
		for(int fieldNumber : fieldNumbers) {
			List<EngineValueListener> listeners = engineValueListeners.get(fieldNumber);
			if (listeners == null)
				continue;
			// The formatted value is computed once per field, while getCurrentValue is called
			// again for each listener.
			String value = getFormattedValue(fieldNumber);
			for(EngineValueListener listener : listeners)
				listener.handleEngineValueChange(getCurrentValue(fieldNumber), value);
		}
		for(int fieldNumber : fieldNumbers)
			firePropertyValueListenerEvents(fieldNumber);
	}

	protected boolean isModified() {
		for ( int fieldNumber = 0 ; fieldNumber < currentValues.size() ; fieldNumber++ ) {
			// A tentative field counts as modified regardless of its value, which ends the scan
			// early.
			if ( isTentative(fieldNumber) ) {
	    		return true ;
	    	}
			String currentValue = currentValues.get(fieldNumber);
			String initialValue = getInitialValue(fieldNumber);
			if ( ! collator.equals(currentValue, initialValue) ) {
				return true ;
			}
		}
		return false;
	}

	protected abstract boolean isTentative(int fieldNumber);
	
	protected <C extends Enum<C>> boolean isModified(List<C> colNames) {
		// The column list is ignored, and every field is checked.
		return isModified();
	}

	void resetInitialValue(String value, int fieldNumber) {
		// Like updateEngineValue, but reachable from ChangeWriter after a change has been
		// detected.
		currentValues.set(fieldNumber, value);
		initialValues.set(fieldNumber, value);
	}
	
	AuxResponseHandler[] getResponseHandlers() {
		int responseHandlerCount = Math.min(1, responseHandlers.size());
		List<AuxResponseHandler> handlers = GenericTypeFactory.newAL(responseHandlerCount + commitListeners.size());
		// With no registered handlers, only the default handler is used. Commit listeners are
		// appended after the handlers. For example, two handlers and one listener give three
		// entries, and no handlers with one listener give two: the default handler and one
		// adapter.
		if (responseHandlers.isEmpty())
			handlers.add(getDefaultHandler());
		else
			handlers.addAll(responseHandlers);
		for(CommitListener listener : commitListeners) {
			// Each adapter forwards only row-ID changes to its listener; it does not override the
			// adapter's other callbacks.
			handlers.add(new DoNothingAdapter() {
				@Override
				public void acceptRowIdChange(int tentativeID, int newRowID) {
					listener.acceptRowIdChange(tentativeID, newRowID);
				}
			});
		}
		return handlers.toArray(new AuxResponseHandler[handlers.size()]);
	}

	private void firePropertyValueListenerEvents(int fieldNumber) {
		List<PropertyValueListener> listeners = pvListeners.get(fieldNumber);
		if (listeners == null)
			return;
		// Listeners get the raw stored value, so "6553.4" reaches them without the substitution
		// that getCurrentValue applies.
		String currentValue = currentValues.get(fieldNumber);
		for(PropertyValueListener listener : listeners)
			listener.handlePropertyValueChange(currentValue);
	}

	/** Trims the current value; if trimming changed it, the trimmed value is 
	 * stored and the property value listeners are notified. */
	public String getTrimmedValue(int fieldNumber) {
		// For a stored value of " abc ", the trimmed "abc" differs from it, so it is stored and
		// listeners fire. An already trimmed value causes no write.
		String value = getCurrentValue(fieldNumber).trim();
		if (!value.equals(getCurrentValue(fieldNumber))) {
			setEditValue(value, fieldNumber);
		}
		return value;
	}

	public boolean isUnknown() {
		// This flag is separate from the "6553.4" handling; getCurrentValue does not read it.
		return unknown;
	}

	public void setUnknown(boolean unknown) {
		this.unknown = unknown;
	}

}
