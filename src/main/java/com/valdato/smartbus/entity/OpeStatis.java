/*
 * A statistics node with a name, a count, a proportion and a category type, which can nest further
 * OpeStatis entries in statislist to build a tree. Nothing here sums child counts into the parent
 * or computes the proportion.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class OpeStatis {

    private int count ;
    /**
     * An int, so any percentage stored here has no fractional part.
     */
    private int proportion ;
    private String name ;
    private int type;//大类型
    /**
     * Null until set, so code walking the tree must treat null as having no children.
     */
    private List<OpeStatis> statislist ;

    public List<OpeStatis> getStatislist() {
        return statislist;
    }

    public void setStatislist(List<OpeStatis> statislist) {
        this.statislist = statislist;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getProportion() {
        return proportion;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
