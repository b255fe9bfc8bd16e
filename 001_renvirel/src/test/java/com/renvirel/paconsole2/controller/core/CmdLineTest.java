/*
 * Checks how CmdLine turns an argument array into settings. Each option overrides one default, and
 * an empty array leaves the built-in values. parse returns false for an unknown option, a
 * non-numeric value where a number is expected, or an option left without its value.
 */
package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.util.debug.Debug;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CmdLineTest {

    @BeforeAll
    static void boot() {
        // Logging is booted once for the class, before any CmdLine is built.
        Debug.appBoot();
    }

    @Test
    void connectionOptionsOverrideTheDefaults() {
        CmdLine cmdLine = new CmdLine(new String[] {"-a", "127.0.0.1", "-p", "3700", "-ssl", "false",
                "-u", "admin", "-c", "secret", "-wdp", "1000"});
        assertTrue(cmdLine.parse());
        assertEquals("127.0.0.1", cmdLine.getEngineAddress().getHostAddress());
        assertEquals(3700, cmdLine.getEnginePort());
        assertFalse(cmdLine.isSsl());
        assertEquals("admin", cmdLine.getUserName());
        assertEquals("secret", cmdLine.getPassword());
        assertEquals(1000, cmdLine.getWdPeriod());
        // An address given with -a counts as coming from the command line, not from a system
        // property.
        assertFalse(cmdLine.isEngineAddrFromSysProp());
    }

    @Test
    void withoutOptionsTheBuiltInDefaultsHold() {
        CmdLine cmdLine = new CmdLine(new String[0]);
        assertTrue(cmdLine.parse());
        assertEquals(3664, cmdLine.getEnginePort());
        assertTrue(cmdLine.isSsl());
        assertEquals(30000, cmdLine.getWdTimeout());
        assertEquals("", cmdLine.getUserName());
    }

    @Test
    void anUnknownOrMalformedOptionFailsTheParseSoTheHelpIsShown() {
        // A non-numeric -p and a trailing -p with nothing after it both fail, as the unknown -x
        // does.
        assertFalse(new CmdLine(new String[] {"-x", "1"}).parse());
        assertFalse(new CmdLine(new String[] {"-p", "port"}).parse());
        assertFalse(new CmdLine(new String[] {"-a", "127.0.0.1", "-p"}).parse());
    }
}
