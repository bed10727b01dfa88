/*
 * Scans for nearby BLE health devices, shows each newly seen MAC address as a row, and pairs with
 * the row the user confirms. A tap on the start/stop button first checks the permissions, then
 * turns Bluetooth on or toggles the scan. The search callback records MACs in list and posts row
 * creation to the UI thread. Confirming the dialog stops the scan and starts pairing, and the pair
 * callback answers device commands. On success the pair callback saves the device as JSON and
 * opens XyjDetectionActivity. isScanning is shared by the toggle, the pairing dialog, the back
 * button and onDestroy, which decide from it whether to call stopSearch.
 */
package com.velrezo.home.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.calrovia.ble.LsBleManager
import com.calrovia.ble.PairCallback
import com.calrovia.ble.SearchCallback
import com.calrovia.ble.bean.LsDeviceInfo
import com.calrovia.ble.bean.PairedConfirmInfo
import com.calrovia.ble.bean.constant.BroadcastType
import com.calrovia.ble.bean.constant.DeviceRegisterState
import com.calrovia.ble.bean.constant.DeviceType
import com.calrovia.ble.bean.constant.OperationCommand
import com.calrovia.ble.bean.constant.PairedConfirmState
import com.tencent.mars.xlog.Logging
import com.velrezo.common.dialog.SimpleDialog
import com.velrezo.common.dialog.listener.ISimpleClickListener
import com.velrezo.common.ui.BaseActivityKt
import com.velrezo.common.utils.SmartParsePreferenceUtil
import com.velrezo.common.widget.RippleView
import com.velrezo.common.widget.TitleView
import com.velrezo.home.R
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.ArrayList

/**
 * Scans for CalroVia BLE devices, lists each new MAC once and pairs with the one the user picks.
 * A successful pairing opens XyjDetectionActivity.
 */
class SearchXyjBtActivity : BaseActivityKt(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {
    internal val TAG = "SearchXyjBtActivity---"
    private var isFrom = false
    private var searchView: TextView? = null
    private var rippleView: RippleView? = null
    private var showView: TextView? = null
    private var parentLin: LinearLayout? = null
    /**
     * Holds the value returned by searchLsDevice, so it reflects whether the manager accepted the
     * scan. It is cleared when the scan is stopped or pairing starts.
     */
    private var isScanning = false
    private var isClick: Boolean = false
    private var mDialog: SimpleDialog? = null

    /**
     * Reassigned on every addItem call, so it only refers to the most recently inflated row.
     */
    private lateinit var mView: View
    private var mScanDeviceType: List<DeviceType>? = null

    override fun getLayout(): Int {
        return R.layout.activity_search_device
    }

    /**
     * Checked as a whole in onClick and again after returning from the settings screen; the scan
     * starts only if all six are granted.
     */
    var permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN
    )

    private val PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能"
    private val PERMISSION_STORAGE_CODE = 100

    /**
     * 查询结果
     */
    var list: MutableList<String> = ArrayList()
    /**
     * list is never cleared, so a device seen in an earlier scan of this activity is not added
     * again after a restart.
     */
    private val mSearchCallback = object : SearchCallback() {
        override fun onSearchResults(lsDevice: LsDeviceInfo) {
            if (list.indexOf(lsDevice.macAddress) == -1) {
                //把搜索到的mac添加到list
                list.add(lsDevice.macAddress)
                // Posting to the button's view queues the inflate and addView on the UI thread.
                findViewById<TextView>(R.id.start_or_stop).post(object : Runnable {
                    override fun run() {
                        addItem(lsDevice)

                    }
                })
            }
            // Logs every result, duplicates included.
            Logging.e(TAG, lsDevice.toString())
        }


    }
    /**
     * 和设备进行绑定
     */
    private val mPairCallback = object : PairCallback() {
        // Only a non-null device with status 0 counts as paired; anything else is just logged.
        override fun onPairResults(lsDevice: LsDeviceInfo?, status: Int) {
            if (lsDevice != null && status == 0) {
                val json = Gson().toJson(lsDevice)
                // The same key, "DeviceInfo", is used for the stored JSON and the intent extra.
                SmartParsePreferenceUtil.getInstance().persist("DeviceInfo", json)
                val intent = Intent(this@SearchXyjBtActivity, XyjDetectionActivity::class.java)
                intent.putExtra("DeviceInfo", lsDevice)
                startActivity(intent)
                Logging.e(TAG, "设备绑定成功")
            } else {
                Logging.e(TAG, "设备绑定失败")
            }
        }

        override fun onDeviceOperationCommandUpdate(
            mac: String?,
            cmd: OperationCommand?,
            extra: Any?
        ) {
            Log.e(TAG, "operation command update >> $cmd; from device=$mac")
            // The device ID is the MAC without colons, e.g. "AA:BB:CC:DD:EE:FF" becomes
            // "AABBCCDDEEFF"; a null mac throws here.
            if (OperationCommand.CMD_DEVICE_ID == cmd) {
                val id = mac!!.replace(":", "")

                LsBleManager.getInstance().registeringDeviceID(
                    mac,
                    id,
                    DeviceRegisterState.NORMAL_UNREGISTER
                )
            } else if (OperationCommand.CMD_PAIRED_CONFIRM == cmd) {
                // Answers the paired-confirm command with PAIRING_SUCCESS and user number 1, sent
                // back under the same command.
                val info = PairedConfirmInfo(PairedConfirmState.PAIRING_SUCCESS)
                info.setUserNumber(1)
                LsBleManager.getInstance().inputOperationCommand(mac, cmd, info)
            }
        }

        override fun onDiscoverUserInfo(macAddress: String?, userList: List<Any>?) {
            Log.e(TAG, "onDiscoverUserInfo >> $macAddress;")
            super.onDiscoverUserInfo(macAddress, userList)
        }

        override fun onWifiPasswordConfigResults(
            lsDevice: LsDeviceInfo?,
            success: Boolean,
            errorCode: Int
        ) {
            super.onWifiPasswordConfigResults(lsDevice, success, errorCode)
            val status =
                if (!success) "failed to set device's wifi password : $errorCode" else "success to set device's wifi password ! "
            Logging.e(TAG, status)

        }
    }

    private fun initView() {
        searchView = fv(R.id.start_or_stop)
        rippleView = fv(R.id.ripple)
        showView = fv(R.id.txt)
        parentLin = fv(R.id.parent_lin)

    }

    /**
     * initView must run first, because searchView is only set there and the click listener is
     * attached to it below.
     */
    override fun initListener() {
        initView()
        findViewById<TitleView>(R.id.titleView).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Stops the SDK scan before leaving so it does not keep running after the activity
                // closes.
                if (isScanning) {
                    LsBleManager.getInstance().stopSearch()
                }
                finish()
            }

        })

        searchView?.setOnClickListener(this);

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.start_or_stop -> {
                if (EasyPermissions.hasPermissions(
                        this,
                        *permissions
                    )
                ) {
                    isClick = true
                    val mBluetoothAdapter: BluetoothAdapter =
                        BluetoothAdapter.getDefaultAdapter()
                    // When Bluetooth is off this tap only asks the adapter to enable it, and no
                    // scan starts; a later tap with Bluetooth on calls start().
                    if (!mBluetoothAdapter.isEnabled) {
                        //开启蓝牙
                        mBluetoothAdapter.enable()
                    } else {
                        start()
                    }
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        PERMISSION_STORAGE_MSG,
                        PERMISSION_STORAGE_CODE,
                        *permissions
                    )
                }
            }
        }
    }

    /**
     * The button label is the scan state: "停止搜索" means a scan is running, so this tap stops it.
     * Any other label means no scan is running, so this tap starts one. Changing these strings
     * changes the toggle.
     */
    private fun start() {
        showView?.text = "正在搜索"
        if (searchView?.text == "停止搜索") {
            rippleView?.stopSearch()
            if (isScanning) {
                LsBleManager.getInstance().stopSearch()
            }
            isScanning = false
            showView?.text = "请点击下方按钮搜索设备"
            searchView?.text = "开始搜索"
        } else {
            searchView?.text = "停止搜索"
            rippleView?.startSearch()
            // Searches for the six types from getDeviceTypes and all broadcast types, with results
            // going to mSearchCallback.
            isScanning = LsBleManager.getInstance()
                .searchLsDevice(mSearchCallback, getDeviceTypes(), BroadcastType.ALL)
        }
    }

    /**
     * The manager is initialized with the application context before any search or pairing call is
     * made.
     */
    override fun initData() {
        LsBleManager.getInstance()
            .initialize(Utils.getApp(), "YOUR_CALROVIA_APP_KEY")
        isFrom = intent.getBooleanExtra("from_wd", false)
    }

    /**
     * The row is inflated with attachToRoot false and then added explicitly, so rows appear in
     * discovery order.
     */
    internal fun addItem(lsDevice: LsDeviceInfo) {
        mView = layoutInflater.inflate(
            R.layout.item_search_device,
            parentLin, false
        )
        var deviceName: TextView? =
            mView.findViewById(R.id.device_name)
        var number: TextView? = mView.findViewById(R.id.device_num)
        var viewById: View? = mView.findViewById(R.id.item_lin)
        deviceName?.text = lsDevice?.deviceName
        number?.text = "序列号:${lsDevice?.macAddress}"

        viewById?.setOnClickListener {
            bindDevice(lsDevice)
        }
        parentLin?.addView(mView)
    }

    private fun bindDevice(lsDevice: LsDeviceInfo) {
        // Confirming stops the scan, pairs through mPairCallback and clears isScanning. Cancelling
        // dismisses the dialog.
        mDialog = SimpleDialog.BaseBuilder(this)
            .setClickListener(object : ISimpleClickListener {
                override fun onSure() {
                    LsBleManager.getInstance().stopSearch()
                    LsBleManager.getInstance().pairingWithDevice(lsDevice, mPairCallback)
                    isScanning = false

                }

                override fun onCancel() {
                    mDialog?.dismiss()
                }

            }).setTitle("绑定设备")
            .setContent("是否绑定" + lsDevice.deviceName + "该设备?")
            .setConfirmTxt("立即绑定")
            .setCancelTxt("暂不绑定")
            .setCanceledOnTouchOutside(false).build()
        mDialog?.show()

    }

    /**
     * Stops the search only if one is believed to be running.
     */
    override fun onDestroy() {
        // 在结束界面时停止搜索
        if (isScanning) {
            LsBleManager.getInstance().stopSearch()
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        //设置对权限的回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If any permission was denied with "don't ask again", a settings dialog is shown; an
        // ordinary denial does nothing, and the next tap asks again.
        if (PERMISSION_STORAGE_CODE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(
                    this,
                    perms
                )
            ) {
                AppSettingsDialog.Builder(this).setThemeResId(R.style.EasyPermissions_Transparent2)
                    .setTitle("权限已被拒绝").setRationale("智能心贴需要开启蓝牙、定位、存储权限，否则会影响功能使用，请确保相关权限已申请")
                    .build().show()
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reached when returning from the system settings screen opened by AppSettingsDialog; the
        // permissions are checked again and the result is shown as a toast.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, *permissions)) {
                Toast.makeText(this, "权限申请成功!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "权限申请失败!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @AfterPermissionGranted(100)
    fun onPermissionSuccess() {
        Toast.makeText(this, "权限授予!", Toast.LENGTH_SHORT).show()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    /**
     * Matches each string against the enum's toString; strings matching none of the six types are
     * skipped, and each entry is printed either way. The output follows the set's iteration order.
     */
    private fun parseDeviceTypes(deviceTypes: Set<String>): List<DeviceType> {
        var result: MutableList<DeviceType> = ArrayList<DeviceType>()
        for (entry in deviceTypes) {
            if (entry == DeviceType.FAT_SCALE.toString()) {
                result.add(DeviceType.FAT_SCALE)
            } else if (entry == DeviceType.HEIGHT_RULER.toString()) {
                result.add(DeviceType.HEIGHT_RULER)
            } else if (entry == DeviceType.KITCHEN_SCALE.toString()) {
                result.add(DeviceType.KITCHEN_SCALE)
            } else if (entry == DeviceType.PEDOMETER.toString()) {
                result.add(DeviceType.PEDOMETER)
            } else if (entry == DeviceType.SPHYGMOMANOMETER.toString()) {
                result.add(DeviceType.SPHYGMOMANOMETER)
            } else if (entry == DeviceType.WEIGHT_SCALE.toString()) {
                result.add(DeviceType.WEIGHT_SCALE)
            }
            System.err.println("my device type multi choose:" + entry)
        }
        return result
    }


    /**
     * Builds a new list on each call because plus returns a copy. The order is SPHYGMOMANOMETER,
     * FAT_SCALE, WEIGHT_SCALE, HEIGHT_RULER, PEDOMETER, KITCHEN_SCALE.
     */
    private fun getDeviceTypes(): List<DeviceType>? {
        this.mScanDeviceType = mutableListOf()
        mScanDeviceType = mScanDeviceType?.plus(DeviceType.SPHYGMOMANOMETER)
        mScanDeviceType = mScanDeviceType?.plus(DeviceType.FAT_SCALE)
        mScanDeviceType = mScanDeviceType?.plus(DeviceType.WEIGHT_SCALE)
        mScanDeviceType = mScanDeviceType?.plus(DeviceType.HEIGHT_RULER)
        mScanDeviceType = mScanDeviceType?.plus(DeviceType.PEDOMETER)
        mScanDeviceType = mScanDeviceType?.plus(DeviceType.KITCHEN_SCALE)
        return mScanDeviceType
    }

}
