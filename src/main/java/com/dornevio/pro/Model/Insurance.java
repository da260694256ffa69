package com.dornevio.pro.Model;

import java.io.Serializable;

/**
 * An insurance or license entry of a contractor. isNew marks one added on this device and not saved yet.
 */
public class Insurance implements Serializable {
    int id;
    String type = "";
    String name = "";
    String expire_date = "";
    boolean isNew;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
