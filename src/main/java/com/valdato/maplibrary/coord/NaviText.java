/*
 * Holds fixed Chinese label strings for navigation text under numbered names. The trailing comment
 * on each line is the only guide to which text a name returns.
 */
package com.valdato.maplibrary.coord;

/**
 * 导航模块使用文字
 */

public class NaviText {
    /**
     * navLabel01 and navLabel02 are the kilometre and metre units. As compile-time constant
     * strings, their text is copied into each user when it is compiled.
     */
    public static final String navLabel01 = "公里"; //公里
    public static final String navLabel02 = "米"; //米
    public static final String navLabel03 = "步行"; //步行
    public static final String navLabel04 = "去往"; //去往
    public static final String navLabel05 = "车站"; //车站
    public static final String navLabel06 = "目的地"; //目的地
    public static final String navLabel07 = "出发地"; //出发地
    public static final String navLabel08 = "大约"; //大约
    public static final String navLabel09 = "方向"; //方向
    public static final String navLabel10 = "上车"; //上车
    public static final String navLabel11 = "下车"; //下车
    public static final String navLabel12 = "站"; //站
    public static final String navLabel13 = "交叉路口"; //交叉路口
    public static final String navLabel14 = "类别"; //类别
    public static final String navLabel15 = "地址"; //地址
    public static final String navLabel16 = "上一步"; //上一步
    public static final String navLabel17 = "下一步"; //下一步
    public static final String navLabel18 = "公交"; //公交
    public static final String navLabel19 = "乘车"; //乘车
    public static final String navLabel20 = "到达"; //到达
}
