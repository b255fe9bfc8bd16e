/*
 * Filters the rows of a log grid: eight list choosers (type, device, category, name, variable,
 * origin, user, event) and a pair of start and end date-time pickers decide which rows of the
 * shared RowModel stay visible. initialize supplies the grid panel, column model, column
 * definitions and property group. configure fills the choosers only once those, the feedback and
 * the button panel are all present, so it is retried from initialize, setFeedback and
 * setButtonPanel. Each chooser lists the sorted distinct values of its column, and the pickers
 * default to the time span of the logged events. applyFilters rebuilds the visibleRows set, lets
 * the Filter objects remove rejected rows, copies the set onto the row model's visibility and
 * reports the count.
 */
package com.renvirel.paconsole2.view.panels.logging.filter;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.SimpleProperty;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.CellFactory;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.logging.ColumnName;
import com.renvirel.paconsole2.view.panels.logging.LogViewerColDefs;
import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.dateandtime.DateTimeListener;
import com.renvirel.paconsole2.view.properties.dateandtime.DateTimeMode;
import com.renvirel.paconsole2.view.properties.dateandtime.DateTimePickerPopout;
import com.renvirel.paconsole2.view.style.core.StyleProxy;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.Beans;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;

/**
 * Marked as a non-container bean so the form designer does not offer it as a parent for other
 * components; designTimeHacks supplies sample list data when it is shown there.
 */
@BeanInfo(isContainer = false)
public class LogViewerFilter extends TlPanel {

    /**
     * Used only to warn about rejected date ranges in validateFilterDates.
     */
    private static final FormattingLogger log = Debug.getLog(LogViewerFilter.class);

    /**
     * Each chooser's visible row count as read by initChoosers; sortList uses it as the ceiling
     * when it shrinks a list to fit its entries.
     */
    private final Map<JList, Integer> visibleRowCounts = GenericTypeFactory.newHM(8);
    /**
     * Shared by the constructor-time DateProperty, setDefaultDateRange and the date filters, so
     * pickers and log cells are formatted and parsed the same way.
     */
    private final DateTimeFormatter dateTimeFormatter = new DateTimeFormatter();
    /**
     * Time span of the loaded log, set by setDefaultDateRange; validateFilterDates rejects a
     * picker range lying wholly outside it.
     */
    private final Calendar earliestDateTime = Calendar.getInstance();
    private final Calendar latestDateTime = Calendar.getInstance();
    /**
     * Columns whose chooser panel is shown; filled by initFilters and consulted by setChoices,
     * which leaves other choosers unfilled.
     */
    private final Set<ColumnName> enabledCols = GenericTypeFactory.newHS(8);
    /**
     * Filter objects run in list order for each row in applyFilters.
     */
    private final List<Filter> filters = GenericTypeFactory.newAL(16);

    /**
     * Decides, through showFilter, which chooser panels are shown.
     */
    private LogViewerColDefs logViewerColDefs;
    /**
     * Shown and hidden together with this panel by the setVisible override.
     */
    private StylablePanel buttonPanel;
    /**
     * Row indices that currently pass every filter; initialize replaces it with a set sized by the
     * event capacity, and the filters remove rows from it directly.
     */
    private Set<Integer> visibleRows = GenericTypeFactory.newHS(4096);
    /**
     * Maps column keys to column numbers for every cell lookup.
     */
    private ColModel colModel;
    private RowModel rowModel;
    /**
     * Grid panel whose row model is filtered; its preferred size is refreshed when the visible row
     * count drops below its preferred row count.
     */
    private PropertyGridPanel pgp;
    /**
     * Supplies the row count and the per-row properties whose event times set the default date
     * range.
     */
    private PropertyGroup<?, ?> group;

    /**
     * initComponents must run first, because it creates titlePanel with the TitledBorder whose
     * title is set next.
     */
    public LogViewerFilter() {
        initComponents();
        ((TitledBorder) titlePanel.getBorder()).setTitle(i18n.FILTERS.getUserString());
    }

    /**
     * Stores the collaborators, then builds the filters, then configures. The order matters:
     * initFilters fills enabledCols, which configure's setChoices consults, and the date listeners
     * are added last so picker changes only trigger a date check, not a refilter.
     */
    public void initialize(
            final int eventCapacity,
            final PropertyGridPanel pgp,
            final ColModel colModel,
            final LogViewerColDefs logViewerColDefs,
            final PropertyGroup<?, ?> group) {
        this.pgp = pgp;
        this.group = group;
        // The row model comes from the grid panel, so the filters and the grid always act on the
        // same rows.
        this.rowModel = pgp.getRowModel();
        this.colModel = colModel;
        this.logViewerColDefs = logViewerColDefs;
        this.visibleRows = GenericTypeFactory.newHS(eventCapacity);
        initFilters();
        configure();
        // Both pickers share this listener, so editing either date re-checks the pair and updates
        // the warning.
        final DateTimeListener listener = new DateTimeListener() { public void handleDateTimeChange() { validateFilterDates(); } };
        startDateTimePopout.addDateTimeListener(listener);
        endDateTimePopout.addDateTimeListener(listener);
    }

    /**
     * The feedback is one of configure's four prerequisites, so setting it may be the call that
     * completes setup.
     */
    @Override
    public void setFeedback(Feedback feedback) {
        super.setFeedback(feedback);
        configure();
    }

    public StylablePanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Like setFeedback, setting the button panel may complete configure's prerequisites.
     */
    public void setButtonPanel(StylablePanel buttonPanel) {
        this.buttonPanel = buttonPanel;
        configure();
    }

    /**
     * The button panel must be set before this is called, since its visibility always follows this
     * panel's.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        buttonPanel.setVisible(visible);
    }

    /**
     * Clears every chooser selection, which makes each StringListFilter inactive (no selected
     * index). It then restores the full log date range, so the following applyFilters shows every
     * non-dummy row.
     */
    public void resetFilters() {
        //
        // Deselect any selected choices
        //
        typeChooser.clearSelection();
        // Clearing the selection leaves the list's choices in place; only the filter criteria are
        // dropped.
        deviceChooser.clearSelection();
        categoryChooser.clearSelection();
        nameChooser.clearSelection();
        variableChooser.clearSelection();
        originChooser.clearSelection();
        userChooser.clearSelection();
        eventChooser.clearSelection();

        //
        // Reset the date range
        //
        getFeedback().showFeedback(i18n.EMPTY_STRING);
        // Also re-enables or disables the pickers depending on whether the group has rows.
        setDefaultDateRange();

        applyFilters();
    }

    /**
     * Nothing changes when the date range is invalid; the warning from validateFilterDates stays
     * on screen and the grid keeps its current rows.
     */
    public void applyFilters() {
        if (!validateFilterDates()) return;

        //
        // Start with every row visible, then let the first filter that rejects a row remove it.
        //
        for (int rowNumber = 0, rowCount = group.getRowCount(); rowNumber < rowCount; rowNumber++) {
            // Dummy placeholder rows are never added, so the visibility step below always hides
            // them. Re-adding each other row undoes removals from an earlier pass.
            if (!CellFactory.isDummy(rowModel.get(rowNumber, 0).asComponent()))
                visibleRows.add(rowNumber);
        }

        // A copy is iterated because the filters remove rows from visibleRows during this loop.
        List<Integer> copy = GenericTypeFactory.newLL(visibleRows);
        for (int rowNumber : copy) {
            boolean removed = false;
            // The first filter that removes the row ends the inner loop, so a rejected row is
            // dropped once and later filters skip it. A filter that keeps the row returns false
            // and the next one is tried.
            for (int i = 0; !removed && i < filters.size(); i++) {
                removed = filters.get(i).invoke(rowNumber);
            }
        }

        //
        // Do the actual filtering
        //
        for (int rowNumber = 0; rowNumber < rowModel.getSize(); rowNumber++) {
            // Covers every row in the model, so rows not in visibleRows, dummies included, are
            // hidden.
            rowModel.setRowVisible(rowNumber, visibleRows.contains(rowNumber));
        }

        // Refreshes the grid's preferred size only when fewer rows remain than the grid prefers to
        // show.
        if (visibleRows.size() < pgp.getPreferredRowCount())
            pgp.updatePreferredSize();

        //
        // Update the count feedback message
        //
        getFeedback().showResultCount(visibleRows.size());
    }

    /**
     * Returns true only when start is not after end and the range overlaps the log's span; on
     * success it clears any earlier warning.
     */
    private boolean validateFilterDates() {
        final Date startDateTime = startDateTimePopout.getSelectedDateTime();
        final Date endDateTime = endDateTimePopout.getSelectedDateTime();
        //
        // Validate user input
        //
        if (startDateTime.after(endDateTime)) {
            // A start equal to the end passes this check; only a strictly later start is rejected.
            log.warn(null, "Improper date range, s=%s, e=%s", startDateTime, endDateTime);
            getFeedback().showWarning(i18n.START_MUST_BE_BEFORE_END);
            return false;
        }

        // With a log spanning 10:00 to 12:00, a start of 12:30 or an end of 09:00 is rejected
        // here. A range of 11:00 to 13:00 passes, because it still overlaps the log.
        if (startDateTime.after(latestDateTime.getTime()) || endDateTime.before(earliestDateTime.getTime())) {
            log.warn(null, "Dates out of log range, s=%s, e=%s", startDateTime, endDateTime);
            getFeedback().showWarning(i18n.DATES_OUT_OF_RANGE);
            return false;
        }

        getFeedback().showFeedback(i18n.EMPTY_STRING);
        return true;
    }

    private void configure() {
        //
        // If the form has not been initialized, punt (filling in sample data at design time).
        //
        final Set<String> noneSet = GenericTypeFactory.newHS(1);
        // Placeholder entry shown in a chooser that ends up with no choices; sortList disables a
        // list holding fewer than two entries, so it cannot be selected from.
        noneSet.add("none");

        // Until all four prerequisites are set this does nothing, except fill sample data when
        // running inside a form designer.
        if (colModel == null || rowModel == null || getFeedback() == null || buttonPanel == null) {
            if (Beans.isDesignTime()) {
                designTimeHacks();
            }
            return;
        }

        // Registration and initChoosers run before the lists are filled, because sortList reads
        // the row counts that initChoosers records.
        registerComponentFeedback();
        initChoosers();
        // Each fill is followed by a "none" fallback for an empty list; the name and variable
        // choosers get no fallback.
        setChoices(ColumnName.logObjectType, ColumnName.logObjectType.getKey(), typeChooser);
        if (typeChooser.getModel().getSize() == 0)
            sortList(typeChooser, noneSet);
        // The device column is looked up by the DEVICE key rather than by the column name's own
        // key.
        setChoices(ColumnName.eventDeviceID, i18n.DEVICE, deviceChooser);
        if (deviceChooser.getModel().getSize() == 0)
            sortList(deviceChooser, noneSet);
        setChoices(ColumnName.eventCategory, ColumnName.eventCategory.getKey(), categoryChooser);
        if (categoryChooser.getModel().getSize() == 0)
            sortList(categoryChooser, noneSet);
        setChoices(ColumnName.evDescription, ColumnName.evDescription.getKey(), nameChooser);
        setChoices(ColumnName.entrySrcEvent, ColumnName.entrySrcEvent.getKey(), eventChooser);
        if (eventChooser.getModel().getSize() == 0)
            sortList(eventChooser, noneSet);
        setChoices(ColumnName.acctEvtOrigin, ColumnName.acctEvtOrigin.getKey(), originChooser);
        if (originChooser.getModel().getSize() == 0)
            sortList(originChooser, noneSet);
        setChoices(ColumnName.acctEventUser, ColumnName.acctEventUser.getKey(), userChooser);
        if (userChooser.getModel().getSize() == 0)
            sortList(userChooser, noneSet);
        setChoices(ColumnName.variableLabel, ColumnName.variableLabel.getKey(), variableChooser);
        // Resets the pickers to the full log span each time configure runs, so an earlier date
        // choice is lost.
        setDefaultDateRange();

        // Showing the panel also shows the button panel through the setVisible override.
        if (!isVisible())
            setVisible(true);
    }

    /**
     * Registers a filter hint for each column that has a chooser or picker; columns without a
     * filter component are skipped.
     */
    private void registerComponentFeedback() {
        for (ColumnName name : ColumnName.values()) {
            JComponent c = null;
            switch (name) {
            case eventCategory: c = categoryChooser; break;
            case startDateTime: c = startDateTimePopout; break;
            case evEndDateTime: c = endDateTimePopout; break;
            case eventDeviceID: c = deviceChooser; break;
            case entrySrcEvent: c = eventChooser; break;
            case evDescription: c = nameChooser; break;
            case acctEvtOrigin: c = originChooser; break;
            case logObjectType: c = typeChooser; break;
            case acctEventUser: c = userChooser; break;
            case variableLabel: c = variableChooser; break;
            default: break;
            }
            if (c != null) {
                getFeedback().registerComponent(c, name.getFilterHint());
            }
        }
    }

    /**
     * Design-time only: gives every chooser three sample entries so the form can be laid out
     * without data.
     */
    private void designTimeHacks() {
        String[] junk = { "item 1", "item 2", "item 3"};
        variableChooser.setListData(junk);
        nameChooser.setListData(junk);
        deviceChooser.setListData(junk);
        typeChooser.setListData(junk);
        categoryChooser.setListData(junk);
        originChooser.setListData(junk);
        userChooser.setListData(junk);
        eventChooser.setListData(junk);
    }

    /**
     * Records each list's current visible row count before sortList shrinks it to the number of
     * entries. Called on every full configure, it reads whatever count the list holds at that
     * moment.
     */
    private void initChoosers() {
        visibleRowCounts.put(categoryChooser, categoryChooser.getVisibleRowCount());
        visibleRowCounts.put(deviceChooser, deviceChooser.getVisibleRowCount());
        visibleRowCounts.put(eventChooser, eventChooser.getVisibleRowCount());
        visibleRowCounts.put(nameChooser, nameChooser.getVisibleRowCount());
        visibleRowCounts.put(originChooser, originChooser.getVisibleRowCount());
        visibleRowCounts.put(typeChooser, typeChooser.getVisibleRowCount());
        visibleRowCounts.put(userChooser, userChooser.getVisibleRowCount());
        visibleRowCounts.put(variableChooser, variableChooser.getVisibleRowCount());
    }

    /**
     * Builds one StringListFilter per chooser plus the two date filters, then shows or hides each
     * chooser panel. enabledCols is cleared first so it holds exactly the columns visible under
     * the current column definitions.
     */
    private void initFilters() {
        filters.add(new StringListFilter(typeChooser, ColumnName.logObjectType));
        filters.add(new StringListFilter(deviceChooser, ColumnName.eventDeviceID));
        filters.add(new StringListFilter(categoryChooser, ColumnName.eventCategory));
        filters.add(new StringListFilter(nameChooser, ColumnName.evDescription));
        filters.add(new StringListFilter(variableChooser, ColumnName.variableLabel));
        filters.add(new StringListFilter(originChooser, ColumnName.acctEvtOrigin));
        filters.add(new StringListFilter(userChooser, ColumnName.acctEventUser));
        filters.add(new StringListFilter(eventChooser, ColumnName.entrySrcEvent));
        // The date filters are built last, so a row rejected by a chooser is never parsed for its
        // date.
        filters.add(new StartDateFilter(startDateTimePopout, ColumnName.startDateTime));
        filters.add(new EndDateFilter(endDateTimePopout, ColumnName.evEndDateTime));
        enabledCols.clear();
        showFilter(ColumnName.eventCategory, categoryPanel);
        showFilter(ColumnName.eventDeviceID, devicePanel);
        showFilter(ColumnName.entrySrcEvent, eventPanel);
        showFilter(ColumnName.evDescription, namePanel);
        showFilter(ColumnName.acctEvtOrigin, originPanel);
        showFilter(ColumnName.logObjectType, typePanel);
        showFilter(ColumnName.acctEventUser, userPanel);
        showFilter(ColumnName.variableLabel, variablePanel);
    }

    /**
     * The panel's visibility is changed only when it differs, and only shown columns enter
     * enabledCols.
     */
    private void showFilter(ColumnName colName, StylablePanel panel) {
        boolean visible = logViewerColDefs.contains(colName);
        if (visible != panel.isVisible())
            panel.setVisible(visible);
        if (visible)
            enabledCols.add(colName);
    }

    /**
     * Collects the distinct values of one column over all group rows and hands them to sortList; a
     * column that is not enabled leaves the list untouched.
     */
    private void setChoices(ColumnName colName, i18n key, JList list) {
        if (!enabledCols.contains(colName))
            return;

        if (rowModel != null) {
            // Uses the given key, which for the device column differs from the column name's key.
            final int colNumber = colModel.getColNumber(key);

            // A set, so duplicate cell values appear once in the list.
            Set<String> choices = GenericTypeFactory.newHS(list.getVisibleRowCount());
            for (int rowNumber = 0; rowNumber < group.getRowCount(); rowNumber++) {
                group.getByRowNumber(rowNumber);
                String val = rowModel.get(rowNumber, colNumber).getCellContents();
                // Origin choices keep only the text before the first space, so "local admin"
                // becomes "local". A value with no space is kept whole.
                if (colName.equals(ColumnName.acctEvtOrigin))
                    choices.add(val.indexOf(' ') < 0 ? val : val.substring(0, val.indexOf(' ')));
                else if (colName.equals(ColumnName.eventDeviceID)) {
                    // An empty device value is listed as the localized system-event text;
                    // StringListFilter maps empty cells to the same text, so selecting it matches
                    // those rows.
                    if ("".equals(val))
                        val = i18n.SYSTEM_EVENT.getUserString();
                    choices.add(val);
                }
                else
                    choices.add(val);
            }

            // The set goes to sortList, which also decides whether the list is enabled and how
            // many rows it shows.
            sortList(list, choices);
        }
    }

    /**
     * With no rows, both pickers show the current time and are disabled, and the log span
     * collapses to that instant. Otherwise they take the event times of the last and first rows.
     */
    private void setDefaultDateRange() {
        String now;
        int colNumber;
        Property property;
        // The span is read back from the pickers after each setDateTime, so it has the pickers'
        // own precision and compares exactly with them in validateFilterDates.
        if (group.isEmpty()) {
            now = dateTimeFormatter.formatLocaleDate(new Date());
            startDateTimePopout.setDateTime(now);
            earliestDateTime.setTime(startDateTimePopout.getSelectedDateTime());
            endDateTimePopout.setDateTime(now);
            latestDateTime.setTime(endDateTimePopout.getSelectedDateTime());
            startDateTimePopout.setEnabled(false);
            endDateTimePopout.setEnabled(false);
        }
        else {
            startDateTimePopout.setEnabled(true);
            endDateTimePopout.setEnabled(true);
            colNumber = colModel.getColNumber(ColumnName.eventDateTime.getKey());
            // The last row gives the earliest time and row 0 the latest, so this span is right
            // only when rows are stored newest first.
            property = group.getByRowNumber(group.getRowCount() - 1);
            startDateTimePopout.setDateTime(property.getCurrentValue(colNumber));
            earliestDateTime.setTime(startDateTimePopout.getSelectedDateTime());
            colNumber = colModel.getColNumber(ColumnName.eventDateTime.getKey());
            property = group.getByRowNumber(0);
            endDateTimePopout.setDateTime(property.getCurrentValue(colNumber));
            latestDateTime.setTime(endDateTimePopout.getSelectedDateTime());
        }
    }

    /**
     * Builds a picker through the date-and-time editor factory in the default time zone, bound to
     * its own DateProperty at column 0. The value listener keeps the picker in step with the
     * property, and edit mode on leaves it editable.
     */
    private DateTimePickerPopout createDateTimePicker() {
        DateProperty property = new DateProperty();
        final EditorFactory factory = DateTimePickerPopout.getEditorFactory(DateTimeMode.dateAndTime, TimeZone.getDefault());
        DateTimePickerPopout c = (DateTimePickerPopout) factory.createRawCell(property, 0, 0, null);
        c.setHoverEnabled(true);
        c.setColNumber(0);
        property.addEngineValueListener(c, 0);
        c.setEditMode(EditMode.on);
        return c;
    }

    /**
     * Fills a chooser with the values in natural string order (case-sensitive, so "Zeta" precedes
     * "alpha"). It enables the list only when there are at least two entries, and sizes it to show
     * every entry up to its recorded row count.
     */
    private void sortList(final JList list, final Set<String> values) {
        List<String> sorted = GenericTypeFactory.newAL(values);
        Collections.sort(sorted);
        // With fewer than two entries there is nothing to choose between, so the list is disabled
        // and any single empty entry is left as it is.
        if (sorted.size() < 2) {
            if (list.isEnabled())
                list.setEnabled(false);
        }
        else {
            if (!list.isEnabled())
                list.setEnabled(true);
            //
            // An empty entry is hard to see and select, so show it as a non-breaking space;
            // the filters map it back to an empty string.
            //
            if (sorted.get(0).isEmpty())
                sorted.set(0, "\u00A0");
        }
        // Replacing the list data also drops any current selection.
        list.setListData(sorted.toArray());
        // No count is recorded before initChoosers runs, for example during designTimeHacks, so
        // the sizing step is skipped then.
        Integer vrc = visibleRowCounts.get(list);
        if (vrc != null) {
            //
            // Show a scrollbar only if needed
            //
            final int min = Math.min(vrc, sorted.size());
            // The list's parent is the scroll pane's viewport, so the grandparent is the
            // JScrollPane set up in initComponents.
            final JScrollPane sp = (JScrollPane) list.getParent().getParent();
            // With a recorded count of 4, three entries give min 3: all rows show and the
            // scrollbar is hidden. Ten entries give min 4: four rows show and the scrollbar is
            // always present.
            if (min == sorted.size())
                sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            else
                sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            list.setVisibleRowCount(min);
        }
    }

    public JList getVariableChooser() {
        return variableChooser;
    }

    public JList getNameChooser() {
        return nameChooser;
    }

    public JList getOriginChooser() {
        return originChooser;
    }

    public JList getCategoryChooser() {
        return categoryChooser;
    }

    public JList getUserChooser() {
        return userChooser;
    }

    public JList getTypeChooser() {
        return typeChooser;
    }

    public JList getEventChooser() {
        return eventChooser;
    }

    public JList getDeviceChooser() {
        return deviceChooser;
    }

    /**
     * Holds the value edited by one date picker, starting at the current local date and time.
     */
    private class DateProperty extends SimpleProperty {

        DateProperty() {
            final String cv = dateTimeFormatter.formatLocaleDateTime(new Date());
            createCurrentValue(cv);
        }

        @Override
        @NotNull
        public String getDebugIdentifier(int fieldNumber) {
            // Shows the current value so a picker's property can be identified when debugging.
            return String.format("DateProperty: %s", getCurrentValue(0));
        }
    }

    /**
     * One filter criterion. invoke returns true only when it removed the row from visibleRows;
     * applyFilters uses that to stop trying further filters on the row.
     */
    private static abstract class Filter {
        protected final ColumnName colName;

        private Filter(ColumnName colName) {
            this.colName = colName;
        }

        abstract boolean invoke(int rowNumber);
    }

    /**
     * Keeps a row when its column matches any selected choice and removes it otherwise; with
     * nothing selected it always keeps the row.
     */
    private class StringListFilter extends Filter {
        protected final JList list;

        StringListFilter(final JList list, final ColumnName colName) {
            super(colName);
            this.list = list;
        }

        public boolean invoke(final int rowNumber) {
            // The filter acts only while the list is visible and has at least one selection.
            if (list.isVisible() && list.getSelectedIndex() != -1) {
                Object[] selectedValues = list.getSelectedValues();
                for (Object selectedValue : selectedValues) {
                    // A non-breaking-space choice stands for the empty cell value, so it is turned
                    // back into an empty string before comparing.
                    String text = (String) selectedValue;
                    if (collator.equals(text, "\u00A0"))
                        text = "";
                    GridCell<?> cell =  rowModel.get(rowNumber, colModel.getColNumber(colName.getKey()));
                    // The cell text is normalized the same way setChoices builds choices, so it
                    // compares with the text the user selected.
                    String compareValue = cell.getCellContents();
                    // For origin, a cell "local admin" becomes "local" and matches a selected
                    // "local".
                    if (colName.equals(ColumnName.acctEvtOrigin)) {
                        String origValue = compareValue;
                        compareValue = origValue.indexOf(' ') < 0 ? origValue : origValue.substring(0, origValue.indexOf(' '));
                    }
                    else if (colName.equals(ColumnName.eventDeviceID) && compareValue.equals("")) {
                        compareValue = i18n.SYSTEM_EVENT.getUserString();
                    }
                    // Any matching selection keeps the row, so the selections act as alternatives.
                    if (collator.equals(text, compareValue)) {
                        return false;
                    }
                }
                // Returns true only if the row was still in the set, which ends the filter loop
                // for this row.
                return visibleRows.remove(rowNumber);
            }
            return false;
        }
    }

    private class TextFieldFilter extends Filter {
        private final JTextField tf;

        TextFieldFilter(final JTextField tf, final ColumnName colName) {
            super(colName);
            this.tf = tf;
        }

        public boolean invoke(final int rowNumber) {
            if (tf.isVisible() && !tf.getText().isEmpty()) {
                final String text = tf.getText();
                final GridCell<?> cell =  rowModel.get(rowNumber, colModel.getColNumber(colName.getKey()));
                final String filterText = collator.equals(text, "\u00A0") ? "" : text;
                return !collator.equals(cell.getCellContents(), filterText) && visibleRows.remove(rowNumber);
            }
            return false;
        }
    }

    private class StartDateFilter extends Filter {
        private final DateTimePickerPopout popout;

        StartDateFilter(final DateTimePickerPopout popout, final ColumnName colName) {
            super(colName);
            this.popout = popout;
        }

        public boolean invoke(final int rowNumber) {
            // An empty picker text disables the start bound.
            if (popout.isVisible() && !popout.getText().isEmpty()) {
                // The picker text and the log cell are both parsed as locale date-times so they
                // compare as Date values.
                Date ld = dateTimeFormatter.parseLocaleDateTime(popout.getText());
                // Always reads the event date-time column; the column name passed to the
                // constructor is not used for the lookup.
                final GridCell<?> cell = rowModel.get(rowNumber, colModel.getColNumber(ColumnName.eventDateTime.getKey()));
                String logDate = cell.getCellContents();
                // IETF-formatted log times are first converted to the locale format, so both
                // formats parse the same way.
                if (dateTimeFormatter.isDateTimeIETF(logDate))
                    logDate = dateTimeFormatter.ietfToLocaleDateTime(cell.getCellContents());
                Date td = dateTimeFormatter.parseLocaleDateTime(logDate);
                // Only rows strictly earlier than the start are removed; a row at exactly the
                // start time is kept.
                if (td.compareTo(ld) < 0)
                    return visibleRows.remove(rowNumber);
            }
            return false;
        }
    }

    private class EndDateFilter extends Filter {
        private final DateTimePickerPopout popout;

        EndDateFilter(final DateTimePickerPopout popout, final ColumnName colName) {
            super(colName);
            this.popout = popout;
        }

        public boolean invoke(final int rowNumber) {
            // An empty picker text disables the end bound.
            if (popout.isVisible() && !popout.getText().isEmpty()) {
                Date ld = dateTimeFormatter.parseLocaleDateTime(popout.getText());
                // Reads the event date-time column, like StartDateFilter.
                final GridCell<?> cell = rowModel.get(rowNumber, colModel.getColNumber(ColumnName.eventDateTime.getKey()));
                String logDate = cell.getCellContents();
                // IETF-formatted log times are converted to the locale format before parsing.
                if (dateTimeFormatter.isDateTimeIETF(logDate))
                    logDate = dateTimeFormatter.ietfToLocaleDateTime(cell.getCellContents());
                Date td = dateTimeFormatter.parseLocaleDateTime(logDate);
                // Only rows strictly later than the end are removed, so an end of 12:00 keeps an
                // event at 12:00 and drops one at 12:01.
                if (td.compareTo(ld) > 0)
                    return visibleRows.remove(rowNumber);
            }
            return false;
        }
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT modify
        final StyleProxy valueFieldStyler = new StyleProxy();
        // All panels, lists and scroll panes are created before any of them is laid out.
        dateRangePanel = new JPanel();
        final StylableLabel startDateLabel = new StylableLabel();
        // Both pickers come from createDateTimePicker, so each has its own DateProperty and is
        // already in edit mode.
        startDateTimePopout = createDateTimePicker();
        final StylableLabel endDateLabel = new StylableLabel();
        endDateTimePopout = createDateTimePicker();
        chooserPanel = new JPanel();
        variablePanel = new StylablePanel();
        final StylableLabel variableLabel = new StylableLabel();
        final JScrollPane variableScroll = new JScrollPane();
        variableChooser = new JList();
        namePanel = new StylablePanel();
        final StylableLabel nameLabel = new StylableLabel();
        final JScrollPane nameScroll = new JScrollPane();
        nameChooser = new JList();
        devicePanel = new StylablePanel();
        final StylableLabel deviceLabel = new StylableLabel();
        deviceJScrollPanel = new JScrollPane();
        deviceChooser = new JList();
        typePanel = new StylablePanel();
        final StylableLabel typeLabel = new StylableLabel();
        final JScrollPane typeScroll = new JScrollPane();
        typeChooser = new JList();
        categoryPanel = new StylablePanel();
        final StylableLabel categoryLabel = new StylableLabel();
        final JScrollPane categoryScroll = new JScrollPane();
        categoryChooser = new JList();
        originPanel = new StylablePanel();
        final StylableLabel originLabel = new StylableLabel();
        final JScrollPane originScroll = new JScrollPane();
        originChooser = new JList();
        userPanel = new StylablePanel();
        final StylableLabel userLabel = new StylableLabel();
        final JScrollPane userScroll = new JScrollPane();
        userChooser = new JList();
        eventPanel = new StylablePanel();
        final StylableLabel eventLabel = new StylableLabel();
        final JScrollPane eventScroll = new JScrollPane();
        eventChooser = new JList();
        titlePanel = new StylablePanel();

        //======== this ========
        valueFieldStyler.setZootStyle(ZootStyle.simpleWhiteBorderedRect);
        // The panel heading uses the same localized FILTERS text that the constructor also gives
        // the title border.
        setHeading(i18n.FILTERS);
        setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 0, 0), 10, 10));

        //======== dateRangePanel ========
        {
            // The date rows sit in the first two grid rows; the chooser strip below spans eight
            // columns and four rows.
            dateRangePanel.setLayout(new GridBagLayout());
            ((GridBagLayout)dateRangePanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0};
            ((GridBagLayout)dateRangePanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
            ((GridBagLayout)dateRangePanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};
            ((GridBagLayout)dateRangePanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

            //---- startDateLabel ----
            startDateLabel.setText(ColumnName.getUserString(i18n.START_DATE_TIME));
            // Labels take their text from ColumnName so they match the grid's column names.
            dateRangePanel.add(startDateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- startDateTimePopout ----
            startDateTimePopout.setZootStyle(ZootStyle.simpleWhiteBorderedRect);
            startDateTimePopout.setHorizontalAlignment(SwingConstants.CENTER);
            dateRangePanel.add(startDateTimePopout, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- endDateLabel ----
            endDateLabel.setText(ColumnName.getUserString(i18n.END_DATE_TIME));
            dateRangePanel.add(endDateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- endDateTimePopout ----
            endDateTimePopout.setZootStyle(ZootStyle.simpleWhiteBorderedRect);
            endDateTimePopout.setHorizontalAlignment(SwingConstants.CENTER);
            dateRangePanel.add(endDateTimePopout, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 5, 5), 0, 0));

            //======== chooserPanel ========
            {
                chooserPanel.setLayout(new BoxLayout(chooserPanel, BoxLayout.X_AXIS));

                //======== variablePanel ========
                {
                    variablePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, 0));

                    //---- variableLabel ----
                    variableLabel.setText(ColumnName.getUserString(i18n.VARIABLE));
                    // The label's mnemonic moves focus to its list.
                    variableLabel.setLabelFor(variableChooser);
                    variableLabel.setDisplayedMnemonic('V');
                    variablePanel.add(variableLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));

                    //======== variableScroll ========
                    {
                        variableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        variableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                        //---- variableChooser ----
                        variableChooser.setVisibleRowCount(4);
                        // Putting the list directly into the viewport is what makes
                        // list.getParent().getParent() the scroll pane in sortList.
                        variableScroll.setViewportView(variableChooser);
                    }
                    variablePanel.add(variableScroll, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                }
                chooserPanel.add(variablePanel);

                //======== namePanel ========
                {
                    namePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, 0));

                    //---- nameLabel ----
                    nameLabel.setText(ColumnName.getUserString(i18n.NAME));
                    namePanel.add(nameLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));

                    //======== nameScroll ========
                    {
                        nameScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        nameScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                        //---- nameChooser ----
                        nameChooser.setVisibleRowCount(4);
                        // The row count of 4 set just above becomes this list's ceiling once
                        // initChoosers records it.
                        nameScroll.setViewportView(nameChooser);
                    }
                    namePanel.add(nameScroll, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                }
                chooserPanel.add(namePanel);

                //======== devicePanel ========
                {
                    devicePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, 0));

                    //---- deviceLabel ----
                    deviceLabel.setText(ColumnName.getUserString(i18n.DEVICE));
                    devicePanel.add(deviceLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));

                    //======== deviceJScrollPanel ========
                    {
                        deviceJScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                        deviceJScrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

                        //---- deviceChooser ----
                        deviceChooser.setVisibleRowCount(3);
                        // The device list starts with 3 rows, so it is capped lower than the other
                        // choosers.
                        deviceJScrollPanel.setViewportView(deviceChooser);
                    }
                    devicePanel.add(deviceJScrollPanel, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                }
                chooserPanel.add(devicePanel);

                //======== typePanel ========
                {
                    typePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, 0));

                    //---- typeLabel ----
                    typeLabel.setText(ColumnName.getUserString(i18n.ENTRY_TYPE));
                    typeLabel.setLabelFor(typeChooser);
                    typeLabel.setDisplayedMnemonic('T');
                    typePanel.add(typeLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));

                    //======== typeScroll ========
                    {
                        typeScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                        typeScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

                        //---- typeChooser ----
                        typeChooser.setVisibleRowCount(4);
                        typeScroll.setViewportView(typeChooser);
                    }
                    typePanel.add(typeScroll, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                }
                chooserPanel.add(typePanel);

                //======== categoryPanel ========
                {
                    categoryPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, 0));

                    //---- categoryLabel ----
                    categoryLabel.setText(ColumnName.getUserString(i18n.CATEGORY));
                    categoryLabel.setLabelFor(categoryChooser);
                    categoryLabel.setDisplayedMnemonic('C');
                    categoryPanel.add(categoryLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));

                    //======== categoryScroll ========
                    {
                        categoryScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        categoryScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                        //---- categoryChooser ----
                        categoryChooser.setVisibleRowCount(4);
                        categoryScroll.setViewportView(categoryChooser);
                    }
                    categoryPanel.add(categoryScroll, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                }
                chooserPanel.add(categoryPanel);

                //======== originPanel ========
                {
                    originPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, 0));

                    //---- originLabel ----
                    originLabel.setText(ColumnName.getUserString(i18n.ORIGIN));
                    originLabel.setLabelFor(originChooser);
                    originLabel.setDisplayedMnemonic('O');
                    originPanel.add(originLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));

                    //======== originScroll ========
                    {
                        originScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        originScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                        //---- originChooser ----
                        originChooser.setVisibleRowCount(4);
                        originScroll.setViewportView(originChooser);
                    }
                    originPanel.add(originScroll, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                }
                chooserPanel.add(originPanel);

                //======== userPanel ========
                {
                    userPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, 0));

                    //---- userLabel ----
                    userLabel.setText(ColumnName.getUserString(i18n.USER));
                    userLabel.setLabelFor(userChooser);
                    userLabel.setDisplayedMnemonic('U');
                    userPanel.add(userLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));

                    //======== userScroll ========
                    {
                        userScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        userScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                        //---- userChooser ----
                        userChooser.setVisibleRowCount(4);
                        userScroll.setViewportView(userChooser);
                    }
                    userPanel.add(userScroll, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null));
                }
                chooserPanel.add(userPanel);

                //======== eventPanel ========
                {
                    eventPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, 0));

                    //---- eventLabel ----
                    eventLabel.setText(ColumnName.getUserString(i18n.EVENT));
                    eventLabel.setLabelFor(eventChooser);
                    eventLabel.setDisplayedMnemonic('E');
                    eventPanel.add(eventLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));

                    //======== eventScroll ========
                    {
                        eventScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        eventScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                        //---- eventChooser ----
                        eventChooser.setVisibleRowCount(4);
                        // The prototype value makes the list size its cells from this string
                        // instead of measuring every entry, so a long event name does not widen
                        // the panel.
                        eventChooser.setPrototypeCellValue("arbitrary value to prevent excess width");
                        eventScroll.setViewportView(eventChooser);
                    }
                    eventPanel.add(eventScroll, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        null, null, null,
                        0, true));
                }
                chooserPanel.add(eventPanel);
            }
            // All eight chooser panels sit side by side in this horizontal strip below the date
            // rows.
            dateRangePanel.add(chooserPanel, new GridBagConstraints(0, 2, 8, 4, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // Only the date panel, which holds the choosers, is added directly to this panel.
        add(dateRangePanel, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));

        //======== titlePanel ========
        {
            titlePanel.setZootStyle(ZootStyle.feedback);
            // The border starts with an empty title and must stay a TitledBorder, because the
            // constructor casts it to set the localized title.
            titlePanel.setBorder(new TitledBorder(""));
            titlePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 10, 10));
        }
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT modify  //GEN-BEGIN:variables
    private JPanel dateRangePanel;
    /**
     * Start picker; StartDateFilter reads its text and validateFilterDates its selected date.
     */
    private DateTimePickerPopout startDateTimePopout;
    private DateTimePickerPopout endDateTimePopout;
    private JPanel chooserPanel;
    private StylablePanel variablePanel;
    /**
     * Each chooser's selections drive its StringListFilter, and its entries come from setChoices.
     */
    private JList variableChooser;
    private StylablePanel namePanel;
    private JList nameChooser;
    private StylablePanel devicePanel;
    /**
     * Field for the device scroll pane; sortList finds it through the list's parents.
     */
    private JScrollPane deviceJScrollPanel;
    private JList deviceChooser;
    private StylablePanel typePanel;
    private JList typeChooser;
    private StylablePanel categoryPanel;
    private JList categoryChooser;
    private StylablePanel originPanel;
    private JList originChooser;
    private StylablePanel userPanel;
    private JList userChooser;
    private StylablePanel eventPanel;
    private JList eventChooser;
    private StylablePanel titlePanel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
