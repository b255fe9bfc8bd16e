/*
 * A menu-entry button that stays selected once clicked and shows its label in bold while selected.
 * Each time it paints, it sets its text color to the foreground the style gives for its current
 * state. It also holds links into a menu tree (its parent button and the panel it opens) and three
 * dependency settings, which are only stored here for other code to read. At design time, showing
 * the child panel clicks the button, so the entry appears selected in the preview.
 */
package com.renvirel.paconsole2.view.menus;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.Beans;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

public class StylableMenuButton extends StylableButton {

    private static final FormattingLogger log = Debug.getLog(StylableMenuButton.class);

    private static final String MI_ = "MI_";
    /**
     * Defaults: an engine connection is required, with no disabled feature and no feature
     * dependence.
     */
    private ConnectionDependence connectionDependence = ConnectionDependence.engineConnected;
    private DisabledFeature disabledFeature = DisabledFeature.none;
    private FeatureDependence featureDependence = FeatureDependence.none;
    private StylableMenuButton parentMenu;
    private MenuPanel childPanel;

    public StylableMenuButton() {

        // Every click ends with the button selected, so clicking the current entry again never
        // clears it. Only an explicit setSelected(false) does that.
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!isSelected()) setSelected(true);
            }
        });


        // Runs on every model change, such as rollover, press or selection. It rebuilds the font
        // for the current state and makes it bold while selected.
        addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {

                Font font = Zoot1.getFontFromState(StylableMenuButton.this, StylePropertyName.font);
                if (isSelected()) font = font.deriveFont(Font.BOLD);

                // Leaving an unchanged font alone avoids a font property change and relayout on
                // every state event.
                if (!font.equals(getFont())) {
                    setFont(font);
                }
            }
        });
    }

    public MenuPanel getChildPanel() {
        return childPanel;
    }

    public void setChildPanel(MenuPanel childPanel) {
        this.childPanel = childPanel;

        // Applies only in design-time mode. Each call with a non-null panel adds one more
        // listener.
        if (childPanel != null && Beans.isDesignTime())
            childPanel.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    doClick();
                }
            });
    }

    public ConnectionDependence getConnectionDependence() {
        return connectionDependence;
    }

    public void setConnectionDependence(ConnectionDependence connectionDependence) {
        this.connectionDependence = connectionDependence;
    }

    public FeatureDependence getFeatureDependence() {
        return featureDependence;
    }

    public void setFeatureDependence(FeatureDependence featureDependence) {
        this.featureDependence = featureDependence;
    }

    public DisabledFeature getDisabledFeature() {
        return disabledFeature;
    }

    public void setDisabledFeature(DisabledFeature disabledFeature) {
        this.disabledFeature = disabledFeature;
    }

    @Override
    public void setCellName(@NotNull i18n cellName) {
        super.setCellName(cellName);
    }

    @Override
    @NotNull
    public StylableMenuButton asComponent() {
        return this;
    }

    public StylableMenuButton getParentMenu() {
        return parentMenu;
    }

    public void setParentMenu(StylableMenuButton parentMenu) {
        this.parentMenu = parentMenu;
    }

    @Override
    protected void paintComponent(Graphics g) {

        // Reading the color at paint time lets the text follow the current button state without
        // extra listeners.
        Color fg = Zoot1.getColorFromState(this, StylePropertyName.textForeground);
        setForeground(fg);

        super.paintComponent(g);

    }
}
