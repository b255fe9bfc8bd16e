/*
 * Edits a facility-to-access string inside a popout grid cell. The popout passes the engine string
 * to acceptEngineValueFromGridCell, which merges it into accessCodes and reloads the query. The
 * query then builds one AccessProperty per Facility: the default facility first, the rest in
 * collator order of their display names. Each property shows its facility's own access, or the
 * inherited default, or none. An edit decodes just that facility, re-encodes the whole map and
 * pushes the result back to the popout. Configuration stays inert until a popout and an engine
 * value are both present.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.users.facilities;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.Facility;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.LocalUsersTable;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.SimpleProperty;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FacilitiesEditorController extends PropertySheetController {

    private static final FormattingLogger log = Debug.getLog(FacilitiesEditorController.class);
    private static final Pattern COMMA = Pattern.compile(",");
    private static final Pattern EQUALS = Pattern.compile("=");

    /**
     * Holds explicit access per facility. A non-default facility with no key inherits the access
     * of Facility._default.
     */
    private final Map<Facility, Access> accessCodes = GenericTypeFactory.newEM(Facility.class);
    private final Collator collator = Collator.getInstance();

    /**
     * Fetched once, when the controller is built; the query is bound to this table, but its rows
     * are never turned into properties.
     */
    private final LocalUsersTable localUsersTable = (LocalUsersTable) AppController
            .get().getModel().get(TableName.localusers);

    private PopoutGridCell popout;
    private PropertyGridPanel pgp;
    private String engineValue;

    protected FacilitiesEditorController() {
        super(false);
    }

    public PopoutGridCell getPopout() {
        return popout;
    }

    public void setPopout(PopoutGridCell popout) {
        this.popout = popout;
        // Attaching the popout is one of the two preconditions configureImpl checks, so queries
        // are tried again here.
        tryToFireQueries(false, "FacilitiesEditorController.setPopout");
    }

    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {
        // Until both fields are set, no columns, editor factory or query are installed.
        if (popout != null && engineValue != null) {
            pgp = propertySheet.getPGP(0);
            final RowModel rowModel = pgp.getRowModel();
            final ColModel colModel = pgp.defineColumns(new FacilityColDefs());

            // Only the access column gets AccessChooserCell editors; the facility name column
            // keeps the default editor.
            rowModel.getCellFactory().putCustomEditorFactory(colModel.getColNumber(i18n.ACCESS), new EditorFactory() {
                @Override
                public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber,
                        @Nullable ZootStyle zootStyle) {
                    return new AccessChooserCell((AccessProperty) property, fieldNumber, zootStyle);
                }
            });

            addQuery(new AccessQuery(), pgp);
        }
    }

    void acceptEngineValueFromGridCell(String text) {
        // Stored before decoding, so configureImpl's engineValue check can succeed once the
        // queries reload.
        engineValue = text;
        decodeFacilities(engineValue);
        reloadQueries("FacilitiesEditorController.acceptEngineValueFromGridCell");
    }

    /**
     * Parse the given engine string into accessCodes, overriding the values for the keys encountered. Entries in
     * memory that are not referred to by this string are kept.
     * <p/>
     * <p>Note the exception: when a facility other than the default one gets exactly the current default access,
     * its key is removed from memory altogether.</p>
     *
     * @param cv the engine string to parse
     */
    private void decodeFacilities(String cv) {
        // An empty string splits into one empty item, which decodeOneFacility skips, so the map
        // stays unchanged.
        for (String facility : COMMA.split(cv)) {
            decodeOneFacility(facility);
        }
    }

    private void decodeOneFacility(String engineValue) {
        if (!engineValue.isEmpty()) {
            String[] s = EQUALS.split(engineValue);
            // Each item must have exactly one '='.
            assert s.length == 2 : "Expected facility=acess, got '" + engineValue + '\'';
            Facility facility = Facility.FACTORY.fromEngineString(s[0]);
            Access access = Access.FACTORY.fromEngineString(s[1]);

            // This compares against the default held at this moment, so in a string that sets the
            // default after other facilities, those earlier entries are checked against the old
            // default. Example: with default A, "F=A" removes F, while "F=B" stores B for F.
            if (facility != Facility._default && access == accessCodes.get(Facility._default)) {
                accessCodes.remove(facility);
            } else {
                accessCodes.put(facility, access);
            }
        }
    }

    /**
     * Two columns: the facility name takes all extra width (weight 1.0), and the access column
     * takes none.
     */
    private static class FacilityColDefs extends GridColumnDefinitions {

        FacilityColDefs() {
            addColumn(i18n.FACILITY, 1, 1.0);
            addColumn(i18n.ACCESS, 1, 0.0);
        }
    }

    private class AccessQuery extends PropertiesQuery<LocalUsersTable.Col, LocalUsersTable> {

        protected AccessQuery() {
            super(pgp, localUsersTable, FacilitiesEditorController.this);
        }

        @Override
        protected void createAndAddProperties(PropertyGroup<LocalUsersTable.Col, LocalUsersTable> group, int... sortedRowIds) {
            Facility[] sorted = Facility.values();
            Arrays.sort(sorted, new Comparator<Facility>() {
                @Override
                public int compare(Facility o1, Facility o2) {
                    // Pins the default facility to the top; all other facilities are compared as
                    // locale-collated display strings.
                    if (o1 == Facility._default) return -1;
                    if (o2 == Facility._default) return 1;
                    return collator.compare(o1.i18n().getUserString(), o2.i18n().getUserString());
                }
            });

            for (Facility f : sorted) {
                group.addProperty(new AccessProperty(f), -1);
            }
        }
    }

    class AccessProperty extends SimpleProperty {

        private final Facility facility;

        AccessProperty(Facility facility) {
            this.facility = facility;
            // Reads the effective access when the property is built, so rows show values from the
            // most recent decode.
            Access access = getCurrentAccess(facility);
            addSimpleField(facility.i18n().getUserString());
            addSimpleField(access.getEngineValue(), CellDataType.enumStringType, true);
        }

        @Override
        public void setEditValue(@NotNull String value, int fieldNumber) {
            super.setEditValue(value, fieldNumber);
            updateTextFieldAndProperty(value);
        }

        @Override
        protected boolean isModified() {
            return false; // we don't send this back to the engine--the context popout will do that itself
        }

        private Access getCurrentAccess(Facility facility) {
            // Fallback chain: the facility's own entry, then the default's entry, then
            // Access.none.
            Access access = accessCodes.get(facility);

            if (access == null) {
                access = accessCodes.get(Facility._default);
            }
            if (access == null) {
                // An empty map, or a lookup for the default itself, is an expected miss. Only a
                // non-default facility missing from a non-empty map with no default is logged.
                if (facility != Facility._default && !accessCodes.isEmpty()) {
                    log.error(null, "Unexpected access lookup failure for %s (accessCodes=%s)", facility, accessCodes);
                }
                access = Access.none;
            }
            return access;
        }

        boolean isDefaultedAccess(@NotNull String engineValue) {
            // Always false for the default facility itself. Equality goes through the collator, so
            // locale rules decide whether the strings match.
            return facility != Facility._default && collator.equals(engineValue, getCurrentDefaultAccess().getEngineValue());
        }

        private void updateTextFieldAndProperty(String engineValue) {
            Access access;
            // An empty value is a cleared chooser. It becomes the default access, which
            // decodeOneFacility then removes for a non-default facility, so that facility goes
            // back to inheriting.
            if (engineValue.isEmpty()) {
                access = getCurrentDefaultAccess();
            } else {
                access = Access.FACTORY.fromEngineString(engineValue);
            }
            // Reuses the string parser by formatting one facility=access item, so the
            // default-removal rule applies here too.
            decodeOneFacility(String.format("%s=%s", facility, access));
            // Requires the popout to be set; the cell receives the full re-encoded map, not just
            // this facility.
            popout.updateTextFieldAndProperty(encodeAllFacilities());
        }

        @NotNull
        private Access getCurrentDefaultAccess() {
            Access access = accessCodes.get(Facility._default);
            if (access == null) access = Access.none;
            return access;
        }

        private String encodeAllFacilities() {
            // Sorting an enum list orders keys by declaration order, so the output is stable
            // whatever order edits arrive in.
            List<Facility> sorted = GenericTypeFactory.newAL(accessCodes.keySet());
            StringBuilder buffer = new StringBuilder(128);

            Collections.sort(sorted);
            for (Facility facility : sorted) {
                // Puts commas only between items; an empty map encodes as an empty string.
                if (buffer.length() > 0) {
                    buffer.append(',');
                }
                buffer.append(facility).append('=').append(accessCodes.get(facility));
            }
            return buffer.toString();
        }
    }
}
