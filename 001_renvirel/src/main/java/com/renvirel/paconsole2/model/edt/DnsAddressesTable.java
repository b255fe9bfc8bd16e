/*
 * Maps a table of IPv6 address rows keyed by id, agentid and rowstatus. It overrides no column
 * type, so every cell keeps the type the superclass assigns, and it adds no getters.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class DnsAddressesTable extends NDDTable<DnsAddressesTable.Col, DnsAddressesTable> {

    DnsAddressesTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        ipv6address,
    }

    public static class Subscriber extends TableSubscriber<Col, DnsAddressesTable> { }
}
