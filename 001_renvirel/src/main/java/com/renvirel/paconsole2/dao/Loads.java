/*
 * Holds one row of the loads table as a bean and builds SQL requests for it that go out through
 * the application model. getLoads formats a select over every loads column and row, and
 * saveOrUpdate formats an update keyed by id. Both give a fresh Request a random message id, wrap
 * it in a request factory, and pass it with the injected LoadsResponseHandler to
 * appController.getModel().sendRequest. Any reply therefore goes to that handler rather than back
 * to the caller.
 */
package com.renvirel.paconsole2.dao;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.dao.handler.LoadsResponseHandler;
import com.renvirel.paconsole2.dao.requestFactory.DaoRequestFactory;
import com.renvirel.paconsole2.dao.requestFactory.TimeSettingsUpdateRequestFactory;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.util.UUID;

public class Loads extends BasePalDao implements LoadsDao {
    private static final FormattingLogger log = Debug.getLog(Loads.class);

    /**
     * Numeric fields start at 0, which is also the id value that saveOrUpdate reads as having no
     * existing row.
     */
    private int id = 0;
    private int agentid = 0;
    private int rowstatus = 0;
    private int key = 0;
    private int deviceid = 0;
    private int realm = 0;
    private int state = 0;
    private int controllable = 0;
    private String description;
    private int groupid = 0;
    private int execute = 0;
    private int rampaction = 0;
    private int rampdatatype = 0;
    private int rampdata = 0;
    private int shedaction = 0;
    private int sheddatatype = 0;
    private int sheddata = 0;
    private int circuit = 0;
    private int phase = 0;
    private int curpwrsupported = 0;
    /**
     * current is the one float field; every other number here is an int.
     */
    private float current = 0;
    private int power = 0;
    private String label;
    private String role;
    private String keyword;
    private int importance = 0;

    /**
     * Guice field injection: daoBinding and handler are set when the instance is created or
     * injected through an injector, and a plain new Loads() leaves them null.
     */
    @Inject
    private DaoBinding daoBinding;

    /**
     * The same handler object receives the replies of both getLoads and saveOrUpdate.
     */
    @Inject
    private LoadsResponseHandler handler;

    /**
     * Holds only the text after the command word, which getLoads passes separately as
     * SqlCommand.select; with no where clause it covers every row.
     */
    private final String SELECT_LOADS = " * from loads";

    public Loads() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(final int id) {
        this.id = id;
    }

    @Override
    public int getAgentid() {
        return agentid;
    }

    @Override
    public void setAgentid(final int agentid) {
        this.agentid = agentid;
    }

    @Override
    public int getRowstatus() {
        return rowstatus;
    }

    @Override
    public void setRowstatus(final int rowstatus) {
        this.rowstatus = rowstatus;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public void setKey(final int key) {
        this.key = key;
    }

    @Override
    public int getDeviceid() {
        return deviceid;
    }

    @Override
    public void setDeviceid(final int deviceid) {
        this.deviceid = deviceid;
    }

    @Override
    public int getRealm() {
        return realm;
    }

    @Override
    public void setRealm(int realm) {
        this.realm = realm;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(final int state) {
        this.state = state;
    }

    @Override
    public int getControllable() {
        return controllable;
    }

    @Override
    public void setControllable(int controllable) {
        this.controllable = controllable;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(final String description) {
        this.description = description;
    }

    @Override
    public int getGroupid() {
        return groupid;
    }

    @Override
    public void setGroupid(final int groupid) {
        this.groupid = groupid;
    }

    @Override
    public int getExecute() {
        return execute;
    }

    @Override
    public void setExecute(final int execute) {
        this.execute = execute;
    }

    @Override
    public int getRampaction() {
        return rampaction;
    }

    @Override
    public void setRampaction(final int rampaction) {
        this.rampaction = rampaction;
    }

    @Override
    public int getRampdatatype() {
        return rampdatatype;
    }

    @Override
    public void setRampdatatype(final int rampdatatype) {
        this.rampdatatype = rampdatatype;
    }

    @Override
    public int getRampdata() {
        return rampdata;
    }

    @Override
    public void setRampdata(final int rampdata) {
        this.rampdata = rampdata;
    }

    @Override
    public int getShedaction() {
        return shedaction;
    }

    @Override
    public void setShedaction(final int shedaction) {
        this.shedaction = shedaction;
    }

    @Override
    public int getSheddatatype() {
        return sheddatatype;
    }

    @Override
    public void setSheddatatype(final int sheddatatype) {
        this.sheddatatype = sheddatatype;
    }

    @Override
    public int getSheddata() {
        return sheddata;
    }

    @Override
    public void setSheddata(final int sheddata) {
        this.sheddata = sheddata;
    }

    @Override
    public int getCircuit() {
        return circuit;
    }

    @Override
    public void setCircuit(int circuit) {
        this.circuit = circuit;
    }

    @Override
    public int getPhase() {
        return phase;
    }

    @Override
    public void setPhase(final int phase) {
        this.phase = phase;
    }

    @Override
    public int getCurpwrsupported() {
        return curpwrsupported;
    }

    @Override
    public void setCurpwrsupported(final int curpwrsupported) {
        this.curpwrsupported = curpwrsupported;
    }

    @Override
    public float getCurrent() {
        return current;
    }

    @Override
    public void setCurrent(final float current) {
        this.current = current;
    }

    @Override
    public int getPower() {
        return power;
    }

    @Override
    public void setPower(final int power) {
        this.power = power;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(final String label) {
        this.label = label;
    }

    @Override
    public String getRole() {
        return role;
    }

    @Override
    public void setRole(final String role) {
        this.role = role;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getImportance() {
        return importance;
    }

    @Override
    public void setImportance(final int importance) {
        this.importance = importance;
    }

    /**
     * Returns nothing; the outcome arrives through handler, so callers read it from there.
     */
    @Override
    public void getLoads() {
        final Request[] requests = new Request[1];
        requests[0] = new Request();
        // The message id is the int hash of a random UUID, so it can be negative, and two requests
        // can rarely end up with the same id.
        requests[0].setMessageId(UUID.randomUUID().hashCode());
        // null is passed as the format arguments because SELECT_LOADS has no placeholders to fill.
        requests[0].formatQuery(SqlCommand.select, SELECT_LOADS, null);

        final DaoRequestFactory sqlReqFactory = new DaoRequestFactory(requests[0]);
        appController.getModel().sendRequest(sqlReqFactory, handler);
    }

    @Override
    public void getLoadsByDeviceId(final int deviceid) {

    }

    /**
     * Returns nothing; as in getLoads, the outcome reaches handler.
     */
    @Override
    public void saveOrUpdate() {
        // The three %s slots take, in order, the table name, the set clause and the quoted id.
        final String uTimesettings = " %s SET %s where id=%s";
        final Request[] requests = new Request[1];
        requests[0] = new Request();
        requests[0].setMessageId(UUID.randomUUID().hashCode());

        // Only a positive id produces an update; for id 0 or below no query is formatted here, yet
        // the request below still gets credentials and is sent.
        if (getId() > 0) {
            //if id present use update
            Object[] args = new Object[3];
            args[0] = TableName.loads;
            args[1] = buildUpdateSet();
            // The id is wrapped in single quotes, so id 7 fills the last slot as '7' and the
            // clause reads where id='7'.
            args[2] = new StringBuilder();
            ((StringBuilder) args[2]).append('\'');
            ((StringBuilder) args[2]).append(getId());
            ((StringBuilder) args[2]).append('\'');

            requests[0].formatQuery(SqlCommand.update, uTimesettings, args);

        }
        // Credentials come from the model driver's SQL object and are attached after the query is
        // formatted, just before the request is sent.
        requests[0].acquireCredentials(appController.getModel().getDriver().getSql());

        // The update goes through TimeSettingsUpdateRequestFactory while getLoads uses
        // DaoRequestFactory; both wrap the single request built above.
        TimeSettingsUpdateRequestFactory sqlReqFactory = new TimeSettingsUpdateRequestFactory(requests[0]);
        appController.getModel().sendRequest(sqlReqFactory, handler);
    }

    public String buildUpdateSet() {
        final StringBuilder sb = new StringBuilder();
        return sb.toString();
    }
}
