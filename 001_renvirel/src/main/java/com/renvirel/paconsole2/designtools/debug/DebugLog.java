/*
 * Remote interface a debug log server registers in an RMI registry, under this interface's class
 * name. Clients send it batches of DebugMessage. SupportCode picks the registry port: 1100 for one
 * particular user name, otherwise 1099.
 */
package com.renvirel.paconsole2.designtools.debug;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DebugLog extends Remote {
    String DEBUG_LOG_RMI = DebugLog.class.getName();
    void addDebugMsg(DebugMessage[] msg) throws RemoteException;

    @SuppressWarnings("unused")
    class SupportCode {
        public static int getRmiPort() {
            if("devuser".equals(System.getProperty("user.name",""))) {
                return 1100;
            }
            return 1099;
        }
    }

}
