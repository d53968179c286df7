/*
 * Describes one app menu module as a row of the local xUtils table "Module" and maps it to an
 * AppType. Each field is a column of the same name, with id as the key. getFoundType matches the
 * stored display name and getFoundTypeMenuCode matches the menu code. Both switch over the same
 * AppType constants in the same order and fall back to AppType.Other. The class is Serializable,
 * so whole instances can go wherever Java serialization is used.
 */
package com.valdato.smartbus.entity;

import com.valdato.smartbus.utils.AppType;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Module")
public class Module implements Serializable {

    /**
     * isId = true makes this the key column xUtils uses for the row; as a long field it is 0 until
     * set or loaded.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "uuid")
    private String uuid;
    @Column(name = "appId")
    private String appId;
    @Column(name = "menuName")
    private String menuName;
    @Column(name = "menuCode")
    private String menuCode;
    /**
     * displayOrder is a String, so any ordering by it as text puts "10" before "9" unless the
     * value is parsed to a number.
     */
    @Column(name = "displayOrder")
    private String displayOrder;
    @Column(name = "type")
    private String type;
    /**
     * icon is the only int column; the other non-flag columns are Strings.
     */
    @Column(name = "icon")
    private int icon;
    @Column(name = "text")
    private String text;
    @Column(name = "drage")
    private boolean drage;
    /**
     * Both flags start false on a new object and are stored as their own columns once the row is
     * saved.
     */
    @Column(name = "isSelected")
    private boolean isSelected = false;
    @Column(name = "isFrequentUsed")
    private boolean isFrequentUsed = false;
    @Column(name = "userId")
    private String userId;

    public String getAppId() {
        return appId;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }


    /**
     * Returns the AppType whose case string equals menuName exactly, with no trimming and no case
     * folding: "里程统计" gives AppType.Mileage, but "里程统计 " with a trailing space falls through to
     * AppType.Other. A switch on a String calls hashCode, so a null menuName throws
     * NullPointerException instead of returning Other.
     */
    public AppType getFoundType() {
        // A new module type needs a case here and a matching case in getFoundTypeMenuCode, or the
        // two lookups will give different results for that module.
        switch (menuName) {
            case "驾驶员班表":
                return AppType.DriverSchedule;
            case "全天班调度":
                return AppType.LongDay;
            case "行车记录":
                return AppType.DrivingRecord;
            case "发车时刻表":
                return AppType.DepartureTime;
            case "模拟线路图":
                return AppType.SimulationLine;
            case "位置监控":
                return AppType.PostionMonitoring;
            case "视频监控":
                return AppType.VideoMonitoring;
            case "轨迹回放":
                return AppType.Trajectory;
            case "意见反馈":
                return AppType.Feedback;
            case "车次统计":
                return AppType.TrainsStatistics;
            case "线路轨迹":
                return AppType.LineTrajectory;
            case "智慧寻车":
                return AppType.WisdomLookCar;
            case "打卡记录":
                return AppType.ClockInRecord;
            case "非营运记录":
                return AppType.NonOperating;
            case "报警记录":
                return AppType.Alarm;
            case "违规记录":
                return AppType.Violations;
            case "到站率统计":
                return AppType.ToRate;
            case "里程统计":
                return AppType.Mileage;
            case "报警统计":
                return AppType.AlarmStatistical;
            case "站点准点率":
                return AppType.Punctuality;
            case "反馈回复":
                return AppType.FeedReply;
            case "高峰车次统计":
                return AppType.PeakTrains;
            case "营运时长统计":
                return AppType.OperatingTime;
            case "人员轮休":
                return AppType.EmpRest;
            case "组织与员工":
                return AppType.GroupEmp;
            case "调度线路分配":
                return AppType.LineShare;
            case "车次准点率":
                return AppType.TrainPunctuality;
            case "休息时长统计":
                return AppType.RestTimeReport;
            case "线路管理":
                return AppType.LineManagement;
            case "车辆管理":
                return AppType.CarManagement;
            case "大站准点率":
                return AppType.BigStationPunctuality;
            case "里程预警分析":
                return AppType.MileageWarning;
            case "运营日报":
                return AppType.OperationDay;
            case "场站监控":
                return AppType.Terminal;
            case "生成日计划":
                return AppType.DailyPlan;
            case "营运计划":
                return AppType.OperatingPlan;
            case "单程时长":
                return AppType.OneWayTime;
            case "设备管理":
                return AppType.Equipment;
            case "营运里程统计":
                return AppType.OperatingMileageStatistics;
            // Any name not listed above ends here, so callers must treat Other as the not-found
            // result.
            default:
                return AppType.Other;
        }
    }

    /**
     * Gives the same mapping keyed by menuCode. Each code case lines up with the display-name case
     * in getFoundType, so "app2-lctj" and "里程统计" both give AppType.Mileage. As above, the match is
     * exact, and a null menuCode throws NullPointerException.
     */
    public AppType getFoundTypeMenuCode() {
        switch (menuCode) {
            case "app2-jsybb":
                return AppType.DriverSchedule;
            case "app2-qtbdd":
                return AppType.LongDay;
            case "app2-xcjl":
                return AppType.DrivingRecord;
            case "app2-fcskb":
                return AppType.DepartureTime;
            case "app2-mnxlt":
                return AppType.SimulationLine;
            case "app2-wzjk":
                return AppType.PostionMonitoring;
            case "app2-spjk":
                return AppType.VideoMonitoring;
            case "app2-gjhf":
                return AppType.Trajectory;
            case "app2-yjfk":
                return AppType.Feedback;
            case "app2-cctj":
                return AppType.TrainsStatistics;
            case "app2-xlgj":
                return AppType.LineTrajectory;
            case "app2-zhxc":
                return AppType.WisdomLookCar;
            case "app2-dkjl":
                return AppType.ClockInRecord;
            case "app2-fyyjl":
                return AppType.NonOperating;
            case "app2-bjjl":
                return AppType.Alarm;
            case "app2-wgjl":
                return AppType.Violations;
            case "app2-dzltj":
                return AppType.ToRate;
            case "app2-lctj":
                return AppType.Mileage;
            case "app2-bjtj":
                return AppType.AlarmStatistical;
            case "app2-zdzdl":
                return AppType.Punctuality;
            case "app2-fkhf":
                return AppType.FeedReply;
            case "app2-gfcctj":
                return AppType.PeakTrains;
            case "app2-yysctj":
                return AppType.OperatingTime;
            case "app2-rylx":
                return AppType.EmpRest;
            case "app2-zzyyg":
                return AppType.GroupEmp;
            case "app2-ddxlfp":
                return AppType.LineShare;
            case "app2-cczdl":
                return AppType.TrainPunctuality;
            case "app2-xxsctj":
                return AppType.RestTimeReport;
            case "app2-xlgl":
                return AppType.LineManagement;
            case "app2-clgl":
                return AppType.CarManagement;
            case "app2-dzzdl":
                return AppType.BigStationPunctuality;
            case "app2-lcyjfx":
                return AppType.MileageWarning;
            case "app2-yyrb":
                return AppType.OperationDay;
            case "app2-czjk":
                return AppType.Terminal;
            case "app2-scrjh":
                return AppType.DailyPlan;
            case "app2-yyjh":
                return AppType.OperatingPlan;
            case "app2-dcsc":
                return AppType.OneWayTime;
            case "app2-sbgl":
                return AppType.Equipment;
            case "app2-yylctj":
                return AppType.OperatingMileageStatistics;
            // Unknown codes return AppType.Other instead of failing, so this lookup never reports
            // an error for an unlisted code.
            default:
                return AppType.Other;
        }
    }

    public int getIcon() {
        return icon;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isDrage() {
        return drage;
    }

    /**
     * The getter keeps the field's is prefix, while the setter is named setFrequentUsed, so
     * isFrequentUsed() reads this flag and setFrequentUsed writes it.
     */
    public boolean isFrequentUsed() {
        return isFrequentUsed;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setDrage(boolean drage) {
        this.drage = drage;
    }

    /**
     * The parameter has no is prefix, so it does not shadow the field and the assignment needs no
     * this.
     */
    public void setFrequentUsed(boolean frequentUsed) {
        isFrequentUsed = frequentUsed;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
