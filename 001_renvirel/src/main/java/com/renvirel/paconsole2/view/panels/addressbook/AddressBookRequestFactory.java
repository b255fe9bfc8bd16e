/*
 * Wraps a prepared Request so the address book controller can send it through the model, passing
 * true to the parent constructor.
 */
package com.renvirel.paconsole2.view.panels.addressbook;

import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;

public class AddressBookRequestFactory extends SqlRequestFactory {

    public AddressBookRequestFactory(boolean assignID) {
        super(assignID);
    }

    public AddressBookRequestFactory(Request request) {
        super(true);
        this.request = request;
    }
}
