/*
 * Declares the property contract for a load record and three operations on it. Each column has one
 * getter and setter pair: mostly int, with a float current and string description, label, role and
 * keyword. The operations getLoads, getLoadsByDeviceId and saveOrUpdate all return void, so any
 * rows fetched or any outcome must reach callers through the implementing class rather than a
 * return value.
 */
package com.renvirel.paconsole2.dao;

public interface LoadsDao {
	String FIELD_LIST_INSERT = "";
	
	public int getId();
	public void setId(int id);

	public int getAgentid();
	public void setAgentid(int agentid);

	public int getRowstatus();
	public void setRowstatus(int rowstatus);

	public int getKey();
	public void setKey(int key);

	public int getDeviceid();
	public void setDeviceid(int deviceid);

	public int getRealm();
	public void setRealm(int realm);

	public int getState();
	public void setState(int state);

	public int getControllable();
	public void setControllable(int controllable);

	public String getDescription();
	public void setDescription(String description);

	public int getGroupid();
	public void setGroupid(int groupid);

	public int getExecute();
	public void setExecute(int execute);

	public int getRampaction();
	public void setRampaction(int rampaction);

	public int getRampdatatype();
	public void setRampdatatype(int rampdatatype);

	public int getRampdata();
	public void setRampdata(int rampdata);

	public int getShedaction();
	public void setShedaction(int shedaction);

	public int getSheddatatype();
	public void setSheddatatype(int sheddatatype);

	public int getSheddata();
	public void setSheddata(int sheddata);

	public int getCircuit();
	public void setCircuit(int circuit);

	public int getPhase();
	public void setPhase(int phase);

	public int getCurpwrsupported();
	public void setCurpwrsupported(int curpwrsupported);

	public float getCurrent();
	public void setCurrent(float current);

	public int getPower();
	public void setPower(int power);

	public String getLabel();
	public void setLabel(String label);

	public String getRole();
	public void setRole(String role);

	public String getKeyword();
	public void setKeyword(String keyword);

	public int getImportance();
	public void setImportance(int importance);	
	/**
	 * Returns nothing, so callers cannot read any fetched loads from the call itself.
	 */
	public void getLoads();
	/**
	 * Takes a device id as its only argument and, like getLoads, returns nothing.
	 */
	public void getLoadsByDeviceId(int deviceId);
	public void saveOrUpdate();
	
}
