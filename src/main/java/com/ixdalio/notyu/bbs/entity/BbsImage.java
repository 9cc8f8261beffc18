/*
 * ORMLite row for table bbs_image holding an image URL and the topic it belongs to; the id is
 * generated on insert, and the two-argument constructor builds rows for saving.
 */
package com.ixdalio.notyu.bbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "bbs_image")
public class BbsImage implements Serializable {

	private static final long serialVersionUID = 4848897607747989088L;
	
	@DatabaseField(generatedId = true)
    private int id;
	
	/**
	 * The unique constraint makes a second insert with the same url fail.
	 */
	@DatabaseField(columnName = "url", unique = true)
    private String url;
	
	 @DatabaseField(foreign = true)
     private TabBBSTopicEntity tbte;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	
	public BbsImage() {
		// ORMLite needs a no-arg constructor
    }
 
    public BbsImage(String url, TabBBSTopicEntity tbte) {
        this.url = url;
        this.tbte = tbte;
    }
}
