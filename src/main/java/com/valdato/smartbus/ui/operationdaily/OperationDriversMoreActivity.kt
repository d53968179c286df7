/*
 * Shows the drivers of one line in a searchable list and reports the chosen driver through
 * EventBus. initView must run first, because it reads lineId from the intent and creates the
 * adapter that loadDrivers later fills. lineBusList holds every loaded driver and filterList holds
 * the current search matches. The adapter points at one of these lists by reference, so it shares
 * that list with the activity. Tapping a row posts the driver's index in lineBusList and closes
 * the screen.
 */
package com.valdato.smartbus.ui.operationdaily

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.OwnerDrivers
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.activity_operationdriversmore.*
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class OperationDriversMoreActivity : BaseBusActivity() {

    private var driversAdapter: OperatingDriversMoreAdapter? = null
    private var lineBusList = arrayListOf<OwnerDrivers>()
    private var filterList = arrayListOf<OwnerDrivers>()
    private var lineId: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_operationdriversmore

    override fun getStatusBarMode(): Int = 0

    /**
     * Parses the response as a ResponseBeans wrapper whose data string becomes a list of
     * OwnerDrivers. Any successful response clears both lists first, so a false result or empty
     * data leaves them empty. An error only shows a toast.
     */
    private fun loadDrivers(lineId: String?){
        val params = RequestParams("http://apis.transit.example/basedata/lines/$lineId/drivers")
        HttpManager.getInstance().get(params,object :HttpManager.RequestCallback<String>(){
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans: ResponseBeans? = JSON.parseObject(result, ResponseBeans::class.java)
                lineBusList.clear()
                filterList.clear()
                if (responseBeans!=null&&responseBeans.result&&!StringUtils.isEmpty(responseBeans.getData())){
                    val parseArray = JSON.parseArray(responseBeans.getData(), OwnerDrivers::class.java)
                    lineBusList.addAll(parseArray)
                    // filterList starts as a full copy, so every driver is listed before any
                    // search text is typed.
                    filterList.addAll(lineBusList)
                    driversAdapter!!.setNewData(filterList)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Toast.makeText(this@OperationDriversMoreActivity, "驾驶员加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onFinished() {
            }
        })
    }

    override fun initData() {
        loadDrivers(lineId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        lineId = intent.getStringExtra("lineId")
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        driversAdapter = OperatingDriversMoreAdapter(applicationContext, lineBusList)
        more_reportsbus.adapter = driversAdapter

        more_reportsbus.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val item = driversAdapter!!.getItem(position) as OwnerDrivers
            // indexOf searches lineBusList, so the posted string is the driver's position in the
            // full loaded list, not the tapped row. For example, tapping row 0 of a search that
            // matched only the third driver posts "2".
            EventBus.getDefault().post(TripMessage(5479, lineBusList.indexOf(item).toString(), null))
            finish()
        }

        findViewById<EditText>(R.id.edit_serch).hint = "搜索驾驶员"

        findViewById<EditText>(R.id.edit_serch).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Empty text restores the full list. Non-empty text rebuilds filterList from
                // drivers whose emplName contains it (case-sensitive), skipping drivers with empty
                // names. If no drivers are loaded, nothing changes.
                if (StringUtils.isEmpty(p0)){
                    filterList.clear()
                    driversAdapter?.setNewData(lineBusList)
                }else {
                    if (lineBusList.any()){
                        filterList.clear()
                        for (b in lineBusList){
                            if (!StringUtils.isEmpty(b.emplName)){
                                // plain substring match on the typed text
                                if (b.emplName.contains(p0.toString())) filterList.add(b)

                            }
                        }
                        driversAdapter!!.setNewData(filterList)
                    }
                }
            }

        })
    }
}
