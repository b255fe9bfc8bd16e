/*
 * A loads panel headed with the load groups label and driven by its own new LoadGroupsController;
 * code outside the package creates it through the factory from getFactory, since the constructor
 * is package-private.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;

public class LoadGroups extends LoadsBase {

	public static TlPanelFactory<LoadGroups> getFactory() {
		return new TlPanelFactory<LoadGroups>() {
			@Override
			public LoadGroups createPanel() {
				return new LoadGroups();
			}
		};
	}

	LoadGroups() {
		initComponents();
	}

	private void initComponents() {
		LoadGroupsController loadGroupsController = new LoadGroupsController();
		setLoadsController(loadGroupsController);

		setHeading(i18n.MI_LOADGROUPS);
	}
}
