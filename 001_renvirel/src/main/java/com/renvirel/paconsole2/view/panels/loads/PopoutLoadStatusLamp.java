/*
 * Grid-cell lamp that shows a load's state as icon and text and, for controllable loads, opens a
 * popout of load buttons. setState turns the engine string into an enum through the factory set in
 * the constructor, then picks the text and image. A click builds a LoadButtonsPopout once and
 * reuses it; an ancestor listener disposes it when the lamp's screen position no longer matches
 * the popout's vertical position, so the next click builds a new one. Loads that are not
 * controllable get no click handler.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.GraphicEngineEnum;
import com.renvirel.paconsole2.model.constants.LoadState;
import com.renvirel.paconsole2.model.core.DeviceLoadTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellStatusLamp;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.jetbrains.annotations.NotNull;

public class PopoutLoadStatusLamp<C extends Enum<C>, T extends DeviceLoadTable<C,T>> extends GridCellStatusLamp {
    private final StylableLabel iconBorder;
    private final Feedback feedback;
    private final T theTable;
    private final int loadID;
    /**
     * Null when the load was not controllable at construction, since the handler is only created
     * then.
     */
    private PopupShower popupShower;



    public PopoutLoadStatusLamp(@NotNull Feedback feedback, @NotNull PropertyGridPanel pgp, @NotNull T theTable, int loadID, ZootStyle zootStyle) {
        // A null style falls back to gridCellText.
        super(zootStyle == null ? ZootStyle.gridCellText : zootStyle);
        this.feedback = feedback;
        this.theTable = theTable;
        this.loadID = loadID;
        // Controllability is checked only here for the click handler; setState and isEditing ask
        // the table again on each call.
        if (theTable.isLoadControllable(loadID)) {
            popupShower = new PopupShower(pgp);
            addMouseListener(popupShower);
        }

        // Label never added to the component tree; it only carries the smallIconLamp style that
        // paintComponent uses to pick the border painter.
        iconBorder = new StylableLabel();
        iconBorder.setZootStyle(ZootStyle.smallIconLamp);

        setEnumFactory(LoadState.FACTORY);
    }


    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets i = getInsets();

        // Paint a border around the lamp icon.
        Backdrop ptr = Zoot1.getBdPainterFromState(iconBorder);
        // The border covers the icon's area from the inset origin, one pixel lower and one pixel
        // taller than the icon.
        int w = getIcon().getIconWidth();
        int h = getIcon().getIconHeight();
        ptr.paintBorder(iconBorder, g, i.left, i.top + 1, w, h + 1);
    }



    // ------------------------------------------------------------------------
    //
    // Is Editing.
    //
    // Only controllable loads can be interacted with.
    //
    // ------------------------------------------------------------------------
    @Override
    public boolean isEditing() {
        return theTable != null && theTable.isLoadControllable(loadID);
    }



    // ----------------------------------------------------------------------------------------------------
    //
    // Renderers.
    //
    // ------------------------------------------------------------------------
    @Override
    protected void setState(String cellContents) {

        // The factory is LoadState.FACTORY, set in the constructor; the cast to GraphicEngineEnum
        // provides both the message and the image name.
        GraphicEngineEnum state = (GraphicEngineEnum) getEnumFactory().fromEngineString(cellContents);
        setText(state.i18n().getUserString());

        // The image name depends on the style and on controllability, so one state can map to
        // different images.
        setDefaultImage(state.getImageName(getZootStyle(), theTable.isLoadControllable(loadID)));
    }





    // ----------------------------------------------------------------------------------------------------
    //
    // Mouse Listener.
    //
    // ----------------------------------------------------------------------------------------------------
    class PopupShower extends MouseAdapter {
        private final PropertyGridPanel pgp;

        // Created on the first click
        private LoadButtonsPopout<C,T> popout;


        /**
         * Registers the dismiss listener on the lamp itself, so only lamps with a click handler
         * get it.
         */
        PopupShower(@NotNull PropertyGridPanel pgp) {
            this.pgp = pgp;
            PopoutLoadStatusLamp.this.addAncestorListener(new MouseWheelListener());
        }


        // ------------------------------------------------------------------------
        //
        // Mouse click.
        //
        // ------------------------------------------------------------------------
        @Override
        public void mouseClicked(MouseEvent e) {
            // Negative IDs are treated as tentative loads: a warning is shown and no popout is
            // built.
            if (loadID < 0)
                feedback.showWarning(i18n.CANNOT_CONTROL_TENTATIVE_LOADS);
            else {
                // Built on the first click with the application window as owner, then reused until
                // the ancestor listener disposes it.
                if (popout == null) {
                    Window w = AppController.get().getAppView().getWindowHandle();
                    popout = new LoadButtonsPopout<>(w, pgp, theTable, loadID);
                }
                popout.popupLeftJustified(PopoutLoadStatusLamp.this);
            }
        }


        // ----------------------------------------------------------------------
        //
        // Dismisses the popout when the lamp moves on screen.
        //
        // ----------------------------------------------------------------------
        class MouseWheelListener implements AncestorListener {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                // don't care
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                // don't care
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
                if (popout != null) {
                    // Any vertical mismatch between the popout and the lamp's current screen
                    // position, e.g. after the grid scrolls, closes the popout; clearing the
                    // reference makes the next click rebuild it.
                    if (popout.getY() != PopoutLoadStatusLamp.this.getLocationOnScreen().y) {
                        popout.dispose();
                        popout = null;
                    }
                }
            }



        }
    }





    /**
     * Returns null when the load was not controllable at construction.
     */
    public PopupShower getPopupShower() {
        return popupShower;
    }



    /**
     * Replacing the handler here neither adds nor removes a mouse listener.
     */
    public void setPopupShower(PopupShower popupShower) {
        this.popupShower = popupShower;
    }

}
