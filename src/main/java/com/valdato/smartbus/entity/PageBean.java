/*
 * Holds four paging ints, pageNo, pageSize, pageCount and pageDataCount, with no checks and no
 * value derived from another, so each reads 0 until set.
 */
package com.valdato.smartbus.entity;

public class PageBean {

    private int pageCount;
    private int pageDataCount;
    /**
     * ParamBean keeps pageNo and pageSize as Strings instead of ints.
     */
    private int pageNo;
    private int pageSize;

    public int getPageCount() {
        return pageCount;
    }

    public int getPageDataCount() {
        return pageDataCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageDataCount(int pageDataCount) {
        this.pageDataCount = pageDataCount;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
