/*
 * Mutable value for one load's ramp or shed setting: an engine action and a delay in seconds, with
 * a fixed load number. Its user and loggable strings are both produced by formatting the action's
 * message with the load number and the delay shown as MM:SS.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public class RampShedEditValue implements InternationalMessage {
    private final DateTimeFormatter dtf = new DateTimeFormatter();
    private final int loadNumber;
    private EngineEnum action;
    /**
     * In seconds, as written from the delay spinner's getSeconds by the editor controller.
     */
    private int delay;

    public RampShedEditValue(EngineEnum action, int loadNumber, int delay) {
        this.action = action;
        this.loadNumber = loadNumber;
        this.delay = delay;
    }


    public EngineEnum getAction() {
        return action;
    }


    public void setAction(EngineEnum action) {
        this.action = action;
    }


    public int getDelay() {
        return delay;
    }


    public void setDelay(int delay) {
        this.delay = delay;
    }


    // ------------------------------------------------------------------------
    //
    // Combines the action, the load number and the delay (as MM:SS) into a description.
    //
    // ------------------------------------------------------------------------
    @Override
    public String getUserString() {
        // The action's message is the format pattern, with the load number and the formatted delay
        // as its two arguments.
        String text = dtf.formatMMSS(delay);
        return i18n.formatMsg(action.i18n(), loadNumber, text).getUserString();
    }


    @Override
    public String getLoggableString() {
        return getUserString();
    }


    @Override
    public boolean isEmpty() {
        // Never empty, since the text is rebuilt from the fields on every call.
        return false;
    }


    // No single i18n key describes this value; use getUserString() instead.
    @Override
    public @NotNull i18n i18nKey() {
        throw new UnsupportedOperationException();
    }


}
