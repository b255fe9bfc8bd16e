/*
 * A TlPanel that holds other panels: getTlPanels collects its direct TlPanel children in order,
 * and removeAll hides every child before detaching it.
 */
package com.renvirel.paconsole2.view.core;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.awt.Component;
import java.util.List;

@BeanInfo(isContainer = true)
public class TlPanelContainer extends TlPanel
{
    public List<TlPanel> getTlPanels()
    {
        List<TlPanel> list = GenericTypeFactory.newLL();

        // Only direct children are checked, so a TlPanel nested inside a non-TlPanel child is not
        // returned.
        for( Component c : getComponents() )
            if( c instanceof TlPanel )
                list.add( (TlPanel)c );

        return list;
    }


    /**
     * Hides all child components before removing them.
     */
    @Override
    public void removeAll()
    {
        for( Component c : getComponents() )
            c.setVisible( false );

        super.removeAll();
    }
}
