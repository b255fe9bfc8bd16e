/*
 * Defines the local user record as getter and setter pairs for id, agent, row status, name, the
 * facilities and realms strings, expiration and idle timeout, IP address and mask, passwords and
 * SNMP protocol, plus the changePassword action.
 */
package com.renvirel.paconsole2.dao;

public interface LocalUsersDao {
	
    public int getId();

    public void setId(int id);

    public int getAgentid();

    public void setAgentid(int agentid);

    public int getRowstatus();

    public void setRowstatus(int rowstatus);

    public String getName();

    public void setName(String name);

    public String getFacilities();

    public void setFacilities(String facilities);

    public String getRealms();

    public void setRealms(String realms);

    public int getExpiration();

    public void setExpiration(int expiration);

    public int getIdletimeout();

    public void setIdletimeout(int idletimeout);

    public String getIpaddress();

    public void setIpaddress(String ipaddress);

    public String getIpmask();

    public void setIpmask(String ipmask);

    public String getPassword();

    public void setPassword(String password);

    public int getSnmpprotocol();

    public void setSnmpprotocol(int snmpprotocol);

    public String getV3authpassword();

    public void setV3authpassword(String v3authpassword);
    
    /**
     * In LocalUsers this sends an UPDATE keyed on the current name that writes the current
     * password, so set both before calling.
     */
    public void changePassword();
}
