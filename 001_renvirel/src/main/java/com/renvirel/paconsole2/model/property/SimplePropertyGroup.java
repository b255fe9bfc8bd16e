package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.properties.core.GroupValidationError;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model of a simple grouping of properties under the same heading
 * in the property panel.
 */
public class SimplePropertyGroup
	implements Iterable<Property>
{
	
	protected final TableCellPropertyModel propertyModel;
	/**
	 * Name of the heading to display above the group's grid,
	 * or an empty constant if there is no heading in the sheet.
	 */
	private final i18n groupName;
	
	/**
	 * Whether this group has been marked as a command trigger.
	 */
	private boolean commandTrigger;
	
	public SimplePropertyGroup(i18n groupName) {
		// A null name is replaced by EMPTY_STRING, so getGroupName() never returns null and
		// toString() can test for it by identity.
		this.groupName = groupName == null ? i18n.EMPTY_STRING : groupName;
		propertyModel = new TableCellPropertyModel();
	}
	
	@NotNull
	public i18n getGroupName() {
		return groupName;
	}

	public void addProperty(Property property, int rowID) {
		propertyModel.addProperty(property, rowID);
	}
	
	public Property getByRowNumber(int rowNumber) {
		return propertyModel.getByRowNumber(rowNumber);
	}
	
	@SuppressWarnings("SimplifiableIfStatement")
	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Names are compared by reference, so two groups are equal only if they have the same
        // class and the same i18n instance.
        return groupName == ((SimplePropertyGroup) o).groupName;
    }

    @Override
    public int hashCode() {
		return (null == groupName || groupName.getUserString().isEmpty())
			? super.hashCode()
			: groupName.toString().hashCode();
    }
	
	@Override
	public String toString() {
		return String.format("group name=%s, properties=%s",
            groupName == i18n.EMPTY_STRING ? "<none>" : groupName,
			propertyModel);
	}

	public int getRowCount() {
		return propertyModel.getRowCount();
	}
	
	public boolean isEmpty() {
		return propertyModel.isEmpty();
	}
	
	/**
	 * Call {@link Property#saveChanges} on each Property in this group.
	 */
	@SuppressWarnings("ObjectAllocationInLoop")
	public void saveChanges() {
		// Properties are saved one at a time in row-number order.
		final List<Property> copy = GenericTypeFactory.newLL(propertyModel.values());
		for (Property property: copy) {
			property.saveChanges();
		}
	}
	
	/**
	 * Returns true if any Property in the group is modified or is about to be deleted.
	 * @return true if any @{link Property#isModified()} == true or @{link Property#isWillBeDeleted()}
	 */
	@SuppressWarnings("ObjectAllocationInLoop")
	public boolean isModified() {
		final List<Property> copy = GenericTypeFactory.newLL(propertyModel.values());
		for (Property property: copy) {
			// A property marked for deletion counts as a change even if its values are unchanged.
			if (property.isModified() || property.isWillBeDeleted())
				return true;
		}
		return false;
	}
	
	public boolean isCommandTrigger() {
		return commandTrigger;
	}
	
	/**
	 * Once this flag is set, no method clears it.
	 */
	public void setCommandTrigger() {
		commandTrigger = true;
	}
	
	/**
	 * Returns the response of the first failed property in the group
	 * or null if all properties in the group not marked for deletion are valid for submitting
	 * @return A GroupValidationError object or null.
	 */
	@SuppressWarnings("ObjectAllocationInLoop")
	@Nullable
	public GroupValidationError validateChanges() {
		final List<Property> copy = GenericTypeFactory.newLL(propertyModel.values());
		for (Property property: copy) {
			// Properties marked for deletion are not validated, but unmodified ones are. The first
			// error found is returned.
			if (property.isWillBeDeleted()) continue;
			
			final PropertyValidationError
			result = property.validateChanges();
			if (result != null) {
				return new GroupValidationError(result);
			}
		}
		return null;
	}

	public void clear() {
		if (!isEmpty()) {
			propertyModel.clear();
		}
	}

	@Override
	public Iterator<Property> iterator() {
		// The iterator comes from an unmodifiable view, so remove() throws
		// UnsupportedOperationException.
		return propertyModel.values().iterator();
	}

	public List<Property> getProperties() {
		// The returned list is read-only and reflects later additions to the model and calls to
		// clear().
		return propertyModel.values();
	}
	
	public void markPropertiesForDeletion(Set<Integer> rowNumbers) {
		propertyModel.markPropertiesForDeletion(rowNumbers);
	}

}	// class SimplePropertyGroup
