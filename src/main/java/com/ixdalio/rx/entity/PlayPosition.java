/*
 * Stores one integer position for each string id in an ORMLite table. The getter reports small
 * stored values as unset.
 */
package com.ixdalio.rx.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tab_local_play_position")
public class PlayPosition implements Serializable {
	private static final long serialVersionUID = 4806420154355437513L;

    /**
     * This is the primary key, so ORMLite looks up and updates rows by this id.
     */
    @DatabaseField(id = true, columnName = "id")
    private String id;

    @DatabaseField(columnName = "position")
    private int position = -1;

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public PlayPosition() {

    }

    public PlayPosition(String id) {
        this.id = id;
    }

    public PlayPosition(String id, int position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        // Values of 3 or less read as unset. For example, a stored 3 returns -1, while a stored 4
        // returns 4.
        return position <= 3 ? -1 : position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
