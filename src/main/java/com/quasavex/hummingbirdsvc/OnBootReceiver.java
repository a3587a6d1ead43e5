/*
 * Receives boot, service, scan, connection and Bluetooth-state broadcasts and turns each into a
 * startService intent for AutoConnectService, carrying extras such as StartScan, Connect,
 * AddDevice or BluetoothEnabled. Static flags carry state between deliveries, because each
 * broadcast may be handled by a fresh receiver instance. needReconnect decides whether a scanned
 * device is offered as a new candidate or checked against the stored last-connected MAC.
 * Bluetooth-on is acted on only after the boot broadcast has set bootCompleted. The connected
 * broadcast stores the MAC in the HbServiceData preferences and clears the reconnect and shared
 * flags.
 */
package com.quasavex.hummingbirdsvc;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;

public class OnBootReceiver extends BroadcastReceiver {
	
	public static final String SERVICE_VERSION = "2.8.5.6";
	
	/**
	 * Last MAC sent for reconnect, so repeated scan reports of the same device start only one
	 * connect.
	 */
	static String lastAutoConnectMac = "";
	
	/**
	 * Set on disconnect, timeout or Bluetooth returning after loss; cleared on connect.
	 */
	static boolean needReconnect = false;
	static boolean bootCompleted = false;
	/**
	 * Set by the boot-reconnect broadcast when hasSharedMac is true; scan results are then matched
	 * only against mSharedMacAddress.
	 */
	static boolean sharedConnectMode = false;
	public static String mSharedMacAddress;
    static boolean hasSharedMac = false;
	
	/**
	 * Cleared when a disconnect or timeout finds Bluetooth off, so the next Bluetooth-on event
	 * restarts scanning instead of just reporting enablement.
	 */
	private static boolean adapterAvailable = true;
	
	/**
	 * Reads the system property through a getprop child process and returns its first output line,
	 * or null when the read fails or the line is empty.
	 */
	public String getHBSwitchStatus() {
		String status = null;
		try {
			Process process = Runtime.getRuntime().exec("getprop persist.pvrcon.config.status");
			InputStreamReader isr = new InputStreamReader(process.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			status = br.readLine();
			process.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (status != null && !status.isEmpty()) {
			return status;
		}
		return null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Boot only sets the flag that later Bluetooth-on broadcasts require; it starts nothing by
		// itself.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Log.i("HbServiceReceiver", "BOOT_COMPLETED received, start HummingBirdControllerService....");
			Log.i("HbServiceReceiver", "HB Service Version = " + SERVICE_VERSION);
			
			bootCompleted = true;
		} else if (intent.getAction().equals("com.quasavex.hummingbird.service.picobroadcast.created")) {
			Log.i("HbServiceReceiver", "HB Service created, start AutoConnect Service.");
			
			Intent serviceIntent = new Intent(context, AutoConnectService.class);
			serviceIntent.putExtra("AutoStart", true);
			context.startService(serviceIntent);
		} else if (intent.getAction().equals("com.quasavex.wing.ble.lark2.broadcast.device.info")) {
			Log.i("HbServiceReceiver", "HB Controller scanned.needReconnect = " + needReconnect);
			// With no reconnect pending, each scanned device is either matched against the shared
			// MAC or forwarded as a candidate with its name, MAC and RSSI (0 when missing).
			if (!needReconnect) {
				String deviceMac = intent.getStringExtra("DeviceMac");
				String deviceName = intent.getStringExtra("DeviceName"); 
				int deviceRssi = intent.getIntExtra("DeviceRssi", 0);
				if (sharedConnectMode) {
					Log.d("HbServiceReceiver", "connect  mShared device ");
					if (deviceMac.equals(mSharedMacAddress)) {
						Intent shareConnectIntent = new Intent(context, AutoConnectService.class);
						shareConnectIntent.putExtra("StartScan", false);
						shareConnectIntent.putExtra("Connect", true);
						shareConnectIntent.putExtra("ConnectedMac", mSharedMacAddress);
						context.startService(shareConnectIntent);
					}
				} else {
					Intent serviceIntent = new Intent(context, AutoConnectService.class);
					serviceIntent.putExtra("AddDevice", true);
					serviceIntent.putExtra("DeviceName", deviceName);
					serviceIntent.putExtra("DeviceMac", deviceMac);
					serviceIntent.putExtra("DeviceRssi", deviceRssi);
					context.startService(serviceIntent);	
				}
			} else {
				String intentMac = intent.getStringExtra("DeviceMac");
				// "NA" is the default when no MAC was ever stored, so no scanned device matches
				// it.
				String connectedMac = context.getSharedPreferences("HbServiceData", Context.MODE_PRIVATE).getString("ConnectedMacAddress", "NA");
				if (intentMac.equals(connectedMac)) {
					Log.d("HbServiceReceiver", "Last connected MAC address is " + connectedMac);
					// The scan can report the same device several times; lastAutoConnectMac lets
					// only the first report start a connect.
					if (!lastAutoConnectMac.equals(intentMac)) {
						lastAutoConnectMac = intentMac;
						Intent serviceIntent = new Intent(context, AutoConnectService.class);
						serviceIntent.putExtra("StartScan", false);
						serviceIntent.putExtra("Connect", true);
						serviceIntent.putExtra("ConnectedMac", connectedMac);
						context.startService(serviceIntent);
						
						Timer tm = new Timer();
						// ReconnectDelayTask runs once, 500 ms later, on a Timer thread and
						// receives this receiver.
						tm.schedule(new ReconnectDelayTask(this), 500);
					}
				}
			}
		} else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED) 
				   && (BluetoothAdapter.STATE_ON 
					   == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
				   && bootCompleted) {
		    Log.i("HbServiceReceiver", "BluetoothAdapter enabled.");
		    if (!adapterAvailable) {
		    	adapterAvailable = true;
		    	
			    needReconnect = true;
			    //resume scanning...
			    Intent serviceIntent = new Intent(context, AutoConnectService.class);
				serviceIntent.putExtra("StartScan", true);
				context.startService(serviceIntent);
		    } else {
		    	Intent serviceIntent = new Intent(context, AutoConnectService.class);
				serviceIntent.putExtra("BluetoothEnabled", true);
				context.startService(serviceIntent);
		    }
		} else if ((intent.getAction().equals("com.quasavex.wing.ble.picobroadcast.disconnected") 
				&& !intent.getBooleanExtra("isDisconnectManually", false))
				|| intent.getAction().equals("com.quasavex.wing.bluetooth.ble.broadcast.timeout")) {
			// If Bluetooth itself went off, scanning is postponed and adapterAvailable is cleared
			// for the Bluetooth-on branch.
			if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				adapterAvailable = false;
				Log.d("HbServiceReceiver", "BluetoothAdapter close");
				return;
			}
			
			String log = "";
			if (intent.getAction().equals("com.quasavex.wing.ble.picobroadcast.disconnected")) {
				log = "Controller disconnected, begin to scan...";
				Log.d("HbServiceReceiver", log);
			} else if (intent.getAction().equals("com.quasavex.wing.bluetooth.ble.broadcast.timeout")) {
				log = "Controller connect timeout, begin to scan...";
				Log.d("HbServiceReceiver", log);
			}
			
			// A manual disconnect does not reach this branch, so only unexpected loss or a timeout
			// restarts scanning.
			needReconnect = true;
			//notify AutoConnectService to start scanning...
			Intent serviceIntent = new Intent(context, AutoConnectService.class);
			serviceIntent.putExtra("StartScan", true);
			context.startService(serviceIntent);
		} else if (intent.getAction().equals("com.quasavex.wing.ble.picobroadcast.connected")) {
			String connectedMac = intent.getStringExtra("connected_device_mac");
			
			// commit() writes synchronously, so the stored MAC is ready when a later scan report
			// compares against it.
			SharedPreferences.Editor editor = context.getSharedPreferences("HbServiceData", Context.MODE_PRIVATE).edit();
			editor.putString("ConnectedMacAddress", connectedMac);
			editor.commit();
			mSharedMacAddress = connectedMac;
			
			Log.d("HbServiceReceiver", "Connected mac address stored, " + connectedMac);
			needReconnect = false;
			
			sharedConnectMode = false;
			hasSharedMac = false;
		}else if(intent.getAction().equals("com.quasavex.wing.ble.lark2.broadcast.boot.reconnect")){
			Log.d("HbServiceReceiver", " receiver  ACION_BLE_BOOT_RECONNECT");	
			
			// Without a shared MAC the reconnect request is only logged and no scan is started.
			if(hasSharedMac){
				sharedConnectMode = true;
	            Intent serviceIntent = new Intent(context, AutoConnectService.class);
	            serviceIntent.putExtra("StartScan", true);
	            context.startService(serviceIntent);
            }else {
            	Log.d("HbServiceReceiver", "has not shared mac address ");
            }
		}
	}

}
