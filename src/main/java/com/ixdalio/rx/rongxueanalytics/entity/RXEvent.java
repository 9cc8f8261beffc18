package com.ixdalio.rx.rongxueanalytics.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One user action on a page (a click, a named event).
 */
@DatabaseTable(tableName = "rx_event")
public class RXEvent {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String eventId;
    @DatabaseField
    private String eventTime;
    @DatabaseField
    private String pageClassName;
    @DatabaseField
    private String widgetName;

    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getEventTime() { return eventTime; }
    public void setEventTime(String eventTime) { this.eventTime = eventTime; }
    public String getPageClassName() { return pageClassName; }
    public void setPageClassName(String pageClassName) { this.pageClassName = pageClassName; }
    public String getWidgetName() { return widgetName; }
    public void setWidgetName(String widgetName) { this.widgetName = widgetName; }
}
