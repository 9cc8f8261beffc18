package com.ixdalio.rx.rongxueanalytics.entity;

import java.util.List;

/**
 * The bundle uploaded once a day: the device and the stored pages, logins and events.
 */
public class RXLog {
    private RXDeviceInfo device;
    private List<RXPage> pages;
    private List<RXLoginInfo> loginInfos;
    private List<RXEvent> events;

    public RXDeviceInfo getDevice() { return device; }
    public void setDevice(RXDeviceInfo device) { this.device = device; }
    public List<RXPage> getPages() { return pages; }
    public void setPages(List<RXPage> pages) { this.pages = pages; }
    public List<RXLoginInfo> getLoginInfos() { return loginInfos; }
    public void setLoginInfos(List<RXLoginInfo> loginInfos) { this.loginInfos = loginInfos; }
    public List<RXEvent> getEvents() { return events; }
    public void setEvents(List<RXEvent> events) { this.events = events; }
}
