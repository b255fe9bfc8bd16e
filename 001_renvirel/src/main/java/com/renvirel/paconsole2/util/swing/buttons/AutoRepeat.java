/*
 * Turns a held mouse press on a button into repeated action events. attach registers one instance
 * as both mouse and hierarchy listener. A press starts a Swing timer that first fires after 500 ms
 * and then every 200 ms. Each tick, while the button model is still pressed, sends a new
 * ACTION_PERFORMED event to every action listener of the button. Release or exit stops the timer.
 * The instance detaches itself when the button, inside a Grid, loses its window.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.util.swing.grid.Grid;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A class used to dispatch button click events when the mouse is
 * held down.
 */
public class AutoRepeat
    extends MouseAdapter
    implements ActionListener, HierarchyListener
{
    private final AbstractButton theButton;
    private final Timer repeatTimer;

    public static void attach( StylableButton theButton )
    {
        AutoRepeat repeat = new AutoRepeat( theButton );
        theButton.addHierarchyListener( repeat );
        theButton.addMouseListener( repeat );
    }

    private AutoRepeat( AbstractButton theButton )
    {
        this.theButton = theButton;

        repeatTimer = new Timer( 200, this );
        repeatTimer.setInitialDelay( 500 );
        repeatTimer.setRepeats( true );
    }

    @Override public void hierarchyChanged( HierarchyEvent event )
    {
        JComponent c = (JComponent) event.getComponent();
        // Acts only on parent changes. It detaches when the button has a Grid ancestor but no
        // window ancestor. A button outside any Grid never detaches.
        if( (event.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 )
        {
            Container container = c;
            while( container != null  &&  !(container instanceof Grid) )
                container = container.getParent();
            if( container != null  &&  SwingUtilities.getWindowAncestor( c ) == null )
            {
                repeatTimer.stop();
                c.removeMouseListener( this );
                c.removeHierarchyListener( this );
            }
        }
    }

    @Override public void mousePressed( MouseEvent e )
    {
        repeatTimer.start();
    }

    @Override public void mouseReleased( MouseEvent e )
    {
        repeatTimer.stop();
    }

    @Override public void mouseExited( MouseEvent e )
    {
        repeatTimer.stop();
    }

    @Override public void actionPerformed( ActionEvent event )
    {
        // Ticks that arrive while the model is not pressed send nothing.
        if( theButton.getModel().isPressed() )
        {
            ActionListener[] listeners = theButton.getActionListeners();
            String actionCommand = event.getActionCommand();
            // A Swing Timer's events carry no action command unless one is set, so the button's
            // command is used. Making the button the event source means listeners see the same
            // source as for a normal click.
            if( actionCommand == null )
                actionCommand = theButton.getActionCommand();
            ActionEvent copy = new ActionEvent(
                theButton, ActionEvent.ACTION_PERFORMED,
                actionCommand, System.currentTimeMillis(),
                event.getModifiers() );
            for( ActionListener listener : listeners )
                listener.actionPerformed( copy );
        }
    }
}
