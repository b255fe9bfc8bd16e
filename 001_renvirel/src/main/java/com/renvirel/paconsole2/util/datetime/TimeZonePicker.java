package com.renvirel.paconsole2.util.datetime;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.TimeSettingsTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.DateTimePrefsController;

import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.Nullable;

/**
 * Time zone selector with a search field.
 */
//<editor-fold desc="# jFormDesigner">
@BeanInfo(isContainer = false)
public class TimeZonePicker extends TlPanel
{
	// MEMBERS
	private int maxNameLength = 58;

	// The label
	private StylableLabel tzLabel;
	// The search field
	private JTextField    searchField;
	// The list of timezones
	private JList         theList;

	// METHODS
	// <editor-fold desc="### Automatically maintained">
	public int getMaxNameLength()
	{
		return maxNameLength;
	}

	/**
	 * Rebuilds the whole list with the new clip length, subscribes to the time settings again and
	 * disables the picker again.
	 */
	public void setMaxNameLength(final int maxNameLength)
	{
		this.maxNameLength = maxNameLength;
		fillTimeZoneList();
	}
	// </editor-fold>

	public TimeZonePicker()
	{
		// Must run first, because the key listener and fillTimeZoneList() use the fields created
		// there.
		initComponents();
		searchField.addKeyListener(new TzSearch());
		fillTimeZoneList();
	}

	public String getTzLabel()
	{
		return tzLabel.getText();
	}

	public void setTzLabel(final String text)
	{
		tzLabel.setText(text);
	}

	// No feedback is configured for this picker.
	public void configureFeedback(final Feedback feedback)
	{
	}

	/*
	 * 用于选择指定的 time zone
	 */
	public void setSelectedTimeZone(@Nullable final TimeZoneWrapper tzw, final boolean shouldScroll)
	{
		// JList matches by equals, which compares time-zone IDs, so a newly built wrapper selects
		// the listed entry. null clears the selection.
		theList.setSelectedValue(tzw, shouldScroll);
	}

	public TimeZoneWrapper getSelectedTimeZone()
	{
		return (TimeZoneWrapper) theList.getSelectedValue();
	}

	public void addTimeZoneSelectionListener(final TimeZoneSelectionListener listener)
	{
		theList.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(final ListSelectionEvent e)
			{
				// Only settled changes are passed on, so the listener gets one call per change.
				// The value is null when the selection is cleared.
				if (!e.getValueIsAdjusting())
					listener.acceptTimeZone((TimeZoneWrapper) theList.getSelectedValue());
			}
		});
	}

	public void disablePicker()
	{
		theList.setEnabled(false);
		tzLabel.setEnabled(false);
		searchField.setEnabled(false);
	}

	/**
	 * Fills the list with the available time zones and selects the one given by
	 * {@link TimeSettingsTable.Col Col.timezoneoffset} of the time settings table.
	 */
	private void fillTimeZoneList()
	{
		// Drop it in list for selection.
		final List<String> sorted = GenericTypeFactory.newAL(TimeZone.getAvailableIDs());
		// Orders by raw offset first, then by ID, so the list reads from the most negative offset
		// upward.
		Collections.sort(sorted, new Comparator<String>()
		{
			@Override
			public int compare(final String o1, final String o2)
			{
				/**
				 * 先安照地区时区偏移进行排序，其次按照时区 ID 排序
				 */
				final TimeZone z1 = TimeZone.getTimeZone(o1);
				final TimeZone z2 = TimeZone.getTimeZone(o2);
				// Raw offsets are in msec and differ by at most about 26 hours (93,600,000), so
				// this subtraction stays within int.
				int result = z1.getRawOffset() - z2.getRawOffset();
				if (result == 0)
					result = collator.compare(o1, o2);
				return result;
			}
		});

		//
		// Only keep time zones whose offset is a multiple of half an hour.
		//
		final List<TimeZoneWrapper> listData = GenericTypeFactory.newAL(sorted.size());
		for (final String zoneID : sorted)
		{
			final TimeZoneWrapper tzw = new TimeZoneWrapper(TimeZone.getTimeZone(zoneID), maxNameLength);
			// Engine offset is in seconds and 1800 is half an hour. +5:30 (19800) is kept; +5:45
			// (20700 % 1800 = 900) is dropped.
			if (tzw.getEngineOffset() % 1800 == 0)
				listData.add(tzw);
		}
		theList.setListData(listData.toArray());


		//
		// Select the current time zone.
		//
		final AppDataModel appDataModel = appController.getModel();
		// The current zone is selected in the callback, not here, once time settings data is
		// delivered.
		final TimeSettingsTable timesettingsTable = (TimeSettingsTable) appDataModel.get(TableName.timesettings);
		appDataModel.subscribeOnce(TableName.timesettings, new TimeSettingsTable.Subscriber()
		{
			@Override
			public void acceptNewTableData()
			{
				// Row 1 of the time settings table holds the offset. It is negated before being
				// passed on as a string.
				final int ofst = timesettingsTable.getIntCell(1, TimeSettingsTable.Col.timezoneoffset);
				final TimeZone tz = DateTimePrefsController.convertEngineOffsetToTz(String.valueOf(-ofst));
				// If the stored zone was filtered out above, no entry is equal to it and nothing
				// is selected.
				theList.setSelectedValue(new TimeZoneWrapper(tz, maxNameLength), true);
			}
		});

		// Disable initially.
		setEnabled(false);
	}

	//
	// Selects the best matching time zone as the user types.
	class TzSearch extends KeyAdapter
	{
		@Override
		public void keyTyped(final KeyEvent e)
		{
			new EventThreadAction()
			{
				@Override
				protected void invokeImpl()
				{
					search();
				}
			}.invoke();
		}

		/*
		 * 按内容作为搜索内容, 从时区列表中进行匹配
		 */
		private void search()
		{
			final String text = searchField.getText();
			// Clearing the field clears the selection, and selection listeners then receive null.
			if (text.isEmpty())
				theList.setSelectedIndex(-1);
			else
			{
				// The match runs against the clipped label from toString(), so text beyond the
				// first maxNameLength - 3 characters of a long label is not found.
				final String lctext = text.toLowerCase(Locale.getDefault());
				final TimeZoneWrapper bestMatch = findBestMatch(text, lctext);
				// An entry that is already selected is not selected again, which avoids extra
				// selection events and scrolling.
				if (bestMatch != null && !bestMatch.equals(theList.getSelectedValue()))
					theList.setSelectedValue(bestMatch, true);
			}
		}

		/**
		 * Returns the list entry containing the search text whose ID or display name length
		 * is closest to the length of the text.
		 */
		private TimeZoneWrapper findBestMatch(final String text, final String lctext)
		{
			int bestScore = Integer.MAX_VALUE;
			TimeZoneWrapper bestMatch = null;
			for (int i = 0; i < theList.getModel().getSize(); i++)
			{
				final TimeZoneWrapper wrapper = (TimeZoneWrapper) theList.getModel().getElementAt(i);
				if (wrapper.toString().toLowerCase(Locale.getDefault()).contains(lctext))
				{
					// Score is the smallest length gap to the text, taken over the ID and the
					// display name. Ties keep the earlier entry, which has the lower offset.
					final int score1 = Math.abs(wrapper.getTimeZone().getID().length() - text.length());
					final int score2 = Math.abs(wrapper.getTimeZone().getDisplayName().length() - text.length());
					final int score = Math.min(score1, score2);
					// We want the timezone whose name is shortest complete fit for the search text.
					if (score < bestScore)
					{
						bestScore = score;
						bestMatch = wrapper;
					}
				}
			}
			return bestMatch;
		}
	}

	// <editor-fold desc="### jFormDesigner">
	private void initComponents()
	{
		final StylablePanel panelOne = new StylablePanel();
		tzLabel = new StylableLabel();
		searchField = new JTextField();
		final JScrollPane panelTwo = new JScrollPane();
		theList = new JList();

		//======== panelOne ========
		{
			// The vertical gap of 5 separates the label from the search field.
			panelOne.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 5));

			//---- tzLabel ----
			tzLabel.setText(i18n.SELECT_WEB_CARD_TZ.getUserString());
			tzLabel.setLabelFor(theList);
			panelOne.add(tzLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
					GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
					GridConstraints.SIZEPOLICY_FIXED,
					null, null, null));
			panelOne.add(searchField, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
					GridConstraints.FILL_HORIZONTAL,
					GridConstraints.SIZEPOLICY_CAN_GROW,
					GridConstraints.SIZEPOLICY_FIXED,
					null, null, null));
		}

		setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1));
		add(panelOne, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_FIXED,
				GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));

		//======== panelTwo ========
		{
			panelTwo.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			panelTwo.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

			//---- theList ----
			theList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			panelTwo.setViewportView(theList);
		}
		add(panelTwo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_WANT_GROW,
				null, null, null));
	}
	// </editor-fold>
	// </editor-fold>
}
