package com.ixdalio.rx.rongxueanalytics.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One visit of a page: entry and exit time, time spent, network and app version.
 */
@DatabaseTable(tableName = "rx_page")
public class RXPage {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String startTime;
    @DatabaseField
    private String endTime;
    @DatabaseField
    private long residenceTime;
    @DatabaseField
    private String network;
    @DatabaseField
    private String version;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public long getResidenceTime() { return residenceTime; }
    public void setResidenceTime(long residenceTime) { this.residenceTime = residenceTime; }
    public String getNetwork() { return network; }
    public void setNetwork(String network) { this.network = network; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
