package com.valdato.smartbus;

import android.app.Application;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.valdato.smartbus.entity.MsgType;
import com.valdato.smartbus.entity.TypesOfBean;
import com.valdato.smartbus.widget.FloatingWidget;
import com.valdato.zhcxlibrary.utils.SPUtils;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/** The application: shared preferences, the local database, the dictionary caches and the last known place. */
public class SmartBusApplication extends Application {
    private static SmartBusApplication instance;
    public static SPUtils prefs;
    public static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("smartbus.db").setDbVersion(1);
    /** Every dictionary row (all types) loaded from the server's dict data. */
    public static List<MsgType> msgTypeList = new ArrayList<>();
    /** The trip-type dictionary. */
    public static List<TypesOfBean> typesList = new ArrayList<>();
    public static LatLng location;
    public static String defaultText;
    public static String city;
    public static FloatingWidget floatingWidget;
    /** The push pop-up on show; only ever cleared (set to null) by PushMessagePopup. */
    public static Object progressWidget;

    public static SmartBusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = new SPUtils(this);
        x.Ext.init(this);
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
    }

    /** The rows of one dictionary type, in server order. */
    public static List<MsgType> getMsgTyep(String type) {
        List<MsgType> list = new ArrayList<>();
        for (MsgType msgType : msgTypeList) {
            if (type.equals(msgType.getType())) {
                list.add(msgType);
            }
        }
        return list;
    }

    /** The name of the row with this code in the dictionary type, or "" if there is none. */
    public static String getName(String code, String type) {
        for (MsgType msgType : getMsgTyep(type)) {
            if (msgType.getCode() != null && msgType.getCode().equals(code)) {
                return msgType.getName();
            }
        }
        return "";
    }

    public static String getName(int code, String type) {
        return getName(String.valueOf(code), type);
    }

    /** The code of the row with this name in the dictionary type, or "" if there is none. */
    public static String getCode(String name, String type) {
        for (MsgType msgType : getMsgTyep(type)) {
            if (msgType.getName() != null && msgType.getName().equals(name)) {
                return msgType.getCode();
            }
        }
        return "";
    }

    /** The position of the row with this code in the dictionary type, or 0 if there is none. */
    public static int getNum(int code, String type) {
        List<MsgType> list = getMsgTyep(type);
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(code).equals(list.get(i).getCode())) {
                return i;
            }
        }
        return 0;
    }
}
