package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * The newest version of the app: build number, the oldest build still allowed, name, notes and download link.
 */
public class LastestVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    private int build;
    private int min_build;
    private String version;
    private String desc;
    private String download_url;

    public int getBuild() { return build; }
    public void setBuild(int build) { this.build = build; }
    public int getMin_build() { return min_build; }
    public void setMin_build(int min_build) { this.min_build = min_build; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getDownload_url() { return download_url; }
    public void setDownload_url(String download_url) { this.download_url = download_url; }
}
