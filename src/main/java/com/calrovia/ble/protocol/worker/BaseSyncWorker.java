/*
 * Holds what one device's protocol run needs over a single BLE GATT connection: the device and its
 * address, the queue of ProtocolStep objects, a GattManager for the link, and a HandlerThread
 * whose handler runs the connect timeout and the reconnect tasks. initialize must come before
 * connect, because connect posts its timeout on that handler. connect polls the first step, opens
 * the link and arms a 30-second timeout that onServicesReady, onGattDisconnected or closeGatt
 * cancel. nextCommand then advances the steps, while GATT operations are queued on the GattManager
 * and processQueue asks it to start the next one. Most public methods are aliases over the same
 * fields, and each entry point fans out to empty hooks that subclasses override.
 */
package com.calrovia.ble.protocol.worker;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.TimePeriod;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.detect.common.DetectUtil;
import com.calrovia.ble.business.log.BusinessLogger;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.message.MessageManager;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.frame.SendPacket;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.stack.ProtocolStep;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.GattManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Base of the workers that run a device's protocol over one GATT connection: it keeps the device,
 * the queue of protocol steps, the connection (a GattManager) and a handler thread, and offers the
 * GATT operations the workers build their steps from.
 * <p>
 * Most members have several names, one for each name the workers use. Hooks a worker may override
 * are called through one entry point (connect, stopWorker, sendPushMessage, the reconnect and
 * timeout tasks), which calls every name of the hook; the names do nothing unless a worker
 * overrides one.
 */
public abstract class BaseSyncWorker extends BusinessLogger implements ProtocolHandler {

	/** A connection that is not ready within this time is given up (onConnectTimeout). */
	static final long CONNECT_TIMEOUT = 30 * 1000;

	/**
	 * Set by the upgrade initialize; each GattManager made in connect is built with it, so
	 * initialize must have run first.
	 */
	public Context context;

	/** The device and its address, under the names the workers use. */
	public LsDeviceInfo deviceInfo;
	public LsDeviceInfo device;
	public LsDeviceInfo mDevice;
	/**
	 * All eight address names are written together by setAddress; the address getters below read
	 * only deviceAddress.
	 */
	public String deviceAddress;
	public String macAddress;
	public String deviceMac;
	public String deviceId;
	public String deviceKey;
	public String workerId;
	public String workerName;
	public String logTag;

	/** The Bluetooth device and step queue of the last connect, for reconnects. */
	public BluetoothDevice bluetoothDevice;
	/**
	 * bluetoothDevice, cachedDevice and lastDevice are all set to the same remote device in
	 * connect; clearCache drops the cached and last ones but keeps bluetoothDevice.
	 */
	public BluetoothDevice cachedDevice;
	public BluetoothDevice lastDevice;
	public BluetoothDevice pendingDevice;
	/**
	 * cachedQueue and lastQueue point at the one copy of the steps taken in connect, so they still
	 * hold every step after commandQueue is drained; taskQueue is set only by the upgrade
	 * initialize.
	 */
	public Queue cachedQueue;
	public Queue lastQueue;
	public Queue taskQueue;

	/**
	 * Created once by initialize and stopped by release; handler runs on its looper, so the
	 * connect timeout and the reconnect tasks all run on this thread.
	 */
	public HandlerThread syncThread;
	public Handler handler;

	/**
	 * Changed only through updateConnectState: CONNECTING or CONNECTED_FAILED in connect,
	 * DISCONNECTED in closeGatt.
	 */
	public DeviceConnectState connectState = DeviceConnectState.UNKNOWN;
	/**
	 * Both names are set by connect and put back to FREE by disconnect(status) and stopSync.
	 */
	public SyncState syncState = SyncState.FREE;
	public SyncState currentSyncState = SyncState.FREE;
	public DeviceUpgradeStatus upgradeStatus = DeviceUpgradeStatus.UNKNOWN;

	/**
	 * The three names are set together by setBusinessCallback; disconnect(status) reports through
	 * businessCallback only.
	 */
	public BusinessCallback businessCallback;
	public BusinessCallback callback;
	public BusinessCallback progressListener;

	/** The protocol steps (ProtocolStep) still to run, and the one taken last. */
	public Queue commandQueue;
	/**
	 * The step last polled by nextCommand, or null once the queue is empty or absent;
	 * describeState logs its command.
	 */
	public ProtocolStep commandSource;
	/** The step taken last, whose data the Wi-Fi worker sends in packets. */
	public ProtocolStep packetHolder;
	/**
	 * All eleven step names are set to the same command by nextCommand and are null when no step
	 * is left.
	 */
	public DfuCommandType currentCommand;
	public DfuCommandType currentStep;
	public DfuCommandType currentAction;
	public DfuCommandType currentFlow;
	public DfuCommandType currentState;
	public DfuCommandType currentWorkingFlow;
	public DfuCommandType workingFlow;
	public DfuCommandType workflow;
	public DfuCommandType workingCommand;
	public DfuCommandType commandType;
	public DfuCommandType step;

	/** The connection, and its services once discovered, under the names the workers use. */
	public GattManager gattConnection;
	/**
	 * Set together with gattConnection by setConnection, which connect and release call.
	 */
	public GattManager activeConnection;
	public GattManager connectRequest;
	/**
	 * Null until onServicesReady fetches it from the GattManager; setConnection,
	 * onGattDisconnected and closeGatt clear it again.
	 */
	public BluetoothGatt gatt;
	/**
	 * All eight service names receive the same object in onServicesReady; gattService is the one
	 * read by canReadDeviceInfo, isSupported and writeCharacteristic.
	 */
	public LSDeviceGattService gattService;
	public LSDeviceGattService gattProfile;
	public LSDeviceGattService serviceInfo;
	public LSDeviceGattService deviceConfig;
	public LSDeviceGattService protocolConfig;
	public LSDeviceGattService deviceProfile;
	public LSDeviceGattService deviceProtocol;
	public LSDeviceGattService frameProvider;
	public GattServiceType serviceType = GattServiceType.ALL;
	public GattServiceType gattServiceType = GattServiceType.ALL;
	public ProtocolType wechatProtocol;
	public ParseListener parserCallback;

	/** Flags of the connection's notify/indicate and data flow, reset on each connect. */
	public boolean notifyEnabled;
	public boolean indicateEnabled;
	/**
	 * Only notifyEnabled, indicateEnabled, characteristicEnabled and sendPermitted are cleared by
	 * the code here, by connect and by releaseResources; the other flags keep whatever a worker
	 * sets.
	 */
	public boolean indicateReady;
	public boolean characteristicEnabled;
	public boolean characteristicsEnabled;
	public boolean notifyCompleted;
	public boolean enableDone;
	public boolean ackRequired;
	public boolean sendPermitted;
	public boolean responseReceived;
	public boolean dataSyncStarted;
	public boolean reconnectCancelled;
	public boolean connectFlag;
	/**
	 * Set to ENABLE_CHARACTERISTIC when enableIndicate or enableNotify starts, and to ENABLE_DONE
	 * or DISABLE_DONE by onCharacteristicSwitched.
	 */
	public CharacteristicStatus characteristicStatus = CharacteristicStatus.UNKNOWN;
	public String commandVersion;

	/**
	 * Put back to 0 by onServicesReady and compared with the limit in allowReconnect;
	 * getRetryCount also returns it.
	 */
	public int reconnectCount;
	public int retryCount;
	public int progress;

	/** Values a step is waiting for. */
	public DeviceDataPackage pendingFrame;
	/**
	 * pendingFrame and this packet are the only waiting values that releaseResources clears.
	 */
	public SendPacket pendingPacket;
	public byte[] pendingData;
	public String pendingRequest;
	public String pendingResponse;
	public Integer pendingResult;
	public ProtocolStep pendingCommand;
	public BluetoothGattCharacteristic pendingCharacteristic;
	public BasePushMessage pushCommand;
	public ProtocolStep lastCommand;
	public DeviceDataPackage lastResponse;

	/** Short UUIDs of the characteristics a step works on. */
	public final CharacteristicQueue processQueue = new CharacteristicQueue();
	/**
	 * Each holder starts with its own empty queue, so the two share no characteristics unless a
	 * worker sets the same queue in both.
	 */
	public final CharacteristicQueue stepQueue = new CharacteristicQueue();

	/** Retries of the connection, under the names the workers post. */
	public Runnable timeoutTask = new ReconnectTask();
	/**
	 * Each of the five task names is a separate ReconnectTask, so removing one from the handler
	 * leaves the others posted; stopTimers removes all of them.
	 */
	public Runnable reconnectTask = new ReconnectTask();
	public Runnable delayedTask = new ReconnectTask();
	public Runnable connectTask = new ReconnectTask();
	public Runnable delayedPushTask = new ReconnectTask();
	/**
	 * Unlike ReconnectTask this runs onReconnect before reconnectDevice and never calls reconnect.
	 */
	public Runnable reconnectRunnable = new Runnable() {
		@Override
		public void run() {
			onReconnect();
			reconnectDevice();
		}
	};

	/**
	 * Posted only by connect and removed by onServicesReady, onGattDisconnected, closeGatt,
	 * cancelTimeout and stopTimers, so it fires only when none of those ran within
	 * CONNECT_TIMEOUT; all four of its hooks are empty here.
	 */
	private final Runnable connectTimeout = new Runnable() {
		@Override
		public void run() {
			onConnectTimeout();
			handleConnectionTimeout();
			cancelDeviceConnection();
			cancelConnection();
		}
	};

	/**
	 * The callback given to the last connect, which also hands it to the new GattManager.
	 */
	private WorkerCallback workerGattCallback;
	/**
	 * Set by closeGatt and cleared by connect; isDisconnectRequested and its aliases all return
	 * it.
	 */
	private boolean disconnectRequested;
	/**
	 * Zero until the first onServicesReady; allowReconnect treats zero as never connected.
	 */
	private long lastConnectTime;
	/**
	 * Set by onGattDisconnected and read by getTimePeriod; zero until the first disconnect.
	 */
	private long lastDisconnectTime;

	public BaseSyncWorker() {
	}

	/**
	 * Only stores the address: no thread or handler exists until initialize runs.
	 */
	public BaseSyncWorker(String macAddress) {
		setAddress(macAddress);
	}

	/**
	 * Writes the same value to all eight address names, so none of them can disagree after a
	 * connect or initialize.
	 */
	private void setAddress(String macAddress) {
		this.deviceAddress = macAddress;
		this.macAddress = macAddress;
		this.deviceMac = macAddress;
		this.deviceId = macAddress;
		this.deviceKey = macAddress;
		this.workerId = macAddress;
		this.workerName = macAddress;
		this.logTag = macAddress;
	}

	/** Sets the device and starts the worker's thread. */
	public void initialize(String macAddress, LsDeviceInfo info, Context context) {
		setAddress(macAddress);
		this.deviceInfo = info;
		this.device = info;
		this.mDevice = info;
		// Null steps leave commandQueue and taskQueue as they were, so this call only sets the
		// context and starts the thread.
		initialize(context, macAddress, null);
	}

	public void init(String macAddress, LsDeviceInfo info, Context context) {
		initialize(macAddress, info, context);
	}

	public void initDevice(String macAddress, LsDeviceInfo info, Context context) {
		initialize(macAddress, info, context);
	}

	public void initWorker(String macAddress, LsDeviceInfo info, Context context) {
		initialize(macAddress, info, context);
	}

	/** For upgrade workers: the device address and the upgrade steps. */
	public void initialize(Context context, String macAddress, Queue steps) {
		setAddress(macAddress);
		this.context = context;
		// A null queue keeps the previous steps rather than clearing them.
		if (steps != null) {
			this.commandQueue = steps;
			this.taskQueue = steps;
		}
		// The thread is made once per worker: later calls reuse it, and only after release has
		// cleared syncThread is a new one started. Its name is the address prefixed by worker-.
		if (syncThread == null) {
			syncThread = new HandlerThread("worker-" + macAddress);
			syncThread.start();
			handler = new Handler(syncThread.getLooper(), new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Every message goes to all three message hooks in this order; each is empty
					// unless a worker overrides it.
					BaseSyncWorker.this.handleMessage(msg);
					onMessage(msg);
					handleWorkerMessage(msg);
					// Returning true marks the message handled, so the Handler's own handleMessage
					// is not called.
					return true;
				}
			});
		}
	}

	public void init(Context context, String macAddress, Queue steps) {
		initialize(context, macAddress, steps);
	}

	// ---- hooks the workers override; each entry point calls all names of its hook ----

	protected void handleMessage(Message msg) {
	}

	protected void onMessage(Message msg) {
	}

	protected void handleWorkerMessage(Message msg) {
	}

	/** Connects and runs the steps: the worker's own connect under any of its names. */
	@Override
	public void connect(String macAddress, Queue steps, SyncState syncState) {
		// Calls all four connect names in turn; all are empty here, so this does nothing unless a
		// worker overrides one. The overload taking a WorkerCallback is the one that opens a link.
		connectDevice(macAddress, steps, syncState);
		connectByAddress(macAddress, steps, syncState);
		startConnect(macAddress, steps, syncState);
		connectDeviceByAddress(macAddress, steps, syncState);
	}

	public void connectDevice(String macAddress, Queue steps, SyncState syncState) {
	}

	public void connectByAddress(String macAddress, Queue steps, SyncState syncState) {
	}

	public void startConnect(String macAddress, Queue steps, SyncState syncState) {
	}

	public void connectDeviceByAddress(String macAddress, Queue steps, SyncState syncState) {
	}

	/** Connects to a device found by a scan. */
	public void connect(BluetoothDevice device, Queue steps, boolean autoConnect, SyncState syncState) {
		// As above, the four names are empty hooks; this overload opens no link by itself.
		connectDevice(device, steps, autoConnect, syncState);
		onDeviceFound(device, steps, autoConnect, syncState);
		onDeviceConnected(device, steps, autoConnect, syncState);
		connectBluetoothDevice(device, steps, autoConnect, syncState);
	}

	public void connectDevice(BluetoothDevice device, Queue steps, boolean autoConnect, SyncState syncState) {
	}

	public void onDeviceFound(BluetoothDevice device, Queue steps, boolean autoConnect, SyncState syncState) {
	}

	public void onDeviceConnected(BluetoothDevice device, Queue steps, boolean autoConnect, SyncState syncState) {
	}

	public void connectBluetoothDevice(BluetoothDevice device, Queue steps, boolean autoConnect, SyncState syncState) {
	}

	@Override
	public void stopWorker() {
		// The six cancel hooks run first, then disconnect and disconnectDevice; both of those call
		// closeGatt, so by default closeGatt runs twice.
		cancel();
		cancelUpgrade();
		cancelWork();
		cancelPairing();
		stop();
		cancelSync();
		disconnect();
		disconnectDevice();
	}

	public void cancel() {
	}

	public void cancelUpgrade() {
	}

	public void cancelWork() {
	}

	public void cancelPairing() {
	}

	public void stop() {
	}

	public void cancelSync() {
	}

	/** Ends the connection on the app's request. */
	public void disconnect() {
		// Through closeGatt this sets disconnectRequested, so the drop that follows reads as
		// requested.
		closeGatt();
	}

	public void disconnectDevice() {
		closeGatt();
	}

	/** Started by the reconnect tasks. */
	protected void reconnect() {
	}

	protected void reconnectDevice() {
	}

	protected void onReconnect() {
	}

	/** Started when the connection is not ready within CONNECT_TIMEOUT. */
	protected void onConnectTimeout() {
	}

	protected void handleConnectionTimeout() {
	}

	protected void cancelDeviceConnection() {
	}

	protected void cancelConnection() {
	}

	@Override
	public void release() {
		// The hooks run first while the connection and thread still exist; cancelTasks then stops
		// the timers and clears queued operations before the connection is closed and forgotten.
		closeResources();
		onRelease();
		onWorkFinished();
		onDisconnected();
		cancelTasks();
		if (gattConnection != null) {
			gattConnection.close();
		}
		setConnection(null);
		if (syncThread != null) {
			// quitSafely lets messages already due be handled, drops delayed ones such as a
			// pending connect timeout, then ends the looper; clearing syncThread lets initialize
			// start a new thread.
			syncThread.quitSafely();
			syncThread = null;
		}
	}

	protected void closeResources() {
	}

	protected void onRelease() {
	}

	protected void onWorkFinished() {
	}

	protected void onDisconnected() {
	}

	@Override
	public void sendPushMessage(BasePushMessage message) {
		// Calls all four push names in turn; all are empty here.
		onPushMessage(message);
		handlePushMessage(message);
		pushMessage(message);
		onPushCommand(message);
	}

	public void onPushMessage(BasePushMessage message) {
	}

	public void handlePushMessage(BasePushMessage message) {
	}

	public void pushMessage(BasePushMessage message) {
	}

	public void onPushCommand(BasePushMessage message) {
	}

	@Override
	public void setBusinessCallback(BusinessCallback callback) {
		this.businessCallback = callback;
		this.callback = callback;
		this.progressListener = callback;
		// The fields are set before the hook, so an override of setCallback already sees them.
		setCallback(callback);
	}

	public void setCallback(BusinessCallback callback) {
	}

	/** A GATT operation of the queue got no callback in time, or could not start. */
	public void onGattTimeout(GattMessage message) {
		// The action picks the hooks: a read, a write, or anything else (the descriptor and enable
		// case); onGattFailed and onGattMessage then run for every timeout.
		if (message.getAction() == CharacteristicStatus.READ_CHARACTERISTIC) {
			onReadCharacteristicTimeout(message);
			onReadTimeout(message);
		} else if (message.getAction() == CharacteristicStatus.WRITE_CHARACTERISTIC) {
			onWriteCharacteristicTimeout(message);
			onCharacteristicWriteTimeout(message);
		} else {
			onDescriptorTimeout(message);
			onEnableTimeout(message);
			onEnableCharacteristicFailure(message);
		}
		onGattFailed(message);
		onGattMessage(message);
	}

	protected void onReadCharacteristicTimeout(GattMessage message) {
	}

	protected void onReadTimeout(GattMessage message) {
	}

	protected void onWriteCharacteristicTimeout(GattMessage message) {
	}

	protected void onCharacteristicWriteTimeout(GattMessage message) {
	}

	protected void onDescriptorTimeout(GattMessage message) {
	}

	protected void onEnableTimeout(GattMessage message) {
	}

	protected void onEnableCharacteristicFailure(GattMessage message) {
	}

	protected void onGattFailed(GattMessage message) {
	}

	protected void onGattMessage(GattMessage message) {
	}

	protected void onGattRead(GattMessage message) {
	}

	protected void onGattWrite(GattMessage message) {
	}

	protected void onGattNotify(GattMessage message) {
	}

	protected void onGattChanged(GattMessage message) {
	}

	protected void onCharacteristicRead(GattMessage message) {
	}

	protected void onCharacteristicWrite(GattMessage message) {
	}

	protected void onCharacteristicChanged(GattMessage message) {
	}

	protected void onDescriptorWrite(GattMessage message) {
	}

	protected void onReadRssi(GattMessage message) {
	}

	/** Whether a notification is for this worker: all its filters must accept it. */
	public boolean acceptNotification(UUID characteristic, int status, byte[] data) {
		// Both filters accept everything here; the && stops at the first false, so
		// isValidNotification is not asked when filterResponse rejects.
		return filterResponse(characteristic, status, data) && isValidNotification(characteristic, status, data);
	}

	protected boolean filterResponse(UUID characteristic, int status, byte[] data) {
		return true;
	}

	protected boolean isValidNotification(UUID characteristic, int status, byte[] data) {
		return true;
	}

	// ---- connection ----

	/**
	 * Opens the connection for the steps of the queue, reporting to the worker's callback. The
	 * queue's first step (CONNECT_DEVICE) becomes the current one.
	 */
	public void connect(String macAddress, Queue steps, WorkerCallback callback, SyncState syncState) {
		// onStart runs before any field is reset, so an override still sees the previous run's
		// state.
		onStart();
		setAddress(macAddress);
		this.commandQueue = steps;
		// The copy is made before nextCommand polls, so it still holds the first step and every
		// later one; null steps give a null copy and a null current step.
		this.cachedQueue = steps == null ? null : new LinkedList(steps);
		this.lastQueue = cachedQueue;
		this.syncState = syncState;
		this.currentSyncState = syncState;
		this.workerGattCallback = callback;
		// A new run starts as not requested, so isDisconnectRequested is false until closeGatt
		// runs.
		this.disconnectRequested = false;
		this.notifyEnabled = false;
		this.indicateEnabled = false;
		this.characteristicEnabled = false;
		this.sendPermitted = false;
		// Takes the first step as the current one, even when the link below cannot be made.
		nextCommand();
		BluetoothDevice remote = BluetoothStateManager.getInstance().getRemoteDevice(macAddress);
		// No Bluetooth device for the address: the state and the callback both get
		// CONNECTED_FAILED and no timeout is posted.
		if (remote == null) {
			updateConnectState(DeviceConnectState.CONNECTED_FAILED);
			callback.dispatchConnectState(macAddress, DeviceConnectState.CONNECTED_FAILED);
			return;
		}
		this.bluetoothDevice = remote;
		this.cachedDevice = remote;
		this.lastDevice = remote;
		// A connection left from an earlier connect is closed before it is replaced.
		if (gattConnection != null) {
			gattConnection.close();
		}
		// setConnection also clears gatt, which stays null until onServicesReady.
		setConnection(new GattManager(context, macAddress, this));
		gattConnection.setCallback(callback);
		updateConnectState(DeviceConnectState.CONNECTING);
		// Removing first leaves at most one timeout posted; it fires 30000 ms later unless
		// onServicesReady, onGattDisconnected or closeGatt removes it.
		handler.removeCallbacks(connectTimeout);
		handler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
		gattConnection.connect(remote);
	}

	/** Hook run when a connection attempt starts. */
	protected void onStart() {
	}

	public void startConnect(String macAddress, Queue steps, WorkerCallback callback, SyncState syncState) {
		connect(macAddress, steps, callback, syncState);
	}

	public void connectDevice(String macAddress, Queue steps, WorkerCallback callback, SyncState syncState) {
		connect(macAddress, steps, callback, syncState);
	}

	public void connectWithCallback(String macAddress, Queue steps, WorkerCallback callback, SyncState syncState) {
		connect(macAddress, steps, callback, syncState);
	}

	public void openConnection(String macAddress, Queue steps, WorkerCallback callback, SyncState syncState) {
		connect(macAddress, steps, callback, syncState);
	}

	private void setConnection(GattManager connection) {
		this.gattConnection = connection;
		this.activeConnection = connection;
		this.connectRequest = connection;
		// The new connection's BluetoothGatt is fetched only once its services are ready.
		this.gatt = null;
	}

	/** The services of the connection were discovered: the connection is ready. */
	public void onServicesReady(LSDeviceGattService services) {
		// The link is ready, so the connect timeout must not fire; the reconnect count starts
		// again from 0 and the connect time feeds allowReconnect.
		handler.removeCallbacks(connectTimeout);
		lastConnectTime = System.currentTimeMillis();
		reconnectCount = 0;
		gattService = services;
		gattProfile = services;
		serviceInfo = services;
		deviceConfig = services;
		protocolConfig = services;
		deviceProfile = services;
		deviceProtocol = services;
		frameProvider = services;
		// gatt is null if the connection was released before the services arrived.
		gatt = gattConnection == null ? null : gattConnection.getGatt();
	}

	/** The link dropped or could not be made. */
	public void onGattDisconnected() {
		// Removing the connect timeout keeps it from firing after a drop reported here.
		lastDisconnectTime = System.currentTimeMillis();
		handler.removeCallbacks(connectTimeout);
		gatt = null;
	}

	public void onCharacteristicSwitched(CharacteristicStatus action) {
		// Any action other than DISABLE_CHARACTERISTIC, a null one included, counts as an enable
		// that finished.
		characteristicStatus = action == CharacteristicStatus.DISABLE_CHARACTERISTIC ? CharacteristicStatus.DISABLE_DONE
				: CharacteristicStatus.ENABLE_DONE;
	}

	/** Ends the link on request: the disconnect that follows is a normal one. */
	public void closeGatt() {
		// Set before the close and cleared only by the next connect.
		disconnectRequested = true;
		handler.removeCallbacks(connectTimeout);
		if (gattConnection != null) {
			gattConnection.close();
		}
		// gattConnection itself is kept, closed, until the next connect or release replaces it.
		gatt = null;
		updateConnectState(DeviceConnectState.DISCONNECTED);
	}

	public void disconnectGatt() {
		closeGatt();
	}

	public void releaseGatt() {
		closeGatt();
	}

	public void closeConnection() {
		closeGatt();
	}

	public void releaseConnection() {
		closeGatt();
	}

	public void closeServices() {
		closeGatt();
	}

	public void stopConnect() {
		closeGatt();
	}

	public void stopConnecting() {
		closeGatt();
	}

	/** Ends the link and reports why to the manager (no report for REQUEST). */
	public void disconnect(DisconnectStatus status) {
		// closeGatt runs first, so the drop is marked as requested whatever the status; only the
		// report to the manager depends on it. Example: with status REQUEST nothing is reported;
		// with any other status and a callback set, the manager gets DISCONNECTED for
		// deviceAddress together with this worker.
		closeGatt();
		syncState = SyncState.FREE;
		currentSyncState = SyncState.FREE;
		if (status != DisconnectStatus.REQUEST && businessCallback != null) {
			businessCallback.onConnectionStateChanged(deviceAddress, DeviceConnectState.DISCONNECTED, this);
		}
	}

	public void notifyDisconnect(DisconnectStatus status) {
		disconnect(status);
	}

	public void notifyDisconnected(DisconnectStatus status) {
		disconnect(status);
	}

	public void dispatchDisconnect(DisconnectStatus status) {
		disconnect(status);
	}

	public void onDisconnect(DisconnectStatus status) {
		disconnect(status);
	}

	public void setDisconnectStatus(DisconnectStatus status) {
		disconnect(status);
	}

	/** Drops what is queued for the connection and the step flags; the link stays. */
	public void releaseResources() {
		// Unlike closeGatt this leaves the link open: only the GattManager's queued messages, four
		// flags and the pending frame and packet are dropped.
		if (gattConnection != null) {
			gattConnection.clearMessages();
		}
		notifyEnabled = false;
		indicateEnabled = false;
		characteristicEnabled = false;
		sendPermitted = false;
		pendingFrame = null;
		pendingPacket = null;
	}

	public void clearConnection() {
		releaseResources();
	}

	public void resetConnection() {
		releaseResources();
	}

	public void resetConnectionState() {
		releaseResources();
	}

	public void clearSession() {
		releaseResources();
	}

	protected void resetState() {
		releaseResources();
	}

	public void resetSyncState() {
		releaseResources();
	}

	public void resetWorker() {
		releaseResources();
	}

	public void resetWorkState() {
		resetState();
	}

	public void resetFlowState() {
		releaseResources();
	}

	public void clearWorkState() {
		releaseResources();
	}

	public void prepareReconnect() {
		releaseResources();
	}

	public void restartProtocol() {
		releaseResources();
	}

	public void onConnectionFailed() {
		releaseResources();
	}

	public void handleAbnormalDisconnect() {
		releaseResources();
	}

	/** Clears the queued GATT operations. */
	public void cancelPending() {
		if (gattConnection != null) {
			gattConnection.clearMessages();
		}
	}

	public void clearPending() {
		cancelPending();
	}

	public void clearQueue() {
		cancelPending();
	}

	public void clearQueues() {
		cancelPending();
	}

	public void clearPendingQueue() {
		cancelPending();
	}

	public void clearMessages() {
		cancelPending();
	}

	public void resetPending() {
		cancelPending();
	}

	public void clearCommandQueue() {
		// Clears only the live step queue; the copy in cachedQueue and lastQueue is a separate
		// list and keeps its steps.
		if (commandQueue != null) {
			commandQueue.clear();
		}
	}

	/** Stops the connect timeout. */
	protected void cancelTimeout() {
		// Needs handler, so initialize must have run.
		handler.removeCallbacks(connectTimeout);
	}

	public void cancelConnectTimer() {
		cancelTimeout();
	}

	/** Stops the connect timeout and every reconnect task. */
	public void stopTimers() {
		// Each posted Runnable is removed by identity, so every task name has to be listed here.
		handler.removeCallbacks(connectTimeout);
		handler.removeCallbacks(timeoutTask);
		handler.removeCallbacks(reconnectTask);
		handler.removeCallbacks(delayedTask);
		handler.removeCallbacks(connectTask);
		handler.removeCallbacks(delayedPushTask);
		handler.removeCallbacks(reconnectRunnable);
	}

	public void cancelTimers() {
		stopTimers();
	}

	public void clearTimeouts() {
		stopTimers();
	}

	protected void cancelTasks() {
		// The null check lets release and stopSync run on a worker whose initialize never ran.
		if (handler != null) {
			stopTimers();
		}
		cancelPending();
	}

	public void cancelGattTasks() {
		cancelTasks();
	}

	public void clearCache() {
		// Drops what a reconnect would reuse; bluetoothDevice and commandQueue are kept.
		cachedDevice = null;
		cachedQueue = null;
		lastDevice = null;
		lastQueue = null;
	}

	public void stopSync() {
		cancelTasks();
		// Unlike disconnect(status) this leaves the link as it is.
		syncState = SyncState.FREE;
		currentSyncState = SyncState.FREE;
	}

	public void stopWork() {
		stopSync();
	}

	public void stopWorking() {
		stopSync();
	}

	/** True when the link was ended on request, so its drop is not an error. */
	public boolean isDisconnectRequested() {
		return disconnectRequested;
	}

	/**
	 * This and the names down to shouldReconnect return the same disconnectRequested flag as
	 * isDisconnectRequested: true after closeGatt until the next connect.
	 */
	public boolean isLinkAlive() {
		return disconnectRequested;
	}

	public boolean isSyncFinished() {
		return disconnectRequested;
	}

	public boolean isAborting() {
		return disconnectRequested;
	}

	public boolean isCancelled() {
		return disconnectRequested;
	}

	public boolean isCancelRequested() {
		return disconnectRequested;
	}

	public boolean isAbnormal() {
		return disconnectRequested;
	}

	public boolean shouldReconnect() {
		return disconnectRequested;
	}

	/** True while the worker holds a connection. */
	@Override
	public boolean isActive() {
		// False both before the first connect and when the GattManager reports no link.
		return gattConnection != null && gattConnection.isConnected();
	}

	public boolean isConnectActive() {
		return isActive();
	}

	public boolean isConnectionActive() {
		return isActive();
	}

	public boolean isConnectPending() {
		// True when a GattManager exists but reports no link, such as while connect is still
		// waiting.
		return gattConnection != null && !gattConnection.isConnected();
	}

	/**
	 * Whether another reconnect may be tried: fewer than maxCount tries so far, and the device was
	 * connected less than maxMinutes ago (or never yet).
	 */
	public boolean allowReconnect(int maxCount, int maxMinutes) {
		// Example with maxCount 3 and maxMinutes 10: reconnectCount 2 and a last connect 4 minutes
		// ago gives true; 11 minutes ago, or a count of 3, gives false. A lastConnectTime of 0
		// counts as recent. The 1000L makes the limit a long.
		boolean recent = lastConnectTime == 0 || System.currentTimeMillis() - lastConnectTime < maxMinutes * 60 * 1000L;
		return reconnectCount < maxCount && recent;
	}

	public boolean canReconnect(int maxCount, int maxMinutes) {
		return allowReconnect(maxCount, maxMinutes);
	}

	public boolean tryReconnect(int maxCount, int maxMinutes) {
		return allowReconnect(maxCount, maxMinutes);
	}

	public boolean checkReconnectLimit(int maxCount, int maxMinutes) {
		return allowReconnect(maxCount, maxMinutes);
	}

	public long getLastCacheTime() {
		return lastConnectTime;
	}

	/** How long ago the device disconnected. */
	public TimePeriod getTimePeriod() {
		// Measured from lastDisconnectTime, which is 0 until onGattDisconnected has run.
		return DetectUtil.periodSince(lastDisconnectTime);
	}

	public String getCurrentTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	// ---- state ----

	public void updateConnectState(DeviceConnectState state) {
		// The only writer of connectState; no callback is told of the change here.
		this.connectState = state;
	}

	public void setConnectState(DeviceConnectState state) {
		updateConnectState(state);
	}


	@Override
	public DeviceConnectState getConnectState() {
		return connectState;
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return upgradeStatus;
	}

	@Override
	public CharacteristicStatus getCharacteristicStatus() {
		return characteristicStatus;
	}

	@Override
	public LsDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	@Override
	public String getDeviceAddress() {
		return deviceAddress;
	}

	public String getAddress() {
		return deviceAddress;
	}

	public String getMacAddress() {
		return deviceAddress;
	}

	public String getDeviceMac() {
		return deviceAddress;
	}

	public String getDeviceId() {
		return deviceAddress;
	}

	public String getDeviceKey() {
		return deviceAddress;
	}

	public String getWorkerId() {
		return deviceAddress;
	}

	public String getWorkerName() {
		return deviceAddress;
	}

	public String getTargetDevice() {
		return deviceAddress;
	}

	public String getConnectedDevice() {
		return deviceAddress;
	}

	public int getReconnectCount() {
		return reconnectCount;
	}

	public int getRetryCount() {
		// Returns reconnectCount, just as getReconnectCount does.
		return reconnectCount;
	}

	/** The worker's state for logs: device, sync state, connection and current step. */
	public String describeState() {
		// Example: before any step is taken the text ends with step=null; after connect it names
		// the first step's command.
		return "device=" + deviceAddress + "; syncState=" + syncState + "; connectState=" + connectState + "; step="
				+ (commandSource == null ? null : commandSource.getCommand());
	}

	public String getOperationPath() {
		return describeState();
	}

	protected String getCommandPath() {
		return describeState();
	}

	protected String getCommandName() {
		return describeState();
	}

	public String getWorkingStatus() {
		return describeState();
	}

	public String getWorkingStatusInfo() {
		return describeState();
	}

	public String getStateName() {
		return describeState();
	}

	public String getStepName() {
		return describeState();
	}

	public String getFlowDescription() {
		return describeState();
	}

	public String getCurrentStepInfo() {
		return describeState();
	}

	public String getCurrentStateInfo() {
		return describeState();
	}

	public String getLogContext() {
		return describeState();
	}

	public String getLogData() {
		return describeState();
	}

	public String getLogDetail() {
		return describeState();
	}

	public String getSessionInfo() {
		return describeState();
	}

	public String getDisconnectInfo() {
		return describeState();
	}

	public String getFailureInfo() {
		return describeState();
	}

	public String getReconnectReason() {
		return describeState();
	}

	// ---- the manager's callback, under the names the workers use ----

	public BusinessCallback getBusinessCallback() {
		return businessCallback;
	}

	public BusinessCallback getCallback() {
		return businessCallback;
	}

	public BusinessCallback getPairCallback() {
		return businessCallback;
	}

	public BusinessCallback getWorkerCallback() {
		return businessCallback;
	}

	public BusinessCallback getServiceCallback() {
		return businessCallback;
	}

	public BusinessCallback getCallerService() {
		return businessCallback;
	}

	public BusinessCallback getDataCallback() {
		return businessCallback;
	}

	public BusinessCallback getWorkerListener() {
		return businessCallback;
	}

	public BusinessCallback getListener() {
		return businessCallback;
	}

	/** Results of pushes go to PushController. */
	public BusinessCallback getPushHandler() {
		// Unlike the getters above this asks PushController, not the callback set by
		// setBusinessCallback.
		return PushController.getInstance().getPushCallback();
	}

	public BusinessCallback getPushManager() {
		return PushController.getInstance().getPushCallback();
	}

	public BusinessCallback getSettingListener() {
		return PushController.getInstance().getPushCallback();
	}

	public MessageManager getMessageService() {
		return MessageManager.getInstance();
	}

	// ---- protocol steps ----

	/** Takes the next step of the queue; null when none is left. */
	public DfuCommandType nextCommand() {
		// poll returns null on an empty queue; each element must be a ProtocolStep or the cast
		// throws ClassCastException.
		commandSource = commandQueue == null ? null : (ProtocolStep) commandQueue.poll();
		// packetHolder is the same object, so a change to its data through setData is seen through
		// commandSource too.
		packetHolder = commandSource;
		DfuCommandType next = commandSource == null ? null : commandSource.getCommand();
		currentCommand = next;
		currentStep = next;
		currentAction = next;
		currentFlow = next;
		currentState = next;
		currentWorkingFlow = next;
		workingFlow = next;
		workflow = next;
		workingCommand = next;
		commandType = next;
		step = next;
		return next;
	}

	public DfuCommandType nextStep() {
		return nextCommand();
	}

	public DfuCommandType nextAction() {
		return nextCommand();
	}

	public DfuCommandType nextFlow() {
		return nextCommand();
	}

	public DfuCommandType nextWorkingFlow() {
		return nextCommand();
	}

	public DfuCommandType getFirstStep() {
		return nextCommand();
	}

	public DfuCommandType pollNextCommand() {
		return nextCommand();
	}

	public DfuCommandType resolveNextCommand() {
		return nextCommand();
	}

	public DfuCommandType prepareNextStep() {
		return nextCommand();
	}

	// ---- GATT operations ----

	/** Reads the readable characteristics listed by short UUID (all when null). */
	public boolean readCharacteristics(List uuids) {
		// The raw List is cast unchecked; false means no connection or GattManager.read returned
		// false.
		return gattConnection != null && gattConnection.read((List<String>) uuids);
	}

	public boolean readCharacteristic(List uuids) {
		return readCharacteristics(uuids);
	}

	public boolean readDeviceInfo(List uuids) {
		return readCharacteristics(uuids);
	}

	/** Whether the device has device information to read. */
	public boolean canReadDeviceInfo() {
		// False until onServicesReady has stored the services.
		return gattService != null && gattService.hasReadCharacteristics();
	}

	public boolean supportsDeviceInfo() {
		return canReadDeviceInfo();
	}

	public boolean hasDeviceInfoToRead() {
		return canReadDeviceInfo();
	}

	public boolean shouldReadDeviceInfo() {
		return canReadDeviceInfo();
	}

	public boolean isReadCharacteristicEnabled() {
		return canReadDeviceInfo();
	}

	/** Whether the device has characteristics with these short UUIDs. */
	public boolean isSupported(List<String> uuids) {
		if (gattService == null) {
			return false;
		}
		// The match is by equals on the text toShortUuid returns, so the listed UUIDs must be in
		// that same form; the first hit returns true, and no services means false.
		for (Object item : gattService.getAllCharacteristics()) {
			if (uuids.contains(BleFormatUtils.toShortUuid(((BluetoothGattCharacteristic) item).getUuid()))) {
				return true;
			}
		}
		return false;
	}

	/** Switches indicate on for the listed (all when null) characteristics of the queue. */
	public boolean enableIndicate(List<String> uuids, Queue characteristics) {
		// The status changes before the request, even when the call returns false because there is
		// no connection.
		characteristicStatus = CharacteristicStatus.ENABLE_CHARACTERISTIC;
		return gattConnection != null && gattConnection.enable(uuids, characteristics, true, true);
	}

	public boolean enableIndication(List<String> uuids, Queue characteristics) {
		return enableIndicate(uuids, characteristics);
	}

	public boolean enableIndications(List<String> uuids, Queue characteristics) {
		return enableIndicate(uuids, characteristics);
	}

	public boolean setIndicateForCharacteristics(List<String> uuids, Queue characteristics) {
		return enableIndicate(uuids, characteristics);
	}

	public boolean setCharacteristicIndications(List<String> uuids, Queue characteristics) {
		return enableIndicate(uuids, characteristics);
	}

	public boolean requestIndication(List<String> uuids, Queue characteristics) {
		return enableIndicate(uuids, characteristics);
	}

	/** Switches notify on for the listed (all when null) characteristics of the queue. */
	public boolean enableNotify(List<String> uuids, Queue characteristics) {
		characteristicStatus = CharacteristicStatus.ENABLE_CHARACTERISTIC;
		// Same as enableIndicate except that the third argument to enable is false.
		return gattConnection != null && gattConnection.enable(uuids, characteristics, false, true);
	}

	public boolean enableNotifications(List<String> uuids, Queue characteristics) {
		return enableNotify(uuids, characteristics);
	}

	/** Queues a write to a characteristic of a service. */
	protected void writeCharacteristic(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		write(data, service, characteristic, writeMode, profile, frameType);
	}

	private boolean write(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		// Every write goes through here; a false result, from no connection or from
		// GattManager.write, is logged with the data in hex and the characteristic. Most wrappers
		// drop the returned value.
		boolean queued = gattConnection != null && gattConnection.write(data, service, characteristic, writeMode, profile, frameType);
		if (!queued) {
			printLogMessage(getGeneralLogInfo(deviceAddress, "failed to write " + HexConverter.toHexString(data) + " to "
					+ BleFormatUtils.formatUuid(characteristic), LogReportType.Write_Response, null, false));
		}
		return queued;
	}

	protected void transmit(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		write(data, service, characteristic, writeMode, profile, frameType);
	}

	protected void writePacket(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		write(data, service, characteristic, writeMode, profile, frameType);
	}

	protected void sendData(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		write(data, service, characteristic, writeMode, profile, frameType);
	}

	public void writeData(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		write(data, service, characteristic, writeMode, profile, frameType);
	}

	public void addSendPacket(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		write(data, service, characteristic, writeMode, profile, frameType);
	}

	public void addWriteCommand(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		write(data, service, characteristic, writeMode, profile, frameType);
	}

	/** Hex text written as bytes. */
	public void sendPacket(String hex, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		// HexConverter turns the text into bytes before the same write.
		write(HexConverter.hexToBytes(hex), service, characteristic, writeMode, profile, frameType);
	}

	protected void sendData(String hex, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		sendPacket(hex, service, characteristic, writeMode, profile, frameType);
	}

	protected void writePacket(String hex, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		sendPacket(hex, service, characteristic, writeMode, profile, frameType);
	}

	public void writeCommand(String hex, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		sendPacket(hex, service, characteristic, writeMode, profile, frameType);
	}

	/** A write with response to a characteristic of the given service. */
	public void writeData(byte[] data, UUID service, UUID characteristic) {
		// WRITE_TYPE_DEFAULT is Android's write with response; profile and frame type are left
		// UNKNOWN.
		write(data, service, characteristic, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
	}

	protected void writeCharacteristic(byte[] data, UUID service, UUID characteristic) {
		writeData(data, service, characteristic);
	}

	/** A write to a characteristic of the device's main service. */
	public void writeCharacteristic(byte[] data, UUID characteristic) {
		// The service comes from the discovered services when they name one, else
		// DEVICE_SERVICE_UUID_A6, so a write is still addressed before onServicesReady.
		UUID service = gattService != null && gattService.getServiceUuid() != null ? gattService.getServiceUuid() : ProtocolConstants.DEVICE_SERVICE_UUID_A6;
		writeData(data, service, characteristic);
	}

	/** The packet written again. */
	protected void writePacket(SendPacket packet) {
		// The SendPacket fields fill the write's arguments by position: getCmdCode goes in as the
		// PacketProfile and getResponseType as the FrameType.
		write(packet.getContent(), packet.getServiceUuid(), packet.getCharacteristicUuid(), packet.getWriteMode(), packet.getCmdCode(), packet.getResponseType());
	}

	/** Starts the next queued GATT operation if none is running. */
	public void processQueue() {
		if (gattConnection != null) {
			// Nothing happens without a connection; each alias below only calls this.
			gattConnection.processNext();
		}
	}

	public void sendNextPacket() {
		processQueue();
	}

	public void advanceStep() {
		processQueue();
	}

	public void advanceQueue() {
		processQueue();
	}

	public void handleNextCommand() {
		processQueue();
	}

	public void processNextCommand() {
		processQueue();
	}

	public void processNextPacket() {
		processQueue();
	}

	public void executeNextCommand() {
		processQueue();
	}

	public void flushPending() {
		processQueue();
	}

	public void writePendingData() {
		processQueue();
	}

	public void flushWechatPackets() {
		processQueue();
	}

	public void continueFlow() {
		processQueue();
	}

	public void resumeWork() {
		processQueue();
	}

	public void scheduleNext() {
		processQueue();
	}

	public void startSendTimer() {
		processQueue();
	}

	public void waitForResponse() {
		processQueue();
	}

	/** The next queued GATT operation; removed when remove is true. */
	public GattMessage peekPending(boolean remove) {
		// With remove false the operation stays queued; null when there is no connection.
		return gattConnection == null ? null : gattConnection.getCurrentMessage(remove);
	}

	public GattMessage nextSyncCommand(boolean remove) {
		return peekPending(remove);
	}

	public GattMessage getPendingData(boolean remove) {
		return peekPending(remove);
	}

	public GattMessage getWechatPacket(boolean remove) {
		return peekPending(remove);
	}

	public GattMessage pollPendingPacket(boolean remove) {
		return peekPending(remove);
	}

	public GattMessage findGattMessage(boolean remove) {
		return peekPending(remove);
	}

	public Queue<GattMessage> getPendingQueue() {
		// Without a connection a new empty list is returned, so changes to it reach no GattManager
		// queue.
		return gattConnection == null ? new LinkedList<GattMessage>() : gattConnection.getPendingQueue();
	}

	/**
	 * Keeps a device information value (model, serial, versions, manufacturer, system ID) in the
	 * device.
	 */
	public void dispatchValue(UUID service, UUID characteristic, byte[] value) {
		// Values without a device, data or characteristic are ignored.
		if (deviceInfo == null || value == null || characteristic == null) {
			return;
		}
		// Text values are decoded as UTF-8 with leading and trailing whitespace trimmed; for
		// example the bytes of " 1.0.3 " become 1.0.3.
		String text = new String(value, StandardCharsets.UTF_8).trim();
		String shortUuid = BleFormatUtils.toShortUuid(characteristic);
		// The short UUIDs are the standard Device Information characteristics: model number,
		// serial number, firmware revision and hardware revision; any other UUID is ignored.
		if ("2A24".equals(shortUuid)) {
			deviceInfo.setModelNumber(text);
		} else if ("2A25".equals(shortUuid)) {
			deviceInfo.setDeviceSn(text);
		} else if ("2A26".equals(shortUuid)) {
			deviceInfo.setFirmwareVersion(text);
		} else if ("2A27".equals(shortUuid)) {
			deviceInfo.setHardwareVersion(text);
		} else if ("2A23".equals(shortUuid)) {
			// The system ID is kept as HexConverter's hex text of the raw bytes, not as UTF-8
			// text.
			deviceInfo.setDeviceId(HexConverter.toHexString(value));
		}
	}

	/**
	 * Reads and notifications store device information the same way.
	 */
	public void onCharacteristicRead(UUID service, UUID characteristic, byte[] value) {
		dispatchValue(service, characteristic, value);
	}

	public void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value) {
		dispatchValue(service, characteristic, value);
	}

	/** After a read completes the next queued operation starts. */
	public void afterRead() {
		// Only starts the next queued operation; storing the value is left to dispatchValue.
		processQueue();
	}

	public void handleDeviceInfo(UUID service, UUID characteristic, byte[] value) {
		dispatchValue(service, characteristic, value);
	}

	public void onDataReceived(UUID service, UUID characteristic, byte[] value) {
		dispatchValue(service, characteristic, value);
	}

	public void storeDeviceInfo(UUID service, UUID characteristic, byte[] value) {
		dispatchValue(service, characteristic, value);
	}

	public void handleCharacteristic(UUID service, UUID characteristic, byte[] value) {
		dispatchValue(service, characteristic, value);
	}

	/**
	 * Short UUIDs of the characteristics a step works on.
	 */
	public static final class CharacteristicQueue {

		/**
		 * The setters keep the given queue itself, so later changes by its owner show here;
		 * setQueue and setCharacteristics do the same.
		 */
		private Queue characteristics = new LinkedList();

		public void setQueue(Queue characteristics) {
			this.characteristics = characteristics;
		}

		public void setCharacteristics(Queue characteristics) {
			this.characteristics = characteristics;
		}

		public Queue getCharacteristics() {
			return characteristics;
		}
	}

	/**
	 * Reconnects the device: the worker's reconnect under any of its names.
	 */
	private final class ReconnectTask implements Runnable {
		@Override
		public void run() {
			// The order here is reconnect, reconnectDevice, onReconnect; all three are empty in
			// this class.
			reconnect();
			reconnectDevice();
			onReconnect();
		}
	}
}
