package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DescriptionField;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

/**
 * Column descriptions of an engine table, indexed by column name.
 **********************************************************************************************************************/
public class Description<C extends Enum<C>> {
	private static final FormattingLogger log = Debug.getLog(Description.class);

	/*****************************************************************************************************************
	 * Static Nested
	 *****************************************************************************************************************/
	// A member of this class represents a column in the description (as in table description) table
	// and containing all the information that the Description column has for the represented column in the table
	public class ColDescription {

		private CellDataType rawDataType;

		C colName;
		private Integer columnPrecision;
		private Integer columnWidth;
		boolean userEditable;
		boolean depricated;

		/**
		 * Applies one field's text to this column. width and precision go through Integer.valueOf,
		 * so non-numeric text throws NumberFormatException. The constructor does not catch that,
		 * so it ends construction. Only a bad column name becomes BadColumnNameException.
		 */
		void addDescription(DescriptionField descriptionField, @NonNls String asText) throws BadColumnNameException {
			switch (descriptionField) {
				case column:
					try {
						colName = table.getColumnName(asText); // this will throw an IllegalArgumentException if the text isn't a valid value of C
					} catch (IllegalArgumentException e) {
						throw new BadColumnNameException(asText, e);
					}
					break;
				case type:
					rawDataType = CellDataType.fromDescription(asText);
					break;
				case width:
					columnWidth = Integer.valueOf(asText);
					break;
				case precision:
					columnPrecision = Integer.valueOf(asText);
					break;
				case editable:
					userEditable = SqlTools.sqlBool(asText);
					break;
				case depricated:
					depricated = SqlTools.sqlBool(asText);
					break;
				default:
					break;
			}
		}

		/**
		 * Returns the field as text. An unset width or precision gives "null". column always has a
		 * value here, because only descriptions with a column name are stored.
		 */
		public String get(DescriptionField descriptionField) {
			switch (descriptionField) {
				case column:
					return colName.toString();
				case depricated:
					return String.valueOf(depricated);
				case editable:
					return String.valueOf(userEditable);
				case precision:
					return String.valueOf(columnPrecision);
				case type:
					return rawDataType.toString();
				case width:
					return String.valueOf(columnWidth);
				default:
					return null;
			}
		}

		public CellDataType getDataType() {
			return rawDataType;
		}

	}

	static class BadColumnNameException extends Exception {
		BadColumnNameException(String colName, IllegalArgumentException cause ) {
			super(colName, cause);
		}
	}

	/*****************************************************************************************************************
	 * Instance
	 *****************************************************************************************************************/
	private final Map<C, ColDescription> descriptionsByColname = GenericTypeFactory.newHM(1);
	private final EngineDataTable<C,?> table;
	private final List<C> colNames = GenericTypeFactory.newLL();

	/**************************************************************************
	 * Initializes a Description from the data provided by the list of requests
	 * @param table
	 * @param descriptionFieldNames
	 * @param descriptionFieldValues
	 *************************************************************************/
	public Description(EngineDataTable<C,?> table, List<DescriptionField> descriptionFieldNames, List<String> descriptionFieldValues) {
		this.table = table;
		// With no field names the loop step below would be zero, and a non-empty value list would
		// loop forever.
		assert !descriptionFieldNames.isEmpty();

		// Values arrive flattened, one block of descriptionFieldNames.size() values per column.
		// With 3 names and 9 values, descriptions start at 0, 3 and 6. A count that is not a
		// multiple of the name count makes get(i+j) throw IndexOutOfBoundsException.
		for (int i=0; i< descriptionFieldValues.size(); i+=descriptionFieldNames.size()) {
			try {
				ColDescription desc = new ColDescription();
				for (int j=0; j<descriptionFieldNames.size(); j++) {
					DescriptionField field = descriptionFieldNames.get(j);
					String value = descriptionFieldValues.get(i+j);
					if (field == DescriptionField.column) {
						if (table.isIgnoredColName(value)) continue; // columns the table ignores get no name
					}
					desc.addDescription(field, value);
				}
				if (desc.colName == null) continue; // no usable column name, skip this description
				// colNames keeps the engine's order. A repeated column name appears twice in this
				// list, while the map keeps only the later description.
				colNames.add(desc.colName);
				descriptionsByColname.put(desc.colName, desc);
			} catch (BadColumnNameException e) {
				// A bad column name drops only this description; the loop goes on with the next
				// block.
				log.warn(e, "Unsupported description column: %s.%s", table.getTableName(), e.getMessage()); //$NON-NLS-1$
			}
		}

	}

	/*****************************************************************************************************************
	 * Interface
	 *****************************************************************************************************************/
	public boolean isUserEditable(C colName) {
		ColDescription colDescription = descriptionsByColname.get(colName);
		// A column with no description, including an ignored one, is treated as not editable.
		if (colDescription == null) {
			log.warn(null, "No description for column named %s.%s", table.getTableName(), colName); //$NON-NLS-1$
			return false;
		}
		return colDescription.userEditable;
	}
	/**
	 * @return, the columns described in this Description
	 */
	public List<C> getColNames() {
		// A read-only view over the live list, so later additions would show through it.
		return Collections.unmodifiableList(colNames)  ;
	}
	/**
	 * Returns null for a column with no description.
	 */
	public ColDescription get(C colName) { return descriptionsByColname.get(colName); }

	/**
	 * @return the descriptionsByColname
	 */
	public Map<C, ColDescription> getDescriptionsByColname() {
		// The map itself is returned, not a copy, so changes through it affect this Description.
		return descriptionsByColname;
	}

}
