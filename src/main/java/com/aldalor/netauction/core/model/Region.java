/*
 * Holds a region entry with ids, a parent id, names, a letter and two ints, and bases identity on
 * cityId and pid alone. copy duplicates every field, so a copy equals its source and hashes the
 * same.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.Objects;

public class Region implements Serializable {
    private String id;
    private String pid;
    private String name;
    private String cityId;
    private String cityName;
    private String letter;
    private int num;
    private int type;

    public Region() {
    }

    public Region(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    /**
     * Starts from the two-argument constructor, then assigns the remaining six fields; a field
     * added to the class must be added here too or copies will lose it.
     */
    public Region copy() {
        Region region = new Region(cityId, cityName);
        region.id = id;
        region.pid = pid;
        region.name = name;
        region.letter = letter;
        region.num = num;
        region.type = type;
        return region;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // A kept city equals the one the server lists again: the same city id, and for the 全选 entries,
    // which carry none, the same province.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Region)) {
            return false;
        }
        Region region = (Region) o;
        return Objects.equals(cityId, region.cityId) && Objects.equals(pid, region.pid);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal regions share a hash: two regions
        // with cityId "10" and pid "1" but different names count as one HashSet element. Changing
        // cityId or pid after insertion breaks lookup.
        return Objects.hash(cityId, pid);
    }
}
