package com.calrovia.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.calrovia.android.api.enums.AuthorizationResult;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.velreZo.patient.driver.BloodPressureCuff;
import com.velreZo.patient.driver.ScreenDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CuffPairingTest {

    @BeforeClass
    public static void backend() {
        ScreenDriver.backend();
    }

    static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    @Test
    public void pairsAndIsRefused() {
        BloodPressureCuff cuff = new BloodPressureCuff(128, 84, 71).on();
        LsBleManager sdk = LsBleManager.getInstance();
        sdk.initialize(RuntimeEnvironment.getApplication(), "YOUR_CALROVIA_APP_KEY");
        List<LsDeviceInfo> found = new ArrayList<>();
        assertTrue(sdk.searchLsDevice(new SearchCallback() {
            @Override
            public void onSearchResults(LsDeviceInfo device) {
                found.add(device);
            }
        }, new ArrayList<>(), BroadcastType.ALL));
        settle(() -> !found.isEmpty());
        System.out.println("FOUND " + found);
        sdk.stopSearch();
        int[] result = {-100};
        sdk.pairingWithDevice(found.get(0), new PairCallback() {
            @Override
            public void onPairResults(LsDeviceInfo device, int status) {
                result[0] = status;
            }

            @Override
            public void onDeviceOperationCommandUpdate(String mac, OperationCommand cmd, Object extra) {
                System.out.println("CMD " + cmd);
                if (cmd == OperationCommand.CMD_DEVICE_ID) {
                    sdk.registeringDeviceID(mac, mac.replace(":", ""), DeviceRegisterState.NORMAL_UNREGISTER);
                } else if (cmd == OperationCommand.CMD_PAIRED_CONFIRM) {
                    PairedConfirmInfo info = new PairedConfirmInfo(PairedConfirmState.PAIRING_SUCCESS);
                    info.setUserNumber(1);
                    sdk.inputOperationCommand(mac, cmd, info);
                }
            }
        });
        settle(() -> result[0] != -100);
        assertEquals(0, result[0]);
        assertEquals(1, cuff.boundUser);
        AuthorizationResult[] auth = {null};
        sdk.addMeasureDevice(found.get(0), r -> auth[0] = r);
        settle(() -> auth[0] != null);
        assertEquals(AuthorizationResult.UNCERFIFIED_BUNDLE, auth[0]);
    }
}
