/*
 * Declares a table model whose columns describe, for each row, support, autostart and port
 * settings for HTTPS, HTTP, SSH and telnet menus, SSH and telnet CLIs, SNMP with its trap port and
 * protocol versions, and FTP. All Col values are handed to the NDDTable base, and Subscriber fixes
 * the column and table types for listeners.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class ViewsTable extends NDDTable<ViewsTable.Col, ViewsTable> {
	ViewsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		super(appController, tableName, Col.values(), driver);
	}

  public enum Col {
    id,
    agentid,
    rowstatus,
    supporthttps,
    autostarthttps,
    httpsport,
    supporthttp,
    autostarthttp,
    httpport,
    supportsshmenu,
    autostartsshmenu,
    sshmenuport,
    supporttelnetmenu,
    autostarttelnetmenu,
    telnetmenuport,
    supportsshcli,
    autostartsshcli,
    sshcliport,
    supporttelnetcli,
    autostarttelnetcli,
    telnetcliport,
    supportsnmp,
    autostartsnmp,
    snmpport,
    snmptrapport,
    enablesnmpv1,
    enablesnmpv2c,
    enablesnmpv3,
    supportftp,
    autostartftp,
    ftpport;
  }

	public static class Subscriber extends TableSubscriber<Col, ViewsTable> {}
}
