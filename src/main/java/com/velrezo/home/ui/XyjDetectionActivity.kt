/*
 * Connects to a device record saved in preferences and shows the measurements it sends: blood
 * pressure fields go to labels, and full records are appended to a text log. On each resume, the
 * stored JSON is parsed again into mDeviceInfo. connectDevice then either reuses a live connection
 * or rebuilds the data receive service: it clears the current device, adds the stored one and
 * waits for authorization. mDataCallback receives the data and connection events, and it saves the
 * broadcast ID that the delete button uses. mPairCallback answers the device's ID and
 * pairing-confirm commands during binding, and onDestroy stops the receive service.
 */
package com.velrezo.home.ui

import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.calrovia.android.api.callback.AuthorizationCallback
import com.calrovia.android.api.enums.AuthorizationResult
import com.calrovia.ble.LsBleManager
import com.calrovia.ble.PairCallback
import com.calrovia.ble.ReceiveDataCallback
import com.calrovia.ble.bean.BloodGlucoseData
import com.calrovia.ble.bean.BloodPressureData
import com.calrovia.ble.bean.KitchenScaleData
import com.calrovia.ble.bean.LsDeviceInfo
import com.calrovia.ble.bean.PedometerData
import com.calrovia.ble.bean.PairedConfirmInfo
import com.calrovia.ble.bean.SportNotify
import com.calrovia.ble.bean.WeightData_A2
import com.calrovia.ble.bean.WeightData_A3
import com.calrovia.ble.bean.WeightUserInfo
import com.calrovia.ble.bean.WifiInfo
import com.calrovia.ble.bean.constant.DeviceConnectState
import com.calrovia.ble.bean.constant.DeviceRegisterState
import com.calrovia.ble.bean.constant.ManagerStatus
import com.calrovia.ble.bean.constant.OperationCommand
import com.calrovia.ble.bean.constant.PacketProfile
import com.calrovia.ble.bean.constant.PairedConfirmState
import com.calrovia.ble.bean.constant.ProtocolType
import com.calrovia.ble.bean.constant.SexType
import com.calrovia.ble.bean.constant.UnitType
import com.calrovia.ble.bean.constant.WifiState
import com.tencent.mars.xlog.Logging
import com.velrezo.common.ui.BaseActivityKt
import com.velrezo.common.utils.DeviceDataUtils
import com.velrezo.common.utils.DeviceSettiingProfiles
import com.velrezo.common.utils.GsonUtils
import com.velrezo.common.utils.SmartParsePreferenceUtil
import com.velrezo.home.R

class XyjDetectionActivity : BaseActivityKt() {

    /**
     * Log tag shared by this screen's Logging and Log calls; some device-info logs use the
     * "LS-BLE" tag instead.
     */
    val TAG = "XyjDetectionActivity..."

    /**
     * Rebuilt from the stored JSON in initData and again in every onResume, so it stays null when
     * nothing is stored. Several callbacks dereference it with !!.
     */
    private var mDeviceInfo: LsDeviceInfo? = null

    /**
     * Filled only by onDeviceConnectStateChange; the delete button does nothing while it is null
     * or empty.
     */
    var delBroadcastId: String? = null

    /**
     * Written on the UI thread and true only for WifiState.CONNECTED; any other reported state
     * sets it to false.
     */
    private var wifiStatus = false

    /**
     * 设备配对回调
     */
    private val mPairCallback = object : PairCallback() {

        // Binding counts as successful only when the device is non-null and the status equals
        // zero; any other combination is logged as a failure, and neither branch changes state.
        override fun onPairResults(lsDevice: LsDeviceInfo?, pairStatus: Int) {
            if (lsDevice != null && pairStatus == 0x00) {
                Logging.e(TAG, "设备绑定成功")
            } else {
                Logging.e(TAG, "设备绑定失败")
            }
        }

        override fun onWifiPasswordConfigResults(device: LsDeviceInfo?, isSuccess: Boolean, errorCode: Int) {
            super.onWifiPasswordConfigResults(device, isSuccess, errorCode)
            // On failure the SDK error code is included in the log line, so different failure
            // causes can be told apart.
            val tip = if (isSuccess) "success to set device's wifi password ! " else "failed to set device's wifi password : $errorCode"
            Logging.e(TAG, "onWifiPasswordConfigResults$tip")
        }

        /**
         * Answers the device's operation commands during binding: registers the device id or confirms the pairing.
         */
        override fun onDeviceOperationCommandUpdate(macAddress: String?, operationCommand: OperationCommand?, cmdObj: Any?) {
            Log.e(TAG, "operation command update >> $operationCommand; from device=$macAddress")
            // Only two commands get an answer; any other command is just logged.
            if (OperationCommand.CMD_DEVICE_ID == operationCommand) {
                // Throws if the SDK passes a null address. For example, "AA:BB:CC:DD:EE:FF"
                // becomes "AABBCCDDEEFF", which is registered as the ID while the original address
                // still identifies the device.
                val modifiedMac = macAddress!!.replace(":", "", false)
                //使用去掉冒号的MAC地址作为设备ID注册
                LsBleManager.getInstance().registeringDeviceID(macAddress, modifiedMac, DeviceRegisterState.NORMAL_UNREGISTER)
            } else if (OperationCommand.CMD_PAIRED_CONFIRM == operationCommand) {
                //确认配对成功,用户编号为1,回传给sdk
                val pairedConfirmInfo = PairedConfirmInfo(PairedConfirmState.PAIRING_SUCCESS)
                // The confirmation always claims user slot 1, whatever the device offers.
                pairedConfirmInfo.userNumber = 1
                // The same command object is passed back so the SDK can match the answer to the
                // request from this device.
                LsBleManager.getInstance().inputOperationCommand(macAddress, operationCommand, pairedConfirmInfo)
            }
        }

        /**
         * 设备发现用户信息时的回调
         * @param macAddress 设备的MAC地址
         * @param unKnowUserInfo 设备上报的用户信息
         */
        override fun onDiscoverUserInfo(macAddress: String?, unKnowUserInfo: MutableList<Any>?) {
            Log.e(TAG, "onDiscoverUserInfo >> $macAddress;")
            super.onDiscoverUserInfo(macAddress, unKnowUserInfo)
        }
    }

    /**
     * 数据回调监听
     */
    private val mDataCallback = object : ReceiveDataCallback() {

        /**
         * 体脂秤A3测量数据回调.
         * 阻抗大于0时计算身体成分数据.
         */
        override fun onReceiveWeightData_A3(weightData_A3: WeightData_A3?) {
            // Logged through the SDK's own logger rather than Logging, so the record appears in
            // the SDK log output.
            LsBleManager.getInstance().setLogMessage("object data >> $weightData_A3")
            updateNewDatMessage()
            // A null payload throws here. Body composition is computed only for a positive
            // impedance, so a reading with impedance 0 logs the weight and skips the calculation.
            if (weightData_A3!!.impedance > 0) {
                DeviceSettiingProfiles.calculateBodyCompositionData(weightData_A3.impedance)
            }
            if (mDeviceInfo!!.protocolType.equals(ProtocolType.A6.toString(), ignoreCase = true)) {
            }

        }

        /**
         * Pedometer measure data callback.
         */
        override fun onReceivePedometerMeasureData(sportParamater: Any?, protocolType: PacketProfile?, sportDatas: String?) {
            // The step data arrives as a string, while the battery level is read from the untyped
            // parameter object together with its packet profile.
            Log.e(TAG, "onReceivePedometerMeasureData >> $sportDatas;")

            //get the pedometer's battery percentage
            DeviceDataUtils.getDevicePowerPercent(sportParamater, protocolType)

            updateNewDatMessage()
            LsBleManager.getInstance().setLogMessage("object data >> $sportParamater")
        }

        override fun onReceiveWeightDta_A2(weightData_A2: WeightData_A2?) {
            Log.e(TAG, "onReceiveWeightDta_A2 >> $weightData_A2;")
            updateNewDatMessage()
        }

        override fun onReceiveBloodPressureData(bpData: BloodPressureData?) {
            Log.e(TAG, "onReceiveBloodPressureData >> $bpData;")
            // runOnUiThread runs the block at once when already on the main thread and posts it
            // otherwise, so the labels are always touched on the UI thread.
            runOnUiThread {
                // Throws if the SDK delivers a null reading; the label text is a fixed prefix plus
                // the raw numeric value.
                findViewById<TextView>(R.id.systolic).text = "高压： " + bpData!!.systolic
                findViewById<TextView>(R.id.diastolic).text = "低压： " + bpData.diastolic
                findViewById<TextView>(R.id.pulseRate).text = "脉搏： " + bpData.pulseRate
            }
            updateNewDatMessage()
            // Besides the three labels, the whole record is appended to the scrolling log.
            showDeviceMeasuringData(bpData)
        }

        override fun onReceivePedometerData(pedometerData: PedometerData?) {
            Log.e(TAG, "onReceivePedometerData >> $pedometerData;")

            //Pedometer equipment power
            pedometerData!!.batteryPercent

            updateNewDatMessage()
        }

        override fun onReceiveKitchenScaleData(kitchenScaleData: KitchenScaleData?) {
            Log.e(TAG, "onReceiveKitchenScaleData >> $kitchenScaleData;")
            updateNewDatMessage()
        }

        override fun onReceiveDeviceInfo(lsDeviceInfo: LsDeviceInfo?) {
            // Version updates are ignored until a stored device has been parsed, since they are
            // copied onto that object.
            if (mDeviceInfo == null) return
            Log.e("LS-BLE", "Demo-Update Device Info:$lsDeviceInfo")
            //copy the version information of the latest device info to the current device.
            mDeviceInfo!!.firmwareVersion = lsDeviceInfo!!.firmwareVersion
            // Only firmware version, hardware version and model number are copied; every other
            // field of mDeviceInfo keeps its stored value.
            mDeviceInfo!!.hardwareVersion = lsDeviceInfo!!.hardwareVersion
            mDeviceInfo!!.modelNumber = lsDeviceInfo!!.modelNumber

            val buffer = StringBuffer()
            buffer.append("Device Version Information....,").append("ModelNumber:").append(mDeviceInfo!!.modelNumber).append(",")
            buffer.append("firmwareVersion:").append(mDeviceInfo!!.firmwareVersion).append(",")
            buffer.append("hardwareVersion:").append(mDeviceInfo!!.hardwareVersion).append(",")
            Logging.e(TAG,buffer.toString())

        }


        /**
         * 计步手环运动状态回调
         * @param mac
         * 设备的MAC地址
         *
         * @param sportNotify
         * 运动状态
         */
        override fun onPedometerSportsModeNotify(mac: String?, sportNotify: SportNotify?) {
            Log.e(TAG, "onPedometerSportsModeNotify >> $mac;")
            Log.e("LS-BLE", "the same sport notify:" + sportNotify!!.toString() + "; local >> " + sportNotify.toString())
            // The sport-mode notification is appended to the log like a measurement; a null
            // notification would already throw on the line before.
            showDeviceMeasuringData(sportNotify)
            runOnUiThread(Runnable { })
        }

        override fun onReceiveBloodGlucoseData(bloodGlucoseData: BloodGlucoseData?) {
            Log.e(TAG, "onReceiveBloodGlucoseData >> $bloodGlucoseData;")
            updateNewDatMessage()
            showDeviceMeasuringData(bloodGlucoseData)
        }



        override fun onReceiveUserInfo(proUserInfo: WeightUserInfo?) {
        }


        override fun onDeviceConnectStateChange(connectState: DeviceConnectState, broadcastId: String) {
            // The UI update is posted first, then the broadcast ID is saved for the delete button.
            updateDeviceConnectState(connectState)
            delBroadcastId = broadcastId
        }
        /**
         * receive device wifi current connect status
         * @param wifiState current connect state
         */
        override fun onReceiveWifiConnectState(wifiState: WifiState) {
            super.onReceiveWifiConnectState(wifiState)
            runOnUiThread {
                Log.i("wifi", "$wifiState")
                // Comparing against CONNECTED turns every other Wi-Fi state into false.
                wifiStatus = wifiState == WifiState.CONNECTED
                Logging.e(TAG, "onReceiveWifiConnectState" + String.format("Wi-Fi:%s", wifiState.toString()))
            }
        }

        override fun onReceiveWifiScanResult(wifiInfo: WifiInfo) {
            super.onReceiveWifiScanResult(wifiInfo)
            Log.i(TAG, "onReceiveWifiScanResult wifi$wifiInfo")
            if (TextUtils.isEmpty(wifiInfo.ssid)) {
            }
        }

        override fun onReceiveWifiScanEnd() {
            super.onReceiveWifiScanEnd()
        }

        override fun onReceiveWifiConfigInfo(configStatus: Int, ssid: String) {
            super.onReceiveWifiConfigInfo(configStatus, ssid)
            Log.i(TAG, " onReceiveWifiConfigInfo wifi config wifi status : $configStatus, ssid : $ssid")
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_xyj_detection
    }

    override fun initListener() {
        findViewById<Button>(R.id.delete).setOnClickListener { view ->
            val delBroadcastId = delBroadcastId.takeIf { !it.isNullOrEmpty() } ?: return@setOnClickListener
            LsBleManager.getInstance().deleteMeasureDevice(delBroadcastId)
        }
    }

    override fun initData() {
        SmartParsePreferenceUtil.getInstance().run {
            // Reads the stored device JSON from preferences; mDeviceInfo becomes whatever the
            // parser returns for it.
            mDeviceInfo = GsonUtils.parseJSON(deviceInfo, LsDeviceInfo::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        Logging.e(TAG, "sdk初始化是否成功  " + LsBleManager.getInstance().hasInitialized())
        SmartParsePreferenceUtil.getInstance().run {
            // Parsed again here so that a device saved while this screen was in the background is
            // picked up before connecting.
            mDeviceInfo = GsonUtils.parseJSON(deviceInfo, LsDeviceInfo::class.java)
        }
        // Connecting comes before the Wi-Fi query. Both read mDeviceInfo, so it has to be parsed
        // before either call.
        connectDevice()
        getDeviceWifiStatus()
    }

    /**
     * 更新设备连接状态显示
     */
    fun updateDeviceConnectState(connectState: DeviceConnectState) {
        // Only CONNECTED_SUCCESS skips the manager check. For DISCONNECTED or any other state, if
        // the manager is not in DATA_RECEIVE the label is overwritten with "unknown". For example,
        // CONNECTING while the service has not yet started shows "unknown" and raises two toasts.
        runOnUiThread(Runnable {

            if (DeviceConnectState.CONNECTED_SUCCESS == connectState) {
                findViewById<TextView>(R.id.device_conn)?.text = "设备连接状态:  连接成功"
                ToastUtils.showShort("连接成功")
            } else {
                if (DeviceConnectState.DISCONNECTED == connectState) {
                    findViewById<TextView>(R.id.device_conn)?.text = "设备连接状态:  断开连接"
                    ToastUtils.showShort("断开连接")
                } else {
                    findViewById<TextView>(R.id.device_conn).text = "设备连接状态:  正在连接中..."
                    ToastUtils.showShort("正在连接中...")
                }
                val ls_ble_manager = LsBleManager.getInstance()
                if (ls_ble_manager.getLsBleManagerStatus() != ManagerStatus.DATA_RECEIVE) {
                    findViewById<TextView>(R.id.device_conn).text = "设备连接状态:  未知"
                    ToastUtils.showShort("未知")
                }
            }
        })
    }

    /**
     * 打印收到新数据的日志
     */
    fun updateNewDatMessage() {
        Logging.e(TAG, "updateNewDatMessage")
    }

    /**
     * Null data is ignored. Otherwise each record gets a red HTML separator line, then the
     * formatted toString text, with CR-LF breaks around both.
     */
    fun showDeviceMeasuringData(m: Any?) {
        if (m == null) {
            return
        }
        runOnUiThread(Runnable {
            findViewById<TextView>(R.id.show).append("\r\n")
            findViewById<TextView>(R.id.show).append(Html.fromHtml(StringBuffer().append("<font color='red'>").append("-----------------------").append("</font>").toString()))
            findViewById<TextView>(R.id.show).append("\r\n")
            findViewById<TextView>(R.id.show).append(DeviceDataUtils.formatStringValue(m.toString()))
            findViewById<TextView>(R.id.show).append("\r\n")


        })
    }

    /**
     * BLE connection device
     */
    private fun connectDevice() {
        // Checks run in order: low-energy support, Bluetooth on, then a stored device. The first
        // one that fails shows a long toast and stops.
        if (!LsBleManager.getInstance().isSupportLowEnergy()) {
            ToastUtils.showLong("设备电量过低, 暂不支持连接,请及时充电!")
            return
        }
        if (!LsBleManager.getInstance().isOpenBluetooth()) {
            ToastUtils.showLong("请打卡蓝牙,否则将影响功能使用!")
            return
        }

        if (mDeviceInfo == null) {
            ToastUtils.showLong("没有设备!")
            return
        }

        //If the device is in normal connection state, it will exit, otherwise it will continue.
        if (LsBleManager.getInstance().checkDeviceConnectState(mDeviceInfo?.macAddress)
                == DeviceConnectState.CONNECTED_SUCCESS) {
            // A device that is already connected only gets the data callback registered again and
            // the label set. The receive service is not restarted, so the current session is kept.
            LsBleManager.getInstance().registerDataSyncCallback(mDataCallback)
            findViewById<TextView>(R.id.device_conn)?.text = "设备连接状态:  连接成功"
            return
        }

        //If sdk state is in data sync state, it will exit, otherwise it will continue.
        if (LsBleManager.getInstance().getLsBleManagerStatus() == ManagerStatus.DATA_RECEIVE) {
            // While the SDK is already receiving data, nothing is changed, which avoids tearing
            // down a running sync.
            return
        }
        // The service is stopped and the current device is cleared before adding the stored one,
        // so only that device is handled after the restart.
        LsBleManager.getInstance().stopDataReceiveService()
        LsBleManager.getInstance().setMeasureDevice(null)


        // Set on the shared mDeviceInfo object before it is handed to addMeasureDevice.
        mDeviceInfo!!.delayDisconnect = true

        // Success is decided by comparing result codes. A null result or any other code shows a
        // toast and sets the label through the UNKNOWN state.
        LsBleManager.getInstance().addMeasureDevice(mDeviceInfo, AuthorizationCallback { result ->
            if (result != null && result.getCode() == AuthorizationResult.SUCCESS.getCode()) {
                Log.e(TAG, "resp of auth >>$result")

                // User info is sent to the SDK before the receive service starts.
                setProductUserInfoOnSyncingMode(mDeviceInfo)

                //Start the data receive service with the data callback.
                LsBleManager.getInstance().startDataReceiveService(mDataCallback)
            } else {
                Log.e(TAG, "resp of auth >>$result")
                ToastUtils.showShort("设备认证失败!")
                updateDeviceConnectState(DeviceConnectState.UNKNOWN)
            }
        })

        // Runs right after the asynchronous add request, so "connecting" is shown before the
        // authorization result arrives.
        updateDeviceConnectState(DeviceConnectState.CONNECTING)

    }

    /**
     * 获取设备wifi状态
     */
    private fun getDeviceWifiStatus() {
        // The request is sent only when a device is stored and its MAC address is not empty.
        if (mDeviceInfo != null) {
            if (!TextUtils.isEmpty(mDeviceInfo!!.macAddress)) {
                LsBleManager.getInstance().getWifiConnectStatus(mDeviceInfo!!.macAddress)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receive service is stopped when the screen is destroyed, not when it is paused, so
        // data keeps arriving while the screen is in the background.
        LsBleManager.getInstance().stopDataReceiveService()
    }

    /**
     * Sets the current user's info to sdk for devices of type "01" or "02".
     */
    private fun setProductUserInfoOnSyncingMode(mDeviceInfo: LsDeviceInfo?) {
        // Uses the parameter, which shadows the field of the same name.
        if (mDeviceInfo == null) {
            return
        }
        // Only device types "01" and "02" (case-insensitive) get a user profile; for other types
        // nothing is sent to the SDK.
        if ("02".equals(mDeviceInfo!!.deviceType, ignoreCase = true) || "01".equals(mDeviceInfo!!.deviceType, ignoreCase = true)) {
            val rightUser = WeightUserInfo()
            rightUser.age = 30
            rightUser.height = 1.88f
            rightUser.goalWeight = 78.0f
            rightUser.unit = UnitType.UNIT_KG
            rightUser.setSex(SexType.FEMALE)
            rightUser.athlete = true
            rightUser.athleteActivityLevel = 3
            // The profile uses fixed body values, but the user number, MAC address and device ID
            // come from the device, so the SDK can attach the profile to that device's user slot.
            rightUser.productUserNumber = mDeviceInfo.deviceUserNumber
            rightUser.setMacAddress(mDeviceInfo.macAddress)
            rightUser.setDeviceId(mDeviceInfo.deviceId)
            LsBleManager.getInstance().setProductUserInfo(rightUser)
        }

    }

}
