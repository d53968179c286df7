/*
 * Collects a feedback message and up to three picked images, then sends them to the backend in two
 * HTTP steps. A submit tap is throttled to once per 3 seconds and disables the button. With
 * images, the files are compressed off the main thread and uploaded by uploadFile, and the
 * server-returned paths flow into submitFeedback; without images, submitFeedback runs directly.
 * submitFeedback builds a FeedBackBean that postFeedback sends as JSON, and a successful post
 * calls addFeedBackResult, which clears the form and notifies the registered FeedbackCallback.
 * selectedImages is the shared state: the grid adapter shows it, the picker result replaces it and
 * submission reads it.
 */
package com.valdato.smartbus.ui.feedback

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.FileProvider
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.igexin.sdk.PushManager
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.FeedBackBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.ui.picturebrowser.PictureBrowserActivity
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.imagepicker.ImagePicker
import com.valdato.zhcxlibrary.widget.imagepicker.activity.ImagePickerActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.feedback_fragment.*
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import top.zibin.luban.Luban

class FeedBackFragment : BaseBusFragment() {
    private var adapter: FeedBackImageAdapter? = null
    private var photoPath: String = ""
    private var userSp: SPUtils? = null
    private var content: String? = null
    /**
     * The same list instance is handed to the adapter and to the image picker and is never
     * reassigned, so in-place clear and add calls are what change the grid.
     */
    private val selectedImages = ArrayList<String>()
    private var feedbackCallback: FeedbackCallback? = null
    /**
     * Used by the counter and the truncation in afterTextChanged; onTextChanged uses the literal
     * 100 instead.
     */
    private val maxLength = 100
    /**
     * Starts at 0, so the first tap always passes the 3000 ms check in the submit listener.
     */
    private var lastSubmitTime: Long = 0
    /**
     * Created in onViewCreated and set to null in onDestroy; every use goes through a safe call.
     */
    private var loadingDialog: LoadingDialog? = null


    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.feedback_fragment
    }

    override fun initData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userSp = SPUtils(activity)

        adapter = FeedBackImageAdapter(activity, selectedImages)
        loadingDialog = LoadingDialog(activity, "提交中...")
        grid_image.adapter = adapter
        // A tap on the last visible child counts as the add action; a tap on any other cell opens
        // the browser at that cell's position.
        grid_image.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position == parent.childCount - 1) {
                // Matches setMaxCount(3) below, so the picker is never opened once three images
                // are held.
                if (selectedImages.size == 3) {
                    ToastUtils.show(activity, "最多添加3张图片", Toast.LENGTH_SHORT)
                } else {
                    // The picker is configured through its shared instance before the activity
                    // starts; setImagePaths seeds it with the current selection, and the result
                    // comes back in onActivityResult under REQUEST_PICK_IMAGES.
                    ImagePicker.getInstance()
                            .setTitle("图片选择器")
                            .showCamera(true)
                            .showImage(true)
                            .showVideo(false)
                            .setSingleType(true)
                            .setMaxCount(3)
                            .setImagePaths(selectedImages)
                            .setImageLoader(ImagePickerLoader(activity))
                    val intent = Intent(activity, ImagePickerActivity::class.java)
                    startActivityForResult(intent, REQUEST_PICK_IMAGES)
                }
            } else {
                // The browser receives the whole list plus the tapped index, so it can page
                // through all selected images.
                val intent = Intent(activity, PictureBrowserActivity::class.java)
                intent.putStringArrayListExtra("FILELISTURL", selectedImages)
                intent.putExtra("INDEX", position)
                startActivity(intent)
            }
        }

        edit_content.addTextChangedListener(object : TextWatcher {
            private var previousText: CharSequence? = null
            private var selectionStart: Int = 0
            private var selectionEnd: Int = 0
            override fun afterTextChanged(editable: Editable) {
                val length = editable.length

                tv_num.text = "$length/$maxLength"

                selectionStart = edit_content.selectionStart
                selectionEnd = edit_content.selectionEnd

                // onTextChanged always runs before afterTextChanged, so previousText already holds
                // the new text here. With 101 characters and the cursor at the end, delete(100,
                // 101) removes the 101st character; that edit fires this watcher again with 100
                // characters, and no further deletion happens.
                if (previousText!!.length > maxLength) {
                    editable.delete(selectionStart - 1, selectionEnd)
                    tv_num.text = "${editable.length}/$maxLength"
                    edit_content.setSelection(selectionEnd)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Records the text for afterTextChanged, which reads it through a non-null
                // assertion.
                previousText = charSequence
                if (charSequence.length > 100) {
                    ToastUtils.show(activity, "最多输入100字", Toast.LENGTH_SHORT)
                } else {
                    tv_num.text = "${100 - charSequence.length}/100"
                }
            }
        })

        text_submint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                content = edit_content.text.toString()
                // Trims every character with a code at or below a space, so text made only of
                // spaces or line breaks counts as empty.
                content = content!!.trim { it <= ' ' }

                // Taps inside the window are silently ignored. A tap at 10000 ms followed by one
                // at 12000 ms gives a difference of 2000, which is not above 3000.
                if (System.currentTimeMillis() - lastSubmitTime > 3000) {
                    lastSubmitTime = System.currentTimeMillis()
                    // Stays disabled until a failure path or addFeedBackResult re-enables it.
                    text_submint.isEnabled = false

                    // lastSubmitTime is already updated at this point, so a second tap within 3
                    // seconds of an empty submit is ignored.
                    if (StringUtils.isEmpty(content)) {
                        text_submint.isEnabled = true
                        ToastUtils.show(activity, "请输入反馈内容", Toast.LENGTH_SHORT)
                        return
                    }

                    if (selectedImages.isNotEmpty()) {
                        loadingDialog?.show()
                        // just emits the whole list once. Luban compression runs in map on the io
                        // scheduler, and the compressed files are delivered on the main thread,
                        // where views and the dialog can be touched.
                        Flowable.just(selectedImages)
                                .observeOn(Schedulers.io())
                                .map { Luban.with(activity).load(it).get() }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Consumer<List<File>> {
                                    // Turns the compressed files into path strings for
                                    // uploadFile's multipart body.
                                    override fun accept(punishBeans: List<File>) {
                                        val fileList = ArrayList<String>()
                                        for (file in punishBeans) {
                                            val path = file.path
                                            fileList.add(path)
                                        }
                                        uploadFile(fileList)
                                    }
                                }, Consumer<Throwable> { error ->
                                    loadingDialog?.cancel()
                                    LogUtils.e(error.message)
                                    // A compression error takes the same path as a failed upload:
                                    // a toast and a re-enabled button.
                                    submitFeedback(null, false)
                                })
                    } else {
                        loadingDialog?.show()
                        // Without images there is nothing to upload, so the bean is built with a
                        // null path list.
                        submitFeedback(null, true)
                    }
                }
            }

        })
    }

    /**
     * 提交反馈
     * @param fileList
     */
    private fun submitFeedback(fileList: List<String>?, isSuccess: Boolean) {
        // With isSuccess false no request is sent; the button is re-enabled and an upload-failed
        // toast is shown.
        if (!isSuccess) {
            text_submint!!.isEnabled = true
            ToastUtils.show(activity, "上传失败", Toast.LENGTH_SHORT)
        } else {
            val feedBackBean = FeedBackBean()
            feedBackBean.appId = "com.valdato.cxsmartbus"
            feedBackBean.cid = PushManager.getInstance().getClientid(activity)
            // Reads the field again and trims it with Kotlin whitespace trimming, instead of using
            // the content property set in the click handler.
            feedBackBean.content = edit_content.text.toString().trim()
            feedBackBean.parentId = 0
            // Null when no images were chosen or when the upload returned empty data.
            feedBackBean.pathList = fileList
            feedBackBean.replyStatus = 0
            // Takes the user id from the preferences created in onViewCreated.
            feedBackBean.userId = userSp?.getString("USER_ID")

            //获取版本号
            feedBackBean.versionCode = DeviceUtils.getVersionName(activity)
            //获取手机型号
            feedBackBean.deviceType = DeviceUtils.getPhoneBrand() + DeviceUtils.getPhoneModel() + DeviceUtils.getBuildVersion()
            postFeedback(feedBackBean)
        }

    }

    /**
     * 拍照获取图片
     */
    @SuppressLint("SimpleDateFormat")
    private fun openCamera() {
        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val date = Date(System.currentTimeMillis())
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        photoPath = Environment.getExternalStorageDirectory().toString() + "/" + sdf.format(date) + ".jpg"
        val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(File(photoPath))
        else FileProvider.getUriForFile(context!!.applicationContext, "com.valdato.smartbus.fileprovider", File(photoPath))

        openCameraIntent.putExtra("orientation", 0)
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(openCameraIntent, 1)
    }

    /**
     * 相册获取图片
     */
    private fun openGallery() {
        val localIntent = Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(localIntent, 2)
    }

    /**
     * 弹出选取照片dialog
     */
    private fun showSelectDialog() {
        val selectedImageDialog = SelectedImageDialog()
        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        selectedImageDialog.setOnCallShareListener(object : SelectedImageDialog.ShareListener {
            override fun callBackShareListener(flag: Int) {
                when (flag) {
                    1 -> {
                        openCamera()
                        selectedImageDialog.dismiss()
                    }
                    2 -> {
                        openGallery()
                        selectedImageDialog.dismiss()
                    }
                    3 -> {
                        selectedImageDialog.dismiss()
                    }
                }
            }
        })
        selectedImageDialog.show(ft, "image")
    }

    /**
     * 文件上传
     * @param fileListUrl
     */
    private fun uploadFile(fileListUrl: List<String>?) {
        // Each file is added under the same part name "file", so a three-image upload sends three
        // parts with that name.
        val params = RequestParams("http://api.example/basedata/fileUpload/logo")
        params.isMultipart = true
        if (fileListUrl != null && fileListUrl.isNotEmpty()) {
            for (filePath in fileListUrl) {
                params.addBodyParameter("file", File(filePath), null)
            }
        }

        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String) {
                // The dialog is closed here and shown again by postFeedback if the flow continues.
                loadingDialog?.cancel()
                LogUtils.e(result)
                // data is expected to be a JSON array of strings. Each string becomes one entry of
                // the bean's pathList, so an array with two strings yields two paths.
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBeans.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        val feedList = JSON.parseArray(responseBeans.data, String::class.java)

                        submitFeedback(feedList, responseBeans.result)
                    } else {
                        // A successful upload with empty data still submits the feedback, only
                        // without paths.
                        submitFeedback(null, responseBeans.result)
                    }
                } else {
                    // A false result from the server goes to submitFeedback's failure branch.
                    submitFeedback(null, responseBeans.result)
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                loadingDialog?.cancel()
                LogUtils.e(ex.message)
                // Network or callback errors are reported the same way as a false server result.
                submitFeedback(null, false)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onFinished() {
            }
        })
    }


    /**
     * 回调方法，添加反馈结果
     * @param tag
     */
    fun addFeedBackResult(tag: Boolean) {
        // Clearing the text fires the TextWatcher, which resets the counter. Clearing the list and
        // notifying the adapter empties the grid, because the adapter shares the list.
        text_submint.isEnabled = true
        feedbackCallback?.callAddFeedBack(tag)
        edit_content.setText("")
        selectedImages.clear()
        adapter?.notifyDataSetChanged()
    }

    /**
     * 添加一个背景alpha，用于蒙板
     *
     * @param bgAlpha
     */
    fun backgroundAlpha(bgAlpha: Float) {
        // Reads the window attributes, changes alpha and assigns them back, since the assignment
        // is what applies the change. Nothing happens while the fragment has no activity.
        val lp = activity?.window?.attributes
        lp?.alpha = bgAlpha
        activity?.window?.attributes = lp
    }

    /**
     * 选取返回的图片
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @SuppressLint("Recycle")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker request is handled, and only when the user confirmed.
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == Activity.RESULT_OK) {
            val images = data?.getStringArrayListExtra("selectItems")
            // A null or empty result keeps the previous selection. A non-empty result replaces the
            // whole list, not just adds to it.
            if (images != null && images.isNotEmpty()) {
                selectedImages.clear()
                for (imagePath in images) {
                    selectedImages.add(imagePath)
                }
            }
            // Refreshes even when nothing changed, which is harmless.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog that is still showing while a request is pending, so it does not outlive
        // the fragment.
        if (loadingDialog != null) {
            loadingDialog!!.cancel()
        }
        loadingDialog = null

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 界面数据接口回调，用于返回添加反馈成功后的数据
     */
    fun setOnAddFeedBackListener(feedbackCallback: FeedbackCallback) {
        // Only one listener is held; a later call replaces the earlier one.
        this.feedbackCallback = feedbackCallback
    }


    /**
     * 提交反馈
     * @param feedBackBean
     */
    private fun postFeedback(feedBackBean: FeedBackBean) {
        // Shown again because uploadFile's success handler closed it before the chain reached this
        // point.
        loadingDialog?.show()
        val url = "http://api.example/basedata/feedback"
        val params = RequestParams(url)
        // The bean is serialized by fastjson, and isAsJsonContent sends the body as JSON, not as
        // form fields.
        params.bodyContent = JSON.toJSONString(feedBackBean)
        params.isAsJsonContent = true

        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String) {
                loadingDialog?.cancel()
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBeans.result) {

                    // Passes true, since this branch only runs on a positive result; the callback
                    // then receives it.
                    addFeedBackResult(responseBeans.result)
                    ToastUtils.show(activity, "您的反馈已提交", Toast.LENGTH_SHORT)
                } else {
                    // The form is left as typed, so the user can retry with the same text and
                    // images.
                    text_submint.isEnabled = true
                    ToastUtils.show(activity, "提交失败", Toast.LENGTH_SHORT)
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                loadingDialog?.cancel()
                LogUtils.e(ex.message)
                // Same outcome as a false result: the form is kept and the button becomes usable
                // again.
                text_submint.isEnabled = true
                ToastUtils.show(activity, "提交失败", Toast.LENGTH_SHORT)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onFinished() {
            }
        })
    }

    companion object {
        /**
         * 选取照片请求码
         */
        const val REQUEST_PICK_IMAGES = 4129
    }

}
