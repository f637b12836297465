/*
 * Lets the player choose the phone to play against. The paired devices are listed at once, and
 * while a scan runs a receiver adds each unpaired device it finds to the second list. Both lists
 * share one click handler, which stops discovery and returns the address cut from the chosen row.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.Norlabex.WarCard;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the paired Bluetooth devices and, after Scan, the devices that discovery finds. A tap
 * returns RESULT_OK with the device address under EXTRA_DEVICE_ADDRESS; Back returns
 * RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity implements AdapterView.OnItemClickListener
{
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;

	// Each row is the device name, a new line and its address
	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction()))
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are skipped here because the paired list already shows them.
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED)
				{
					mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		setTitle("Select a Device");

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (BluetoothDevice device : mBtAdapter.getBondedDevices())
		{
			pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
		}
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(this);

		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(this);

		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));

		findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setTitle("Scanning for Devices ...");
				// A scan that is already running is cancelled first, so each press starts a fresh
				// discovery.
				if (mBtAdapter.isDiscovering())
				{
					mBtAdapter.cancelDiscovery();
				}
				mBtAdapter.startDiscovery();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops a scan that may still be running when the screen closes without a pick.
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// Discovery is stopped before the caller tries to connect to the chosen device.
		mBtAdapter.cancelDiscovery();
		// parent is whichever of the two lists was tapped, so the row comes from that list's
		// adapter.
		String row = (String) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		// The address follows the last new line; for example, the row "Phone\nAA:BB:CC:DD:EE:FF"
		// gives AA:BB:CC:DD:EE:FF.
		intent.putExtra(EXTRA_DEVICE_ADDRESS, row.substring(row.lastIndexOf('\n') + 1));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
