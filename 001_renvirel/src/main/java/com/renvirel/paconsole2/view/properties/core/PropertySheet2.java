package com.renvirel.paconsole2.view.properties.core;

import com.jformdesigner.annotations.BeanInfo;

/**
 * The concrete property sheet; children are added to its content panel.
 */
@BeanInfo(isContainer=true, containerDelegate="getContentPanel")
public class PropertySheet2 extends AbstractPropertySheet {

}
