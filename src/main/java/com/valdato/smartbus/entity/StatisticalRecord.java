/*
 * Holds an employee's id and name, an item type, a map from String keys to integer counts, and a
 * list of further records of the same type. The map and list getters never return null: they
 * create an empty collection whenever the field is null, including after a setter stored null.
 * byKeyNameList turns a key-to-count map into PunchOption entries whose names come from
 * SmartBusApplication.getName with this record's itemType.
 */
package com.valdato.smartbus.entity;

import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.ui.punchrecord.PunchOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticalRecord {
    //string,
    private String emplId;
    //string,
    private String emplName;
    private String itemType;
    private HashMap<String, Integer> map;
    private List<StatisticalRecord> list;

    /**
     * Builds one PunchOption per key of the map passed in, not the field, in HashMap iteration
     * order. For example, {"3": 5} gives value "5", keyValue "3" and name getName(3, itemType). A
     * non-numeric key makes Integer.valueOf throw NumberFormatException.
     */
    public List<PunchOption> byKeyNameList(HashMap<String, Integer> map) {
        List<PunchOption> list = new ArrayList<>();
        for (String key : map.keySet()) {
            PunchOption option = new PunchOption();
            option.setValue(String.valueOf(map.get(key)));
            option.setKeyValue(key);
            option.setName(SmartBusApplication.getName(Integer.valueOf(key), itemType));
            list.add(option);
        }
        return list;
    }

    public String getEmplId() {
        return emplId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public List<StatisticalRecord> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<StatisticalRecord> list) {
        this.list = list;
    }

    public HashMap<String, Integer> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    public void setMap(HashMap<String, Integer> map) {
        this.map = map;
    }
}
