-- Stands in for the tables of the device's engine, which can't be had here (see standin.engine.EngineServer).
-- One table per model/core/TableName with the columns of its model/edt/*Table Col enum, plus messageservice
-- and externalresources. Every column but id is VARCHAR, so values come back as the console sent them.
-- A column COMMENT names the type that describe reports (INTEGER, BOOLEAN, DATE or DATETIME; none means
-- VARCHAR, and id is INTEGER); a table COMMENT names the table's facility (model/constants/Facility).

CREATE TABLE aaasettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    authorizationscheme VARCHAR COMMENT 'INTEGER',
    accountingscheme VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE aaasettings IS 'security';

CREATE TABLE accountings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    time VARCHAR COMMENT 'DATETIME',
    user VARCHAR,
    origin VARCHAR,
    event VARCHAR
);
COMMENT ON TABLE accountings IS 'logging';

CREATE TABLE actionlinks (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    actionid VARCHAR COMMENT 'INTEGER',
    linkid VARCHAR COMMENT 'INTEGER',
    value VARCHAR
);
COMMENT ON TABLE actionlinks IS 'actions';

CREATE TABLE actionmatrix (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    control VARCHAR COMMENT 'BOOLEAN',
    eventclr VARCHAR COMMENT 'BOOLEAN',
    eventset VARCHAR COMMENT 'BOOLEAN',
    key VARCHAR COMMENT 'INTEGER',
    load VARCHAR COMMENT 'BOOLEAN',
    name VARCHAR,
    schedule VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE actionmatrix IS 'actions';

CREATE TABLE actions (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    count VARCHAR COMMENT 'INTEGER',
    datatype VARCHAR COMMENT 'INTEGER',
    delay VARCHAR COMMENT 'INTEGER',
    description VARCHAR,
    deviceid VARCHAR COMMENT 'INTEGER',
    "interval" VARCHAR COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    lasttimefired VARCHAR COMMENT 'DATETIME',
    path VARCHAR,
    value VARCHAR
);
COMMENT ON TABLE actions IS 'actions';

CREATE TABLE administration (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    resettofactory VARCHAR COMMENT 'BOOLEAN',
    resetusers VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE administration IS 'security';

CREATE TABLE alarms (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    acknowledged VARCHAR COMMENT 'BOOLEAN',
    category VARCHAR COMMENT 'INTEGER',
    date VARCHAR COMMENT 'DATETIME',
    datecleared VARCHAR COMMENT 'DATETIME',
    description VARCHAR,
    detail VARCHAR,
    deviceid VARCHAR COMMENT 'INTEGER',
    objectkey VARCHAR,
    time VARCHAR
);
COMMENT ON TABLE alarms IS 'devicestatus';

CREATE TABLE applogsettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    console VARCHAR,
    file VARCHAR,
    maxsize VARCHAR COMMENT 'INTEGER',
    system VARCHAR
);
COMMENT ON TABLE applogsettings IS 'systemsettings';

CREATE TABLE benchmarks (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    column1 VARCHAR,
    column2 VARCHAR,
    column3 VARCHAR
);
COMMENT ON TABLE benchmarks IS 'systeminfo';

CREATE TABLE bindaddresses (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    host VARCHAR
);
COMMENT ON TABLE bindaddresses IS 'systemsettings';

CREATE TABLE clientblobs (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    key VARCHAR,
    value VARCHAR
);
COMMENT ON TABLE clientblobs IS 'systemsettings';

CREATE TABLE controlactions (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    actionfilter VARCHAR,
    actionid VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    objectid VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE controlactions IS 'actions';

CREATE TABLE controlcommands (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    controlid VARCHAR COMMENT 'INTEGER',
    datatype VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    label VARCHAR,
    maxvalue VARCHAR,
    minvalue VARCHAR,
    value VARCHAR,
    available VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE controlcommands IS 'devicecontrols';

CREATE TABLE controls (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    actionable VARCHAR COMMENT 'BOOLEAN',
    available VARCHAR COMMENT 'BOOLEAN',
    deviceid VARCHAR COMMENT 'INTEGER',
    displayable VARCHAR COMMENT 'BOOLEAN',
    execute VARCHAR COMMENT 'BOOLEAN',
    groupid VARCHAR COMMENT 'INTEGER',
    grouplabel VARCHAR,
    isdefault VARCHAR COMMENT 'BOOLEAN',
    key VARCHAR COMMENT 'INTEGER',
    label VARCHAR,
    loggable VARCHAR COMMENT 'BOOLEAN',
    schedulable VARCHAR COMMENT 'BOOLEAN',
    shortlabel VARCHAR
);
COMMENT ON TABLE controls IS 'devicecontrols';

CREATE TABLE datalog (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    datetime VARCHAR COMMENT 'DATETIME',
    type VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    linkid VARCHAR COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    label VARCHAR,
    value VARCHAR
);
COMMENT ON TABLE datalog IS 'logging';

CREATE TABLE devices (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    datedeactivated VARCHAR COMMENT 'DATE',
    dateinstalled VARCHAR COMMENT 'DATE',
    devicetype VARCHAR COMMENT 'INTEGER',
    discoverymethod VARCHAR,
    familyid VARCHAR COMMENT 'INTEGER',
    groupid VARCHAR COMMENT 'INTEGER',
    label VARCHAR,
    loadcurrentsupported VARCHAR COMMENT 'BOOLEAN',
    loadpowersupported VARCHAR COMMENT 'BOOLEAN',
    loadgroupsupported VARCHAR COMMENT 'BOOLEAN',
    location VARCHAR,
    portmode VARCHAR,
    portname VARCHAR,
    product VARCHAR,
    protocol VARCHAR,
    protocollabel VARCHAR,
    protocoltype VARCHAR,
    rampmethod VARCHAR COMMENT 'INTEGER',
    region VARCHAR,
    secsonbattery VARCHAR COMMENT 'INTEGER',
    shedmethod VARCHAR COMMENT 'INTEGER',
    state VARCHAR COMMENT 'INTEGER',
    syncprogress VARCHAR COMMENT 'INTEGER',
    vendor VARCHAR,
    role VARCHAR,
    keyword VARCHAR,
    importance VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE devices IS 'devicestatus';

CREATE TABLE dnsaddresses (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    ipv6address VARCHAR
);
COMMENT ON TABLE dnsaddresses IS 'systemsettings';

CREATE TABLE dnssettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    ipaddress VARCHAR
);
COMMENT ON TABLE dnssettings IS 'systemsettings';

CREATE TABLE eventactions (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    actionclearid VARCHAR COMMENT 'INTEGER',
    actionfilter VARCHAR,
    actionid VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    objectid VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE eventactions IS 'actions';

CREATE TABLE eventlog (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    datetime VARCHAR COMMENT 'DATETIME',
    type VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    linkid VARCHAR COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    category VARCHAR COMMENT 'INTEGER',
    description VARCHAR
);
COMMENT ON TABLE eventlog IS 'logging';

CREATE TABLE events (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    category VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    displayable VARCHAR COMMENT 'BOOLEAN',
    key VARCHAR COMMENT 'INTEGER',
    labelclr VARCHAR,
    labelset VARCHAR,
    response VARCHAR,
    shortlabel VARCHAR,
    state VARCHAR COMMENT 'INTEGER',
    userevent VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE events IS 'deviceevents';

CREATE TABLE eventvariables (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    eventid VARCHAR COMMENT 'INTEGER',
    objecttype VARCHAR COMMENT 'INTEGER',
    objectid VARCHAR COMMENT 'INTEGER',
    operator VARCHAR,
    value VARCHAR,
    conjunction VARCHAR,
    sortorder VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE eventvariables IS 'deviceevents';

CREATE TABLE hostnamesettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    hostname VARCHAR,
    domainname VARCHAR,
    contact VARCHAR,
    location VARCHAR
);
COMMENT ON TABLE hostnamesettings IS 'systemsettings';

CREATE TABLE httpcontacts (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    name VARCHAR,
    protocol VARCHAR,
    address VARCHAR,
    port VARCHAR COMMENT 'INTEGER',
    uri VARCHAR,
    user VARCHAR,
    password VARCHAR
);
COMMENT ON TABLE httpcontacts IS 'contacts';

CREATE TABLE ipv4addresses (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    home VARCHAR COMMENT 'BOOLEAN',
    method VARCHAR,
    ipv4address VARCHAR,
    subnetmask VARCHAR
);
COMMENT ON TABLE ipv4addresses IS 'systemsettings';

CREATE TABLE ipv4settings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    method VARCHAR,
    ipv4address VARCHAR,
    subnetmask VARCHAR,
    gateway VARCHAR
);
COMMENT ON TABLE ipv4settings IS 'systemsettings';

CREATE TABLE ipv6addresses (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    home VARCHAR COMMENT 'BOOLEAN',
    method VARCHAR,
    ipv6address VARCHAR,
    prefixlength VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE ipv6addresses IS 'systemsettings';

CREATE TABLE ipv6settings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    dhcpmethod VARCHAR COMMENT 'BOOLEAN',
    staticmethod VARCHAR COMMENT 'BOOLEAN',
    ipv6address VARCHAR,
    prefixlength VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE ipv6settings IS 'systemsettings';

CREATE TABLE loadactions (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    actionfilter VARCHAR,
    actionid VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    objectid VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE loadactions IS 'actions';

CREATE TABLE loadgroupactions (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    objectid VARCHAR COMMENT 'INTEGER',
    actionid VARCHAR COMMENT 'INTEGER',
    actionfilter VARCHAR
);
COMMENT ON TABLE loadgroupactions IS 'actions';

CREATE TABLE loadgroups (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    description VARCHAR,
    deviceid VARCHAR COMMENT 'INTEGER',
    execute VARCHAR DEFAULT '0' COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    name VARCHAR,
    state VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE loadgroups IS 'deviceloads';

CREATE TABLE loads (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    circuit VARCHAR,
    controllable VARCHAR COMMENT 'BOOLEAN',
    current VARCHAR,
    curpwrsupported VARCHAR COMMENT 'BOOLEAN',
    description VARCHAR,
    deviceid VARCHAR COMMENT 'INTEGER',
    execute VARCHAR COMMENT 'INTEGER',
    groupid VARCHAR COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    phase VARCHAR COMMENT 'INTEGER',
    power VARCHAR,
    rampaction VARCHAR COMMENT 'INTEGER',
    rampdata VARCHAR,
    rampdatatype VARCHAR,
    realm VARCHAR COMMENT 'INTEGER',
    shedaction VARCHAR COMMENT 'INTEGER',
    sheddata VARCHAR,
    sheddatatype VARCHAR,
    state VARCHAR COMMENT 'INTEGER',
    label VARCHAR,
    role VARCHAR,
    keyword VARCHAR,
    importance VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE loads IS 'deviceloads';

CREATE TABLE localdiscoverysettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    enableserial VARCHAR COMMENT 'BOOLEAN',
    enableusb VARCHAR COMMENT 'BOOLEAN',
    portsexcluded VARCHAR,
    portsincluded VARCHAR,
    discoveryinprogress VARCHAR COMMENT 'BOOLEAN',
    execute VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE localdiscoverysettings IS 'discovery';

CREATE TABLE localusers (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    expiration VARCHAR COMMENT 'INTEGER',
    facilities VARCHAR,
    idletimeout VARCHAR COMMENT 'INTEGER',
    ipaddress VARCHAR,
    ipmask VARCHAR,
    name VARCHAR,
    password VARCHAR,
    realms VARCHAR,
    snmpprotocol VARCHAR COMMENT 'INTEGER',
    v3authpassword VARCHAR
);
COMMENT ON TABLE localusers IS 'security';

CREATE TABLE mainloadactions (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    objectid VARCHAR COMMENT 'INTEGER',
    actionid VARCHAR COMMENT 'INTEGER',
    actionfilter VARCHAR
);
COMMENT ON TABLE mainloadactions IS 'actions';

CREATE TABLE mainloads (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    controllable VARCHAR COMMENT 'BOOLEAN',
    deviceid VARCHAR COMMENT 'INTEGER',
    execute VARCHAR COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    state VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE mainloads IS 'deviceloads';

CREATE TABLE networksettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    port VARCHAR COMMENT 'INTEGER',
    usessl VARCHAR COMMENT 'BOOLEAN',
    servercertificate VARCHAR,
    serverpublickey VARCHAR,
    serverpassphrase VARCHAR,
    clientcertificate VARCHAR,
    clientpublickey VARCHAR,
    clientpassphrase VARCHAR
);
COMMENT ON TABLE networksettings IS 'systemsettings';

CREATE TABLE networkwatchdogsettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    pingprobeactive VARCHAR COMMENT 'BOOLEAN',
    ntpprobeactive VARCHAR COMMENT 'BOOLEAN',
    pingprobeperiod VARCHAR COMMENT 'INTEGER',
    pingprobetries VARCHAR COMMENT 'INTEGER',
    pingprobeprimaryaddress VARCHAR,
    pingprobesecondaryaddress VARCHAR,
    ntpprobeperiod VARCHAR COMMENT 'INTEGER',
    ntpprobetries VARCHAR COMMENT 'INTEGER',
    ntpprobeprimaryport VARCHAR COMMENT 'INTEGER',
    ntpprobesecondaryport VARCHAR COMMENT 'INTEGER',
    ntpprobeprimaryaddress VARCHAR,
    ntpprobesecondaryaddress VARCHAR
);
COMMENT ON TABLE networkwatchdogsettings IS 'systemsettings';

CREATE TABLE radiushosts (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    address VARCHAR,
    priority VARCHAR COMMENT 'INTEGER',
    sharedsecret VARCHAR,
    authenticationport VARCHAR COMMENT 'INTEGER',
    accountingport VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE radiushosts IS 'security';

CREATE TABLE remotesyslogs (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    severity VARCHAR COMMENT 'INTEGER',
    host VARCHAR,
    port VARCHAR COMMENT 'INTEGER',
    facility VARCHAR,
    applogger VARCHAR COMMENT 'BOOLEAN',
    eventlog VARCHAR COMMENT 'BOOLEAN',
    datalog VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE remotesyslogs IS 'systemsettings';

CREATE TABLE restart (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    restartrequired VARCHAR COMMENT 'BOOLEAN',
    restartengine VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE restart IS 'systemsettings';

CREATE TABLE rotationactions (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    log VARCHAR,
    format VARCHAR,
    protocol VARCHAR,
    contact VARCHAR
);
COMMENT ON TABLE rotationactions IS 'logging';

CREATE TABLE rotationsettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    minlogrotationthreshold VARCHAR COMMENT 'INTEGER',
    accountings VARCHAR COMMENT 'INTEGER',
    maxaccountingsrotation VARCHAR COMMENT 'INTEGER',
    datalog VARCHAR COMMENT 'INTEGER',
    maxdatalogrotation VARCHAR COMMENT 'INTEGER',
    eventlog VARCHAR COMMENT 'INTEGER',
    maxeventlogrotation VARCHAR COMMENT 'INTEGER',
    format VARCHAR
);
COMMENT ON TABLE rotationsettings IS 'logging';

CREATE TABLE rtcsettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    year VARCHAR COMMENT 'INTEGER',
    month VARCHAR COMMENT 'INTEGER',
    day VARCHAR COMMENT 'INTEGER',
    dayofweek VARCHAR COMMENT 'INTEGER',
    hour VARCHAR COMMENT 'INTEGER',
    minute VARCHAR COMMENT 'INTEGER',
    second VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE rtcsettings IS 'systemsettings';

CREATE TABLE schedules (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    date VARCHAR COMMENT 'DATETIME',
    rule VARCHAR,
    until VARCHAR COMMENT 'DATETIME',
    countfired VARCHAR DEFAULT '0' COMMENT 'INTEGER',
    countlimit VARCHAR COMMENT 'INTEGER',
    lasttimefired VARCHAR COMMENT 'DATETIME',
    nextdate VARCHAR COMMENT 'DATETIME',
    deviceid VARCHAR COMMENT 'INTEGER',
    objectid VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE schedules IS 'schedules';

CREATE TABLE schedulesdata (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    scheduleid VARCHAR COMMENT 'INTEGER',
    linkid VARCHAR COMMENT 'INTEGER',
    value VARCHAR
);
COMMENT ON TABLE schedulesdata IS 'schedules';

CREATE TABLE shutdownsettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    hibernationenabled VARCHAR COMMENT 'BOOLEAN',
    hibernationsupported VARCHAR COMMENT 'BOOLEAN',
    secsbeforeshutdown VARCHAR COMMENT 'INTEGER',
    shutdownrequired VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE shutdownsettings IS 'systemsettings';

CREATE TABLE smtpcontacts (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    email VARCHAR,
    name VARCHAR
);
COMMENT ON TABLE smtpcontacts IS 'contacts';

CREATE TABLE smtpsettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    smtpfrom VARCHAR,
    subject VARCHAR,
    smtprelayaddress VARCHAR,
    smtprelayport VARCHAR COMMENT 'INTEGER',
    smtprelayuser VARCHAR,
    smtprelaypassword VARCHAR,
    smtpdigestmd5 VARCHAR COMMENT 'BOOLEAN',
    smtpcrammd5 VARCHAR COMMENT 'BOOLEAN',
    smtplogin VARCHAR COMMENT 'BOOLEAN',
    smtpplain VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE smtpsettings IS 'contacts';

CREATE TABLE snmpcontacts (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    name VARCHAR,
    address VARCHAR,
    port VARCHAR COMMENT 'INTEGER',
    snmpprotocol VARCHAR COMMENT 'INTEGER',
    community VARCHAR,
    password VARCHAR,
    v3authpassword VARCHAR
);
COMMENT ON TABLE snmpcontacts IS 'contacts';

CREATE TABLE sntpsettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    enabled VARCHAR COMMENT 'BOOLEAN',
    period VARCHAR COMMENT 'INTEGER',
    primaryaddress VARCHAR,
    primaryport VARCHAR COMMENT 'INTEGER',
    secondaryaddress VARCHAR,
    secondaryport VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE sntpsettings IS 'systemsettings';

CREATE TABLE systemdetails (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    os VARCHAR,
    agenttype VARCHAR COMMENT 'INTEGER',
    locale VARCHAR,
    mac VARCHAR,
    driverversion VARCHAR,
    engineversion VARCHAR,
    driverfilestatus VARCHAR COMMENT 'INTEGER',
    lastknownipaddresses VARCHAR,
    cardserialnumber VARCHAR,
    engineversionextended VARCHAR
);
COMMENT ON TABLE systemdetails IS 'systeminfo';

CREATE TABLE systemsettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    autoacknowledge VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE systemsettings IS 'systemsettings';

CREATE TABLE systemstates (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    key VARCHAR COMMENT 'INTEGER',
    name VARCHAR,
    state VARCHAR COMMENT 'INTEGER',
    info VARCHAR
);
COMMENT ON TABLE systemstates IS 'systeminfo';

CREATE TABLE timesettings (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    timezoneoffset VARCHAR COMMENT 'INTEGER',
    enabledst VARCHAR COMMENT 'BOOLEAN',
    dststart VARCHAR,
    dstend VARCHAR,
    resyncsystemclock VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE timesettings IS 'systemsettings';

CREATE TABLE variableenums (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    enabled VARCHAR COMMENT 'BOOLEAN',
    key VARCHAR COMMENT 'INTEGER',
    value VARCHAR,
    displayvalue VARCHAR
);
COMMENT ON TABLE variableenums IS 'devicestatus';

CREATE TABLE variables (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    datatype VARCHAR COMMENT 'INTEGER',
    deviceid VARCHAR COMMENT 'INTEGER',
    displaygraph VARCHAR COMMENT 'BOOLEAN',
    displaylog VARCHAR COMMENT 'BOOLEAN',
    displaymeter VARCHAR COMMENT 'BOOLEAN',
    displaytext VARCHAR COMMENT 'BOOLEAN',
    displayvalue VARCHAR,
    editable VARCHAR COMMENT 'BOOLEAN',
    groupid VARCHAR COMMENT 'INTEGER',
    grouplabel VARCHAR,
    key VARCHAR COMMENT 'INTEGER',
    label VARCHAR,
    linenum VARCHAR COMMENT 'INTEGER',
    maxvalue VARCHAR,
    minvalue VARCHAR,
    purposeid VARCHAR COMMENT 'INTEGER',
    purposelabel VARCHAR,
    quickstatus VARCHAR COMMENT 'INTEGER',
    scalecriticallow VARCHAR,
    scalehighcritical VARCHAR,
    scalelownormal VARCHAR,
    scalemax VARCHAR,
    scalemin VARCHAR,
    scalenormalhigh VARCHAR,
    shortlabel VARCHAR,
    state VARCHAR COMMENT 'INTEGER',
    suffix VARCHAR,
    tolerance VARCHAR,
    value VARCHAR,
    "unknown" VARCHAR COMMENT 'BOOLEAN'
);
COMMENT ON TABLE variables IS 'devicestatus';

CREATE TABLE views (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agentid VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    rowstatus VARCHAR DEFAULT '1' COMMENT 'INTEGER',
    supporthttps VARCHAR COMMENT 'BOOLEAN',
    autostarthttps VARCHAR COMMENT 'BOOLEAN',
    httpsport VARCHAR COMMENT 'INTEGER',
    supporthttp VARCHAR COMMENT 'BOOLEAN',
    autostarthttp VARCHAR COMMENT 'BOOLEAN',
    httpport VARCHAR COMMENT 'INTEGER',
    supportsshmenu VARCHAR COMMENT 'BOOLEAN',
    autostartsshmenu VARCHAR COMMENT 'BOOLEAN',
    sshmenuport VARCHAR COMMENT 'INTEGER',
    supporttelnetmenu VARCHAR COMMENT 'BOOLEAN',
    autostarttelnetmenu VARCHAR COMMENT 'BOOLEAN',
    telnetmenuport VARCHAR COMMENT 'INTEGER',
    supportsshcli VARCHAR COMMENT 'BOOLEAN',
    autostartsshcli VARCHAR COMMENT 'BOOLEAN',
    sshcliport VARCHAR COMMENT 'INTEGER',
    supporttelnetcli VARCHAR COMMENT 'BOOLEAN',
    autostarttelnetcli VARCHAR COMMENT 'BOOLEAN',
    telnetcliport VARCHAR COMMENT 'INTEGER',
    supportsnmp VARCHAR COMMENT 'BOOLEAN',
    autostartsnmp VARCHAR COMMENT 'BOOLEAN',
    snmpport VARCHAR COMMENT 'INTEGER',
    snmptrapport VARCHAR COMMENT 'INTEGER',
    enablesnmpv1 VARCHAR COMMENT 'BOOLEAN',
    enablesnmpv2c VARCHAR COMMENT 'BOOLEAN',
    enablesnmpv3 VARCHAR COMMENT 'BOOLEAN',
    supportftp VARCHAR COMMENT 'BOOLEAN',
    autostartftp VARCHAR COMMENT 'BOOLEAN',
    ftpport VARCHAR COMMENT 'INTEGER'
);
COMMENT ON TABLE views IS 'systemsettings';

CREATE TABLE messageservice (
    id INT AUTO_INCREMENT PRIMARY KEY,
    messageid VARCHAR,
    state VARCHAR,
    contacts VARCHAR,
    serverresponsecode VARCHAR,
    serverresponse VARCHAR
);

CREATE TABLE externalresources (
    id INT AUTO_INCREMENT PRIMARY KEY,
    resource VARCHAR,
    uri VARCHAR
);
