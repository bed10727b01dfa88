/*
 * Runs a Bluetooth device search screen: after checking location, storage and Bluetooth
 * permissions, a tap on the start/stop button turns the adapter on if needed and starts discovery.
 * Matching devices appear as rows, and tapping a row asks the user to bind it. The button label is
 * the search state that start() toggles on. isClick ties a tap to mReceiver's adapter-on
 * broadcast, so a search can begin once enabling finishes. isRegister tracks whether searchDevices
 * is registered, so the back button and onDestroy unregister it only when needed.
 */
package com.velrezo.home.ui

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_ADMIN
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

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

class SearchDeviceActivity : BaseActivityKt(), View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * True from initBlueTooth until the search is stopped or discovery finishes; read only by the
     * back-arrow handler and onDestroy before unregistering searchDevices.
     */
    private var isRegister = false
    /**
     * Set when the user taps start with all permissions held; mReceiver then calls start() on
     * STATE_ON, and STATE_OFF clears it so a later enable by another source does not start a
     * search.
     */
    private var isClick = false
    private var mAddress: String? = null
    /**
     * Reset at each initBlueTooth and set when a new matching row is added; the discovery-finished
     * branch uses it to choose between the done state and the retry state.
     */
    private var isContains = false
    /**
     * Read from the "from_wd" intent extra in initData; when true, confirming a bind only persists
     * the device and finishes, without opening DetectionActivity.
     */
    private var isFrom = false
    /**
     * All six must be held before a search starts; the same array is rechecked after returning
     * from the app settings screen.
     */
    private var permissions = arrayOf(
            //定位权限
            ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
            //存储权限
            READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
            //蓝牙
            BLUETOOTH, BLUETOOTH_ADMIN)
    private lateinit var mView: View
    private var mDialog: SimpleDialog? = null
    //已添加到列表的设备，避免重复添加
    private val devices = mutableListOf<String>()
    override fun getLayout(): Int {
        return R.layout.activity_search_device
    }

    override fun initListener() {
        // The back arrow unregisters the discovery receiver before finishing, but only if
        // isRegister says it is registered.
        findViewById<TitleView>(R.id.titleView).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    if (searchDevices != null) {
                        if (isRegister) {
                            unregisterReceiver(searchDevices)
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    if (e.message != null) {
                        Log.e("unregisterReceiver", e.message!!)
                    }
                }
                finish()
            }
        })
        findViewById<TextView?>(R.id.start_or_stop)?.setOnClickListener(this@SearchDeviceActivity)
    }


    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.start_or_stop -> {
                    if (EasyPermissions.hasPermissions(this@SearchDeviceActivity,
                                    *permissions)) {
                        isClick = true
                        val adapter = BluetoothAdapter.getDefaultAdapter()
                        // enable() returns before the adapter is on, so the search is not started
                        // here; mReceiver calls start() on STATE_ON because isClick was just set.
                        if (!adapter.isEnabled) {
                            adapter.enable()
                        } else {
                            start()
                        }
                    } else {
                        // The outcome comes back through onRequestPermissionsResult; granting only
                        // shows a toast, so the user must tap again to search.
                        EasyPermissions.requestPermissions(this@SearchDeviceActivity,
                                PERMISSION_STORAGE_MSG, PERMISSION_STORAGE_CODE,
                                *permissions)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Toggles by comparing the button text with the stop label. While a search runs, it stops the
     * ripple, cancels discovery, unregisters searchDevices and restores the start label; otherwise
     * it shows the stop label and starts a new discovery.
     */
    private fun start() {
        findViewById<TextView?>(R.id.txt)?.text = "正在搜索"
        if (findViewById<TextView?>(R.id.start_or_stop)?.text == "停止搜索") {
            findViewById<RippleView?>(R.id.ripple)?.stopSearch()
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery()
            try {
                unregisterReceiver(searchDevices)
            } catch (e: IllegalArgumentException) {
                if (e.message != null) {
                    Log.e("unregisterReceiver", e.message!!)
                }
            } finally {
                // Cleared in finally so the flag is false even when unregistering threw.
                isRegister = false
            }
            findViewById<TextView?>(R.id.txt)?.text = "请点击下方按钮搜索设备"
            findViewById<TextView?>(R.id.start_or_stop)?.text = "开始搜索"
        } else {
            findViewById<TextView?>(R.id.start_or_stop)?.text = "停止搜索"
            findViewById<RippleView?>(R.id.ripple)?.startSearch()
            initBlueTooth()
        }
    }

    override fun initData() {
        isFrom = intent.getBooleanExtra("from_wd", false)
    }

    /**
     * Sets isRegister before registering, and resets isContains so the finish branch reflects only
     * this discovery.
     */
    private fun initBlueTooth() {
        isRegister = true
        isContains = false
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Bonded devices are only logged; list rows come solely from ACTION_FOUND broadcasts.
        val pairDevices = adapter.bondedDevices
        if (!adapter.isEnabled) {
            adapter.enable()
        }
        if (pairDevices.size > 0) {
            for (device in pairDevices) {
                val item = device.name + "|" + device.address
                Log.e("设备---", "BlueTooth已配对的设备:" + item)
            }
        }
        //未在搜索时开始搜索
        if (!adapter.isDiscovering) {
            adapter.startDiscovery()
        }
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        // Found, started and finished broadcasts for this discovery all arrive in searchDevices
        // below.
        registerReceiver(searchDevices, filter)
    }

    /**
     * Adds a row per new matching device, toasts when scanning starts, and on finish unregisters
     * itself and sets the button and status text.
     */
    private val searchDevices: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    // Builds the key "name|address", e.g. name N at address A gives "N|A"; the
                    // same string is both filtered and de-duplicated.
                    val item = bluetoothDevice!!.name + "|" + bluetoothDevice.address
                    // Only keys containing this substring are listed; mAddress takes the matching
                    // address even when the row already exists.
                    if (item.contains("mi-rhythm2")) {
                        mAddress = bluetoothDevice.address
                        // devices is never cleared here, so a device listed by an earlier search
                        // adds no row and does not set isContains in a later one.
                        if (devices.indexOf(item) == -1) {
                            isContains = true
                            devices.add(item)
                            addItem(bluetoothDevice.name, bluetoothDevice.address)
                        }
                    }
                    Log.e("设备---", "BlueTooth搜索到的设备:" + item)
                }
                //搜索已经开始
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    Toast.makeText(baseContext, "正在扫描", Toast.LENGTH_SHORT).show()
                }
                //搜索结束
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // The receiver unregisters itself at the end of discovery, and isRegister is
                    // cleared so back and onDestroy skip unregistering.
                    unregisterReceiver(this)
                    isRegister = false
                    // When a device was found, the button is hidden. Otherwise it is shown with
                    // the retry label; since that label differs from the stop label, tapping it
                    // makes start() begin a new search.
                    if (isContains) {
                        findViewById<TextView?>(R.id.start_or_stop)?.visibility = View.GONE
                        findViewById<TextView?>(R.id.txt)?.text = "搜索已完成"
                    } else {
                        findViewById<TextView?>(R.id.start_or_stop)?.visibility = View.VISIBLE
                        findViewById<TextView?>(R.id.txt)?.text = "未获取到相关设备信息，是否重新搜索"
                        findViewById<TextView?>(R.id.start_or_stop)?.text = "重新搜索"
                    }
                    findViewById<RippleView?>(R.id.ripple)?.stopSearch()
                }
                else -> {
                }
            }
        }
    }

    private fun addItem(deviceName: String, address: String) {
        // Inflates with the parent for layout params but without attaching, then adds the row
        // explicitly at the end.
        mView = layoutInflater.inflate(R.layout.item_search_device, findViewById<LinearLayout>(R.id.parent_lin), false)
        val deviceNameTv = mView.findViewById<TextView>(R.id.device_name)
        val deviceNumTv = mView.findViewById<TextView>(R.id.device_num)
        val itemLin = mView.findViewById<View>(R.id.item_lin)
        deviceNameTv?.text = deviceName
        deviceNumTv?.text = "序列号:" + address
        itemLin?.setOnClickListener {
            bindDevice(deviceName, address)
        }
        findViewById<LinearLayout?>(R.id.parent_lin)?.addView(mView)
    }

    /**
     * Builds a confirm dialog that cannot be dismissed by touching outside. Confirming persists
     * the name and address under the keys "deviceName" and "address", opens DetectionActivity
     * unless isFrom is set, then finishes; cancelling only dismisses the dialog.
     */
    private fun bindDevice(deviceName: String, address: String) {
        mDialog = SimpleDialog.BaseBuilder(this)
                .setClickListener(object : ISimpleClickListener {
                    override fun onSure() {
                        SmartParsePreferenceUtil.getInstance().persist("deviceName", deviceName)
                        SmartParsePreferenceUtil.getInstance().persist("address", address)
                        if (!isFrom) {
                            startActivity(Intent(this@SearchDeviceActivity, DetectionActivity::class.java))
                        }
                        this@SearchDeviceActivity.finish()
                    }

                    override fun onCancel() {
                        if (mDialog != null) {
                            mDialog?.dismiss()
                        }
                    }
                })
                .setTitle("绑定设备")
                .setContent("是否绑定" + deviceName + "该设备?")
                .setConfirmTxt("立即绑定")
                .setCancelTxt("暂不绑定")
                .setCanceledOnTouchOutside(false).build()
        if (mDialog != null) {
            mDialog?.show()
        }
    }

    /**
     * Same guarded unregister as the back arrow, for exits that do not go through it.
     */
    override fun onDestroy() {
        try {
            if (searchDevices != null) {
                if (isRegister) {
                    unregisterReceiver(searchDevices)
                }
            }
        } catch (e: IllegalArgumentException) {
            if (e.message != null) {
                Log.e("unregisterReceiver", e.message!!)
            }
        }
        super.onDestroy()
    }

    companion object {
        private var PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能"
        private var PERMISSION_STORAGE_CODE = 100
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into onPermissionsGranted/onPermissionsDenied calls
        // and invokes the annotated method once all are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this@SearchDeviceActivity)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (PERMISSION_STORAGE_CODE == requestCode) {
            // Only a permanent denial opens the app settings dialog; an ordinary denial leaves the
            // user to tap again and be asked again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this@SearchDeviceActivity, perms)) {
                AppSettingsDialog.Builder(this@SearchDeviceActivity)
                        .setThemeResId(R.style.EasyPermissions_Transparent2)
                        .setTitle("权限已被拒绝")
                        .setRationale("智能心贴需要开启蓝牙、定位、存储权限，否则会影响功能使用，请确保相关权限已申请")
                        .build()
                        .show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the settings screen rechecks the whole permission array and only reports
        // the result; it does not start a search.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            //这是从设置页面返回之后的回调方法 注意 requestcode值是固定的 AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE
            if (EasyPermissions.hasPermissions(this@SearchDeviceActivity, *permissions)) {
                Toast.makeText(this@SearchDeviceActivity, "权限申请成功!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@SearchDeviceActivity, "权限申请失败!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @AfterPermissionGranted(100)
    fun onPermissionSuccess() {
        Toast.makeText(this@SearchDeviceActivity, "权限授予!", Toast.LENGTH_SHORT).show()
    }

    /**
     * mReceiver listens only while resumed, so an adapter-on broadcast arriving while paused does
     * not trigger start().
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(mReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mReceiver)
    }

    /**
     * 获取蓝牙开启关闭广播
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                // The -1 default, used when the extra is missing, matches neither branch and is
                // ignored.
                val blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                when (blueState) {
                    BluetoothAdapter.STATE_ON -> {
                        if (isClick) {
                            start()
                        }
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        isClick = false
                    }
                }
            }
        }
    }
}
