package com.renvirel.paconsole2.designtools.controller;

import com.renvirel.paconsole2.controller.core.CmdLine;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.beans.Beans;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies fixed connection settings instead of parsed command-line values, so design-time tools
 * can reach one engine. Values are hard-coded: SSL on, port 3664, and timeouts in milliseconds.
 */
public class DesignTimeCmdLine extends CmdLine {

    private static final FormattingLogger log = Debug.getLog(DesignTimeCmdLine.class);

    /**
     * Shared empty argument array, so the superclass sees no command-line options.
     */
    private static final String[] MT = new String[0];

    public DesignTimeCmdLine() {
        super("10.25.1.13", MT);
        assert Beans.isDesignTime();
    }

    @Override
    @NotNull
    public String getUserName() { return "localadmin"; }

    @Override
    @NotNull
    public String getPassword() { return "PASSWORD_PLACEHOLDER"; }

    @Override
    public boolean isSsl() { return true; }

    @Override
    @NotNull
    public InetAddress getEngineAddress() {
        try {
            // The host is a literal address, so resolving it does no name lookup. The catch is
            // only a fallback.
            return InetAddress.getByName("10.25.1.13");
        } catch (UnknownHostException e) {
            log.unexpectedWarn(e);
            // If resolution fails, the warning is logged and the superclass's own address is used.
            return super.getEngineAddress();
        }
    }

    @Override
    public int getEnginePort() {
        return 3664;
    }

    @Override
    public int getCommTimeout() {
        // 5 * 1000 ms = 5 s.
        return 5 * 1000;
    }

    @Override
    public int getWdTimeout() {
        // 30 s, ten times the 3 s getWdPeriod below.
        return 30 * 1000;
    }

    @Override
    public int getWdPeriod() {
        return 3 * 1000;
    }

}
