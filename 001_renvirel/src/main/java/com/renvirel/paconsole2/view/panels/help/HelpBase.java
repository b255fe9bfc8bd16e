/*
 * Builds a system details message from row 1 of the systemdetails table, falling back to the
 * variables table for the serial number, and shows it as HTML. It also keeps a plain-text copy for
 * the clipboard. setText picks one of two message templates by agent type, and formatText fills
 * the panel and derives the plain text from the same string. A table subscriber reruns setText on
 * every new table or row update, so the panel follows the engine's data. The text field is shared
 * by formatText, which writes it, and copyToClipboard, which reads it.
 */
package com.renvirel.paconsole2.view.panels.help;

import com.renvirel.paconsole2.model.constants.AgentType;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.DriverFileStatus;
import com.renvirel.paconsole2.model.constants.JvmProperty;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.SystemDetailsTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.misc.AppBuildInfo;
import com.renvirel.paconsole2.util.swing.html.HtmlPane;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.beans.Beans;
import java.util.Date;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Provides the copyright message for the app.
 * See {@link com.renvirel.paconsole2.resources.i18n#PC_COPYRIGHT_MSG}.
 */
public class HelpBase extends TlPanel {

    /**
     * TR becomes a newline, P a blank line and TD a tab, and JUNK then deletes the remaining plain
     * tags. Tags with attributes or spaces do not match JUNK and are kept.
     */
    private static final Pattern TR = Pattern.compile("[ \\t]*<tr>[ \\t]*");
    private static final Pattern P = Pattern.compile("[ \\t]*<p>[ \\t]*");
    private static final Pattern TD =  Pattern.compile("[ \\t]*<td>[ \\t]*");
    private static final Pattern JUNK = Pattern.compile("<[/\\w]+>");

    private final SystemDetailsTable systemDetailsTable;
    private final VariablesTable variablesTable;
    private HtmlPane textPanel;
    /**
     * Empty until the first format, so copyToClipboard does nothing before then.
     */
    private String text = "";

    HelpBase() {
        // subscribe returns the table and registers MySubscriber, so later table changes call
        // setText.
        systemDetailsTable = subscribe(TableName.systemdetails, new MySubscriber());
        variablesTable = (VariablesTable) appController.getModel().get(TableName.variables);
    }

    public HtmlPane getTextPanel() {
        return textPanel;
    }

    public void setTextPanel(HtmlPane textPanel) {
        this.textPanel = textPanel;
        // At design time this fills the panel for a preview in the form designer.
        if (Beans.isDesignTime()) {
            setText();  // show the text in the form designer
        }

    }

    void setText() {
        String operatingSystem = get(SystemDetailsTable.Col.os);
        AgentType agentType = systemDetailsTable.getAgentType();
        String cardserialnumber = get(SystemDetailsTable.Col.cardserialnumber);
        // An empty card serial number falls back to the value stored under the serial_no key in
        // the variables table.
        if (cardserialnumber.isEmpty()) {
            cardserialnumber = variablesTable.sql()
                .select(VariablesTable.Col.value)
                .where(VariablesTable.Col.key).isEqualTo(DeviceVariableKey.serial_no.getKey())
                .executeQuery().getStringResult();
        }
        String driverVersion = get(SystemDetailsTable.Col.driverversion);
        String engineVersion = get(SystemDetailsTable.Col.engineversionextended);
        String macAddress = get(SystemDetailsTable.Col.mac);
        String cell = get(SystemDetailsTable.Col.driverfilestatus);
        i18n driverFileStatus = DriverFileStatus.FACTORY.fromEngineString(cell).i18n();
        String jreVersion = JvmProperty.JAVA_VERSION.get("");

        // The values are read even without a panel, but nothing is formatted until a text panel is
        // set.
        if (textPanel != null) {
            // Only palNetos7 uses the card template, which takes the serial number as an extra
            // argument. The argument order must match the placeholders in each template.
            if (agentType == AgentType.palNetos7) {
                formatText(i18n.CARD_COPYRIGHT_MSG, operatingSystem, agentType.i18n(),
                    macAddress, cardserialnumber, getFullConsoleVersion(),
                    driverVersion, engineVersion, driverFileStatus, jreVersion, "12.06.0062");
            }
            else {
                formatText(i18n.PC_COPYRIGHT_MSG, operatingSystem, agentType.i18n(), macAddress, getFullConsoleVersion(),
                    driverVersion, engineVersion,
                    driverFileStatus, jreVersion, "12.06.0062");
            }
            textPanel.revalidate();
            textPanel.repaint();
        }
    }

    private void formatText(i18n fmt, Object... args) {
        text = i18n.formatMsg(fmt, args).getUserString();
        textPanel.setText(text);
        // Removes everything up to the last </head> on the line that contains it. Because "." does
        // not match line breaks, earlier lines are kept.
        text = Pattern.compile("(.*</head>)(.*)").matcher(text).replaceAll("$2");
        // JUNK must run last. For example, "<tr><td>A</td><td>B</td>" becomes "\n\tA</td>\tB</td>"
        // and then "\n\tA\tB".
        text = JUNK.matcher(TD.matcher(P.matcher(TR.matcher(text).replaceAll("\n")).replaceAll("\n\n")).replaceAll("\t")).replaceAll("");
    }

    void copyToClipboard() {
        Clipboard cb = getToolkit().getSystemClipboard();
        if (! text.isEmpty()) {
            cb.setContents(new StringSelection(text), null);
            if (getFeedback() != null) {
                // The reported count is the byte length in the platform default charset, which can
                // exceed the character count.
                getFeedback().showFeedback(new Message(i18n.COPIED_N_BYTES_TO_CLIPBOARD, text.getBytes().length));
            }
        }
    }

    private static Message getFullConsoleVersion() {
        AppBuildInfo info = new AppBuildInfo();
        long timestamp = info.getTimestamp();
        String d;
        // A timestamp of -1 leaves the date part of the version message empty.
        if (timestamp == -1) {
            d = "";
            }
        else {
            d = new DateTimeFormatter().formatLocaleDateTime(new Date(timestamp));
        }
        return i18n.formatMsg(i18n.PACONSOLE2_VERSION, "12.06.0062", d);
    }

    private String get(SystemDetailsTable.Col colName) {
        // The details are always read from row 1.
        return systemDetailsTable.getCell(1, colName);
    }

    class MySubscriber extends SystemDetailsTable.Subscriber {

        @Override
        public void acceptNewTableData() {
            // Both callbacks rebuild the whole text, whichever columns changed.
            setText();
        }

        @Override
        public void acceptRowUpdate(Set<SystemDetailsTable.Col> colNames, int rowID) {
            setText();
        }
    }
}
