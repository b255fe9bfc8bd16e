/*
 * Binds the AaaPrefs grid to the aaasettings table of the model. configureImpl takes the sheet's
 * first grid panel, defines two columns, registers a hint for each with the feedback and adds an
 * AaaPrefsQuery. Given row IDs, the query builds one NDDProperty per row with one field per
 * defined column. The pgp and colModel fields set in configureImpl are shared with the inner
 * query, so configureImpl must run before the query is built or used.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.aaa;

import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.AaaSettingsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import org.jetbrains.annotations.NotNull;

public class AaaPrefsController extends PropertySheetController {

	private static final FormattingLogger log = Debug.getLog(AaaPrefsController.class);
	/**
	 * Looked up from appController's model once, when the controller is constructed.
	 */
	private final AaaSettingsTable aaaSettingsTable =
		(AaaSettingsTable) appController
			.getModel()
			.get(TableName.aaasettings);
	
    private PropertyGridPanel pgp;
	private ColModel colModel;

	public AaaPrefsController() {
		super(false);
	}

	@Override protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
	    this.pgp = propertySheet.getPGP(0);
		colModel = pgp.defineColumns(
			i18n.AUTHORIZATION_SCHEME_LABEL,
			i18n.ACCOUNTING_SCHEME_LABEL
			);

		RowModel rowModel = pgp.getRowModel();
		feedback.registerColumn(rowModel, i18n.ACCOUNTING_SCHEME_LABEL, i18n.ACCOUNTING_SCHEME_HINT);
		feedback.registerColumn(rowModel, i18n.AUTHORIZATION_SCHEME_LABEL, i18n.AUTHORIZATION_SCHEME_HINT);

		// The query's constructor reads the pgp field, so it is built only after pgp is assigned
		// above.
		addQuery(new AaaPrefsQuery(this), pgp);
	}

	/* 
	 * view has received row IDs that comprise the group, and now we're being
	 * asked to convert them to actual Properties
	 */

	private class AaaPrefsQuery extends PropertiesQuery<AaaSettingsTable.Col,AaaSettingsTable> {

		AaaPrefsQuery(PropertySheetController psc) {
			super(pgp, aaaSettingsTable, psc);
		}

		@Override protected void createAndAddProperties(
				PropertyGroup<AaaSettingsTable.Col, AaaSettingsTable> group,
				int... sortedRowIds) {
			// Example: row IDs 3 and 7 give two properties, each with an authorizationscheme and
			// an accountingscheme field, added in the order getColNames returns the labels. An
			// empty array adds nothing.
			for (int rowID : sortedRowIds) {
				NDDProperty<AaaSettingsTable.Col,AaaSettingsTable> property = NDDProperty.get(group, rowID);
				group.addProperty(property, rowID);

				for (InternationalMessage key : colModel.getColNames()) {
					switch (key.i18nKey()) {
					case ACCOUNTING_SCHEME_LABEL:
						property.addField(AaaSettingsTable.Col.accountingscheme);
						break;
					case AUTHORIZATION_SCHEME_LABEL:
						property.addField(AaaSettingsTable.Col.authorizationscheme);
						break;
					// A column label other than the two defined in configureImpl gets no field,
					// only a warning.
					default:
						log.warn(null, "Unsupported AaaPrefsController case %s", key);
						break;
					}
				}
				// Clears the feedback text once per row, after that row's fields are added.
				getFeedback().showFeedback(i18n.EMPTY_STRING);
			}
		}
	}
}
