/*
 * Models the network settings table, whose columns cover the port, an SSL flag, and certificate,
 * public key and passphrase values for both the server and the client side. Only the column list
 * and an empty Subscriber subclass are declared, so all reading and editing behavior comes from
 * NDDTable.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class NetworkSettingsTable extends NDDTable<NetworkSettingsTable.Col, NetworkSettingsTable> {

    public enum Col {
        id, agentid, rowstatus, port, usessl,
        servercertificate, serverpublickey, serverpassphrase,
        clientcertificate, clientpublickey, clientpassphrase
    }
    ;

    public static class Subscriber extends TableSubscriber<Col, NetworkSettingsTable> {
    }

    ;

    NetworkSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

}
