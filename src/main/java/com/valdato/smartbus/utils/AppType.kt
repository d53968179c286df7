package com.valdato.smartbus.utils

// 主页模块的任务
enum class AppType {
    /**
     * Declaration order fixes ordinal() and values() order, so inserting or moving constants
     * shifts every later ordinal; renaming one changes name() and makes valueOf() reject the old
     * string.
     */
    DrivingRecord,//行车记录
    DepartureTime,//发车时限
    SimulationLine,// 模拟线路
    PostionMonitoring,//车辆定位
    VideoMonitoring,//车辆视频
    Trajectory,//线路轨迹
    Feedback,//云调度反馈
    TrainsStatistics,//行车统计

    LineTrajectory,//线路轨迹
    WisdomLookCar,//智能看车
    ClockInRecord,//打卡记录显示
    NonOperating,//非运营
    Alarm,//报警
    Violations,//违章
    ToRate,//待评价
    Mileage,//机务里程

    AlarmStatistical,//报警统计
    Punctuality,//到站准时率
    FeedReply,//反馈回复统计
    PeakTrains,//配车统计
    OperatingTime,//运营时间
    EmpRest,//员工休息情况
    GroupEmp,//集团员工
    LineShare,//线路分享

    TrainPunctuality,//班车准点率
    RestTimeReport,//休息时间报表
    LineManagement,//线路管理
    CarManagement,//车辆管理
    BigStationPunctuality,//大站准点率

    MileageWarning,//里程预警
    OperationDay,//运营日管理
    Terminal,//终端
    DailyPlan,//班次计划
    OperatingPlan,//运营计划
    OneWayTime,//单程耗时
    Equipment,//设备
    LongDay,//长时工单
    DriverSchedule,// 驾驶员调度
    OperatingMileageStatistics,//运营里程统计
    Other       //其他
}
