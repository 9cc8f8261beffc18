/*
 * ORMLite entity for the table tab_local_play_position, keeping one int play position for each
 * String id, which is the primary key.
 */
package com.ixdalio.notyu.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 课程播放时间
 */
@DatabaseTable(tableName = "tab_local_play_position")
public class PlayPosition implements Serializable{

	private static final long serialVersionUID = 4806420154355437513L;
	
	@DatabaseField(columnName = "id", id = true)
	private String id;
	
	@DatabaseField(columnName = "position")
	private int position = -1;		//播放位置

	/**
	 * ORMLite builds objects from rows through a no-arg constructor.
	 */
	public PlayPosition(){}
	public PlayPosition(String id){
		this.id = id;
	}
	public PlayPosition(String id,int position){
		this.id = id;
		this.position = position;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The field keeps the raw value and only this getter maps it. For example, a stored 3 reads as
	 * -1 and a stored 4 reads as 4.
	 */
	public int getPosition() {
		//位置不超过3时返回start(-1)
		return position<=3?-1:position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
}
