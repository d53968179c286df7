/*
 * Maps each AppType constant to a freshly built AppItem holding a short code string, a display
 * label and a mipmap icon id. getAppItem is the single entry point: one switch picks the triple,
 * and every call allocates a new object, so callers can keep or change the result without
 * affecting later calls. Constants without a case fall through to a generic fallback item, so a
 * new AppType constant compiles and runs but shows that fallback until a case is added here.
 */
package com.valdato.smartbus.utils;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.AppItem;

import org.jetbrains.annotations.NotNull;

/**
 * Has only a static method and no fields, so it holds no state and calls need no instance or
 * ordering.
 */
public final class AppItemFactory {
   @NotNull
   public static final AppItem getAppItem(@NotNull AppType type) {
      AppItem item;
      switch (type) {
         case DrivingRecord:
            // Each case passes the code string first, the label second and the icon resource last;
            // keep that order, because swapping the two strings would still compile.
            item = new AppItem("app2-xcjl", "行车记录", R.mipmap.icon_drivingrecord);
            // Every branch ends in break; without one, control would fall into the next case and
            // overwrite item, silently returning the wrong tile.
            break;
         case VideoMonitoring:
            item = new AppItem("app2-spjk", "视频监控", R.mipmap.icon_videosurveillance);
            break;
         case Trajectory:
            item = new AppItem("app2-gjhf", "轨迹回放", R.mipmap.icon_locusplayback);
            break;
         case DepartureTime:
            item = new AppItem("app2-fcskb", "发车时刻表", R.mipmap.icon_sendcartime);
            break;
         case PostionMonitoring:
            item = new AppItem("app2-wzjk", "位置监控", R.mipmap.icon_locationsurveillance);
            break;
         case SimulationLine:
            item = new AppItem("app2-mnxlt", "模拟线路图", R.mipmap.icon_analogline);
            break;
         case Feedback:
            item = new AppItem("app2-yjfk", "意见反馈", R.mipmap.icon_findfeedback);
            break;
         case ToRate:
            item = new AppItem("app2-dzltj", "到站率统计", R.mipmap.icon_raterecords);
            break;
         case Mileage:
            item = new AppItem("app2-lctj", "里程统计", R.mipmap.icon_milrecords);
            break;
         case AlarmStatistical:
            item = new AppItem("app2-bjtj", "报警统计", R.mipmap.icon_alarmrecords);
            break;
         case Punctuality:
            item = new AppItem("app2-zdzdl", "站点准点率", R.mipmap.icon_punctualityrate);
            break;
         case TrainsStatistics:
            item = new AppItem("app2-cctj", "车次统计", R.mipmap.icon_reports);
            break;
         case LineTrajectory:
            item = new AppItem("app2-xlgj", "线路轨迹", R.mipmap.icon_linecollection);
            break;
         case WisdomLookCar:
            item = new AppItem("app2-zhxc", "智慧寻车", R.mipmap.icon_findingacar);
            break;
         case FeedReply:
            item = new AppItem("app2-fkhf", "反馈回复", R.mipmap.icon_feedbackreply);
            break;
         case ClockInRecord:
            item = new AppItem("app2-dkjl", "打卡记录", R.mipmap.icon_punch);
            break;
         case NonOperating:
            item = new AppItem("app2-fyyjl", "非营运记录", R.mipmap.icon_nonoperating);
            break;
         case Alarm:
            item = new AppItem("app2-bjjl", "报警记录", R.mipmap.icon_alarmrecord);
            break;
         case Violations:
            item = new AppItem("app2-wgjl", "违规记录", R.mipmap.icon_violationrecords);
            break;
         case PeakTrains:
            item = new AppItem("app2-gfcctj", "高峰车次统计", R.mipmap.icon_highesttimes);
            break;
         case OperatingTime:
            item = new AppItem("app2-yysctj", "营运时长统计", R.mipmap.icon_operatingtime);
            break;
         case EmpRest:
            item = new AppItem("app2-rylx", "人员轮休", R.mipmap.icon_staffrotation);
            break;
         case GroupEmp:
            item = new AppItem("app2-zzyyg", "组织与员工", R.mipmap.icon_organizeemployees);
            break;
         case LineShare:
            item = new AppItem("app2-ddxlfp", "调度线路分配", R.mipmap.icon_dispatchlineallocation);
            break;
         case TrainPunctuality:
            item = new AppItem("app2-cczdl", "车次准点率", R.mipmap.icon_cartripspunctualityrate);
            break;
         case Terminal:
            // Terminal is the only named case whose first argument is empty, the same value the
            // default branch uses, so code that identifies items by that argument cannot tell the
            // two apart.
            item = new AppItem("", "场站监控", R.mipmap.icon_stationmonitoring);
            break;
         case RestTimeReport:
            item = new AppItem("app2-xxsctj", "休息时长统计", R.mipmap.icon_resttimes);
            break;
         case LineManagement:
            item = new AppItem("app2-xlgl", "线路管理", R.mipmap.icon_management);
            break;
         case CarManagement:
            item = new AppItem("app2-clgl", "车辆管理", R.mipmap.icon_management_vehicles);
            break;
         case BigStationPunctuality:
            item = new AppItem("app2-dzzdl", "大站准点率", R.mipmap.icon_bigstationrate);
            break;
         case MileageWarning:
            item = new AppItem("app2-lcyjfx", "里程预警分析", R.mipmap.icon_mileagealarm);
            break;
         case OperationDay:
            item = new AppItem("app2-yyrb", "运营日报", R.mipmap.icon_operationdaily);
            break;
         case DailyPlan:
            item = new AppItem("app2-scrjh", "生成日计划", R.mipmap.icon_dailyplan);
            break;
         case OperatingPlan:
            item = new AppItem("app2-yyjh", "营运计划", R.mipmap.icon_operatingplan);
            break;
         case OneWayTime:
            item = new AppItem("app2-dcsc", "单程时长", R.mipmap.icon_onewayduration);
            break;
         case Equipment:
            item = new AppItem("app2-sbgl", "设备管理", R.mipmap.icon_device_manage);
            break;
         case LongDay:
            item = new AppItem("app2-qtbdd", "全天班调度", R.mipmap.icon_longday);
            break;
         case DriverSchedule:
            item = new AppItem("app2-jsybb", "驾驶员班表", R.mipmap.icon_driverschedule);
            break;
         case OperatingMileageStatistics:
            item = new AppItem("app2-yylctj", "营运里程统计", R.mipmap.icon_operatingmileagestatistics);
            break;
         // Reached for any AppType constant not listed above; the launcher icon and the generic
         // "other" label mark such items as unmapped.
         default:
            item = new AppItem("", "其他", R.mipmap.icon_launcher);
            break;
      }
      return item;
   }
}
