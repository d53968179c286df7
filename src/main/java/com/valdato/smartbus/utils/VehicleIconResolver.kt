/*
 * Maps a bus's status strings to mipmap resource ids, and maps a menu name to its menu icon. Each
 * status lookup is a fixed decision tree: the main status picks an icon series, the non-operating
 * status picks the plain or "non" variant, and whether a violation type is present picks the
 * violation variant. The class holds no state apart from its single instance, and that instance is
 * obtained through getInstance. Every lookup depends only on its arguments.
 */
package com.valdato.smartbus.utils

import com.valdato.smartbus.R
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * 根据车辆状态、非营运状态与违规类型解析对应的 drawable 资源，
 * 以及根据菜单名解析菜单图标。
 */
class VehicleIconResolver private constructor() {

    /**
     * 排队车辆状态 drawable：[vehicleStatus] 为 "1"、"0" 或其他时分别取 outline / online / down 系列，
     * 再按 [nonescheStatus] 与 [violationType] 选择具体图标。
     */
    fun getQueueStatus(vehicleStatus: String?, nonescheStatus: String?, violationType: String?): Int =
        if (vehicleStatus == "1") {
            // Whatever StringUtils.isEmpty counts as empty, and the string "1", both select the
            // normal-operation icons. Any other value selects the non-operating variants. For
            // example, ("1", "2", "") returns ic_outline_no.
            if (StringUtils.isEmpty(nonescheStatus) || nonescheStatus == "1") {
                // violationType is only tested for emptiness. Its actual value never changes which
                // icon is returned.
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.ic_outline
                } else {
                    R.mipmap.ic_outline_stop
                }
            } else {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.ic_outline_no
                } else {
                    R.mipmap.ic_outline_non_vio
                }
            }
        } else if (vehicleStatus == "0") {
            // Same nested choice as the "1" branch, but drawn from the online series. For example,
            // ("0", "1", "X") returns ic_online_stop.
            if (StringUtils.isEmpty(nonescheStatus) || nonescheStatus == "1") {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.ic_online
                } else {
                    R.mipmap.ic_online_stop
                }
            } else {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.ic_online_no
                } else {
                    R.mipmap.ic_online_non_vio
                }
            }
        } else {
            // Reached for any vehicleStatus other than "1" or "0", including null and unknown
            // codes such as "5". All of these map to the down series.
            if (StringUtils.isEmpty(nonescheStatus) || nonescheStatus == "1") {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.ic_down
                } else {
                    R.mipmap.ic_down_stop
                }
            } else {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.ic_down_no
                } else {
                    R.mipmap.ic_down_non_vio
                }
            }
        }

    /**
     * 模拟线路图车辆状态 drawable：[upDown] 不为 1 时取 up 系列，为 1 时取 down 系列，
     * 再按 [vehicleStatus]、[nonescheStatus] 与 [violationType] 选择具体图标。
     */
    fun getVehicleStatus(
        upDown: Int,
        vehicleStatus: String?,
        nonescheStatus: String?,
        violationType: String?
    ): Int = if (upDown != 1) {
        // Only upDown == 1 selects the down series. Every other value, including 0 and negatives,
        // selects up. For example, (0, "0", "3", "A") returns icon_analog_up_online_vio_non.
        if (vehicleStatus == "1") {
            if (StringUtils.isEmpty(nonescheStatus) || nonescheStatus == "1") {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_up_lostline
                } else {
                    R.mipmap.icon_analog_up_lostline_vio
                }
            } else {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_up_lostline_non
                } else {
                    R.mipmap.icon_analog_up_lostline_vio_non
                }
            }
        } else if (vehicleStatus == "0") {
            if (StringUtils.isEmpty(nonescheStatus) || nonescheStatus == "1") {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_up_online
                } else {
                    R.mipmap.icon_analog_up_online_vio
                }
            } else {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_up_online_non
                } else {
                    R.mipmap.icon_analog_up_online_vio_non
                }
            }
        } else {
            // Reached for any vehicleStatus other than "1" or "0", including null. This branch
            // picks from the offline series.
            if (StringUtils.isEmpty(nonescheStatus) || nonescheStatus == "1") {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_up_offline
                } else {
                    R.mipmap.icon_analog_up_offline_vio
                }
            } else {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_up_offline_non
                } else {
                    R.mipmap.icon_analog_up_offline_vio_non
                }
            }
        }
    } else {
        // Down-direction tree. It returns the same four-way choice per status as the up tree, but
        // from the down drawables.
        if (vehicleStatus == "1") {
            // 非营运状态为空时与 "1" 相同，取 lostline 系列
            if (StringUtils.isEmpty(nonescheStatus)) {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_down_lostline
                } else {
                    R.mipmap.icon_analog_down_lostline_vio
                }
            } else if (nonescheStatus == "1") {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_down_lostline
                } else {
                    R.mipmap.icon_analog_down_lostline_vio
                }
            } else {
                // Reached only when nonescheStatus is non-empty and not "1".
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_down_lostline_non
                } else {
                    R.mipmap.icon_analog_down_lostline_vio_non
                }
            }
        } else if (vehicleStatus == "0") {
            // Online series for the down direction, using the combined empty-or-"1" test as in the
            // other branches.
            if (StringUtils.isEmpty(nonescheStatus) || nonescheStatus == "1") {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_down_online
                } else {
                    R.mipmap.icon_analog_down_online_vio
                }
            } else {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_down_online_non
                } else {
                    R.mipmap.icon_analog_down_online_vio_non
                }
            }
        } else {
            // Fallback for null or unrecognised vehicleStatus in the down direction, giving
            // offline icons.
            if (StringUtils.isEmpty(nonescheStatus) || nonescheStatus == "1") {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_down_offline
                } else {
                    R.mipmap.icon_analog_down_offline_vio
                }
            } else {
                if (StringUtils.isEmpty(violationType)) {
                    R.mipmap.icon_analog_down_offline_non
                } else {
                    R.mipmap.icon_analog_down_offline_vio_non
                }
            }
        }
    }

    /** 菜单名 -> 图标 drawable，未匹配时返回“更多”图标 */
    fun byGettingMenuNameImage(menuname: String): Int = when (menuname) {
        "调度线路分配" -> R.mipmap.icon_dispatchlineallocation
        "线路轨迹" -> R.mipmap.icon_linecollection
        "营运计划" -> R.mipmap.icon_operatingplan
        "行车记录" -> R.mipmap.icon_drivingrecord
        "模拟线路图" -> R.mipmap.icon_analogline
        "非营运记录" -> R.mipmap.icon_nonoperating
        "生成日计划" -> R.mipmap.icon_dailyplan
        "行车记录操作" -> R.mipmap.icon_drivingrecordoperation
        "到站率统计" -> R.mipmap.icon_raterecords
        "发车时刻表" -> R.mipmap.icon_sendcartime
        "人员轮休" -> R.mipmap.icon_staffrotation
        "车次准点率" -> R.mipmap.icon_cartripspunctualityrate
        "位置监控" -> R.mipmap.icon_locationsurveillance
        "单程时长" -> R.mipmap.icon_onewayduration
        "高峰车次统计" -> R.mipmap.icon_highesttimes
        "休息时长统计" -> R.mipmap.icon_resttimes
        "大站准点率" -> R.mipmap.icon_bigstationrate
        "里程预警分析" -> R.mipmap.icon_mileagealarm
        "意见反馈" -> R.mipmap.icon_findfeedback
        "反馈回复" -> R.mipmap.icon_feedbackreply
        "营运时长统计" -> R.mipmap.icon_operatingtime
        "智慧寻车" -> R.mipmap.icon_findingacar
        "设备管理" -> R.mipmap.icon_device_manage
        "线路管理" -> R.mipmap.icon_management
        "车辆管理" -> R.mipmap.icon_management_vehicles
        "组织与员工" -> R.mipmap.icon_organizeemployees
        "视频监控" -> R.mipmap.icon_videosurveillance
        "轨迹回放" -> R.mipmap.icon_locusplayback
        "运营日报" -> R.mipmap.icon_operationdaily
        "车次统计" -> R.mipmap.icon_reports
        "里程统计" -> R.mipmap.icon_milrecords
        "站点准点率" -> R.mipmap.icon_punctualityrate
        "报警记录" -> R.mipmap.icon_alarmrecord
        "报警统计" -> R.mipmap.icon_alarmrecords
        "违规记录" -> R.mipmap.icon_violationrecords
        "场站监控" -> R.mipmap.icon_stationmonitoring
        "打卡记录" -> R.mipmap.icon_punch
        else -> R.mipmap.icon_app_more
    }

    /**
     * Lazily created single instance. The constructor is private, so this is the only way to
     * obtain the resolver.
     */
    companion object {
        /**
         * Volatile makes an instance assigned inside the lock visible to threads that read it in
         * the unlocked first check.
         */
        @Volatile
        private var instance: VehicleIconResolver? = null

        /**
         * Double-checked locking: at most one resolver is constructed, even when several threads
         * call this method at once.
         */
        fun getInstance(): VehicleIconResolver {
            // This unlocked check lets every call after the first return without entering the
            // synchronized block.
            if (instance == null) {
                // The class object serves as the lock, so all callers contend on the same monitor.
                synchronized(VehicleIconResolver::class.java) {
                    // Re-checked under the lock because a second thread may have passed the first
                    // check while the first thread was still constructing the instance. Without
                    // this check, the second thread would overwrite the instance with another one.
                    if (instance == null) {
                        // Runs at most once for the life of the process, because instance is never
                        // reset to null.
                        instance = VehicleIconResolver()
                    }
                }
            }
            // By this point, either one of the checks found instance set or the block just
            // assigned it. The non-null assertion therefore holds.
            return instance!!
        }
    }
}
