package com.ixdalio.rx.rongxueanalytics.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The device the records come from; one row, sent with every upload.
 */
@DatabaseTable(tableName = "rx_device")
public class RXDeviceInfo {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String model;
    @DatabaseField
    private String brand;
    @DatabaseField
    private String cpu;
    @DatabaseField
    private String systemVersion;
    @DatabaseField
    private String deviceId;
    @DatabaseField
    private String resolution;

    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getCpu() { return cpu; }
    public void setCpu(String cpu) { this.cpu = cpu; }
    public String getSystemVersion() { return systemVersion; }
    public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
}
