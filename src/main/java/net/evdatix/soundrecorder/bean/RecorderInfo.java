/*
 * Carries one saved recording between MainActivity, which fills it through setters, and the
 * database row that RecorderInfoDao binds and reads. Every value but the id is stored as text, so
 * size and length keep the display strings they were formatted into.
 */
package net.evdatix.soundrecorder.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

import net.evdatix.soundrecorder.base.DBConstant;

/**
 * One saved recording. The columns are the ones DBHelper creates: recorder_date holds the name (the
 * recording's full file path) and recorder_title its date, as DBUtil reads and writes them.
 */
@Entity(nameInDb = DBConstant.TABLE_NAME)
public class RecorderInfo {
    /**
     * Stays null until insert; the DAO then sets it from the new row id.
     */
    @Id(autoincrement = true)
    @Property(nameInDb = DBConstant.COLUMN_ID)
    private Long id;
    @Property(nameInDb = DBConstant.COLUMN_RECORDER_DATE)
    private String name;
    @Property(nameInDb = DBConstant.COLUMN_RECORDER_TITLE)
    private String dater;
    @Property(nameInDb = DBConstant.COLUMN_RECORDER_TYPE)
    private String type;
    /**
     * Holds the formatted size text, not a byte count.
     */
    @Property(nameInDb = DBConstant.COLUMN_RECORDER_SIZE)
    private String size;
    /**
     * Holds the duration as formatTime printed it.
     */
    @Property(nameInDb = DBConstant.COLUMN_RECORDER_DURATION)
    private String length;
    @Property(nameInDb = DBConstant.COLUMN_R1)
    private String r1;

    /**
     * The argument order is the column order that RecorderInfoDao.readEntity reads, id first and
     * r1 last.
     */
    public RecorderInfo(Long id, String name, String dater, String type, String size,
                        String length, String r1) {
        this.id = id;
        this.name = name;
        this.dater = dater;
        this.type = type;
        this.size = size;
        this.length = length;
        this.r1 = r1;
    }

    /**
     * Leaves every field null; MainActivity then sets name, dater, size and length, while type and
     * r1 stay null.
     */
    public RecorderInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDater() {
        return this.dater;
    }

    public void setDater(String dater) {
        this.dater = dater;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLength() {
        return this.length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getR1() {
        return this.r1;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }
}
