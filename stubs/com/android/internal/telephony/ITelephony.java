/*
 * Stand-in for the hidden platform interface com.android.internal.telephony.ITelephony, with only
 * what PhoneCallUtil calls (newer platforms dropped answerRingingCall and endCall from it). On a
 * device the platform's own class is loaded first where it exists; otherwise this one answers and
 * ends calls through the public TelecomManager (needs ANSWER_PHONE_CALLS).
 */
package com.android.internal.telephony;

import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.telecom.TelecomManager;

public interface ITelephony extends IInterface {

	void answerRingingCall() throws RemoteException;

	boolean endCall() throws RemoteException;

	abstract class Stub extends Binder implements ITelephony {

		private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

		/** The interface of the telephony service binder; null for a null binder. */
		public static ITelephony asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof ITelephony ? (ITelephony) local : new TelecomProxy(binder);
		}
	}

	/** Does the calls' work through TelecomManager of the running application. */
	final class TelecomProxy implements ITelephony {

		private final IBinder binder;

		TelecomProxy(IBinder binder) {
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}

		@Override
		public void answerRingingCall() throws RemoteException {
			try {
				telecom().acceptRingingCall();
			} catch (SecurityException e) {
				throw new RemoteException(e.toString());
			}
		}

		@Override
		public boolean endCall() throws RemoteException {
			try {
				return telecom().endCall();
			} catch (SecurityException e) {
				throw new RemoteException(e.toString());
			}
		}

		private static TelecomManager telecom() throws RemoteException {
			try {
				Application app = (Application) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
				TelecomManager telecom = app == null ? null : (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
				if (telecom == null) {
					throw new RemoteException("no telecom service");
				}
				return telecom;
			} catch (ReflectiveOperationException e) {
				throw new RemoteException(e.toString());
			}
		}
	}
}
