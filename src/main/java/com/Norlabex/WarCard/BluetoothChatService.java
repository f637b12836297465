/*
 * Keeps one RFCOMM link to the other phone, made by connecting out or by accepting. connect and
 * linkFailed each start a worker thread and store it in mThread. Every change to the sockets, the
 * state or mThread happens under the object's lock, and a worker whose thread is no longer mThread
 * drops its result without reporting. A connecting or accepting worker goes on in connected, which
 * publishes the socket and its output stream, then reads until the link ends and hands the loss to
 * linkFailed.
 */
package com.Norlabex.WarCard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The Bluetooth link between two phones running the game, over an RFCOMM socket. It reports on
 * the game's handler: MESSAGE_STATE_CHANGE with arg1 the state, MESSAGE_READ with the bytes of
 * one read, MESSAGE_DEVICE_NAME with the device name and MESSAGE_TOAST with a toast text. A failed connect or a lost link makes it listen,
 * so the phone that picks the other one second connects to the first.
 */
public class BluetoothChatService
{
	static final int STATE_NONE = 0;
	static final int STATE_LISTEN = 1;
	static final int STATE_CONNECTING = 2;
	static final int STATE_CONNECTED = 3;

	private static final String NAME = "WarCard";
	/**
	 * Both the outgoing socket and the listening service record use this UUID, so each phone finds
	 * the other's service.
	 */
	private static final UUID WAR_CARD_UUID = UUID.fromString("6f1d52a0-3c3e-4a55-9b7e-2f4c8d0e9a31");

	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	/**
	 * Read and written only under the lock; write checks it before it touches mOutStream.
	 */
	private int mState = STATE_NONE;
	/**
	 * Kept from the last connect so that listening after a failure uses the same secure or
	 * insecure kind.
	 */
	private boolean mSecure = true;
	/**
	 * The one worker whose results count; every startThread replaces it and closeSockets clears
	 * it.
	 */
	private Thread mThread;
	private BluetoothServerSocket mServerSocket;
	private BluetoothSocket mSocket;
	private OutputStream mOutStream;

	public BluetoothChatService(Context context, Handler handler)
	{
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		mHandler = handler;
	}

	public synchronized int getState()
	{
		return mState;
	}

	private synchronized void setState(int state)
	{
		mState = state;
		mHandler.obtainMessage(Game.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/** A text on the game's handler, under DEVICE_NAME or TOAST. */
	private void sendText(int what, String key, String text)
	{
		Message msg = mHandler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putString(key, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * Closes the sockets and wakes the thread that waits on one of them; that thread is no longer
	 * the current one, so it ends without reporting.
	 */
	private synchronized void closeSockets()
	{
		// Closing the server socket makes a blocked accept throw, and closing the link socket
		// makes a blocked read throw. Both workers then end quietly, because mThread is cleared
		// below before they can take the lock again.
		try
		{
			if (mServerSocket != null) mServerSocket.close();
			if (mSocket != null) mSocket.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (mThread != null) mThread.interrupt();
		mServerSocket = null;
		mSocket = null;
		mOutStream = null;
		mThread = null;
	}

	private synchronized boolean isCurrent()
	{
		return Thread.currentThread() == mThread;
	}

	/**
	 * Called only from synchronized methods, so setting mThread cannot race with isCurrent.
	 */
	private void startThread(Runnable work)
	{
		mThread = new Thread(work);
		mThread.start();
	}

	public synchronized void connect(final BluetoothDevice device, boolean secure)
	{
		closeSockets();
		mSecure = secure;
		setState(STATE_CONNECTING);
		startThread(new Runnable()
		{
			public void run()
			{
				BluetoothSocket socket;
				try
				{
					socket = mSecure ? device.createRfcommSocketToServiceRecord(WAR_CARD_UUID)
							: device.createInsecureRfcommSocketToServiceRecord(WAR_CARD_UUID);
					// A running scan is cancelled before the blocking connect, so the scan does
					// not compete with the connection.
					mAdapter.cancelDiscovery();
					socket.connect();
				}
				catch (IOException e)
				{
					linkFailed("Unable to connect device");
					return;
				}
				connected(socket, device);
			}
		});
	}

	/**
	 * A failed connect or a lost link of the current thread: wait for the other phone to connect.
	 */
	private synchronized void linkFailed(String toast)
	{
		// A worker that was replaced or stopped meanwhile must not tear down the sockets of the
		// newer one.
		if (!isCurrent()) return;
		sendText(Game.MESSAGE_TOAST, Game.TOAST, toast);
		closeSockets();
		try
		{
			mServerSocket = mSecure ? mAdapter.listenUsingRfcommWithServiceRecord(NAME, WAR_CARD_UUID)
					: mAdapter.listenUsingInsecureRfcommWithServiceRecord(NAME, WAR_CARD_UUID);
		}
		catch (IOException e)
		{
			setState(STATE_NONE);
			return;
		}
		// Captured so the accept thread keeps its own server socket even after connected or
		// closeSockets clears the field.
		final BluetoothServerSocket serverSocket = mServerSocket;
		setState(STATE_LISTEN);
		startThread(new Runnable()
		{
			public void run()
			{
				BluetoothSocket socket;
				try
				{
					socket = serverSocket.accept();
				}
				catch (IOException e)
				{
					// Accept fails when stop, connect or connected closes the server socket, so
					// nothing is reported.
					return;
				}
				connected(socket, socket.getRemoteDevice());
			}
		});
	}

	/**
	 * Runs on the thread that made the link and reads from it until the link is lost.
	 */
	private void connected(BluetoothSocket socket, BluetoothDevice device)
	{
		InputStream inStream;
		synchronized (this)
		{
			try
			{
				if (!isCurrent())
				{
					// stopped or reconnected meanwhile: this link is not wanted
					socket.close();
					return;
				}
				// Once linked, the listening socket is closed so no second phone can connect.
				if (mServerSocket != null) mServerSocket.close();
				inStream = socket.getInputStream();
				mOutStream = socket.getOutputStream();
			}
			catch (IOException e)
			{
				linkFailed("Device connection was lost");
				return;
			}
			mServerSocket = null;
			mSocket = socket;
			sendText(Game.MESSAGE_DEVICE_NAME, Game.DEVICE_NAME, device.getName());
			setState(STATE_CONNECTED);
		}
		// The read loop runs outside the lock, so write and stop are not blocked while read waits.
		// Each read is copied to its exact length, so the handler owns its bytes while the buffer
		// is reused. For example, a read of 14 bytes posts MESSAGE_READ with arg1 14 and a 14-byte
		// array. One read may hold part of a message or more than one message.
		byte[] buffer = new byte[1024];
		try
		{
			while (true)
			{
				int bytes = inStream.read(buffer);
				if (bytes < 0) break;
				mHandler.obtainMessage(Game.MESSAGE_READ, bytes, -1, Arrays.copyOf(buffer, bytes)).sendToTarget();
			}
		}
		catch (IOException e)
		{
			// the link is lost, as at the end of the stream
		}
		// If stop or connect closed the socket, this thread is no longer current and linkFailed
		// returns at once; otherwise the phone shows a toast and listens again.
		linkFailed("Device connection was lost");
	}

	public void write(byte[] out)
	{
		OutputStream outStream;
		// Only the stream reference is taken under the lock; the write itself runs outside it, so
		// a slow write does not hold the lock.
		synchronized (this)
		{
			// Before the link is up, the bytes are dropped without a report.
			if (mState != STATE_CONNECTED) return;
			outStream = mOutStream;
		}
		try
		{
			outStream.write(out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public synchronized void stop()
	{
		closeSockets();
		setState(STATE_NONE);
	}
}
