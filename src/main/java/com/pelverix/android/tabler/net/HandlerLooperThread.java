package com.pelverix.android.tabler.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Looper thread used by tabler for its IO.
 * Publishes the handler of its looper through the given array.
 */
final class HandlerLooperThread extends Thread {

	/**
	 * Slot that receives the handler of this looper thread.
	 */
	final Handler[] handlers;
	
	/**
	 * A latch that is released when the handler looper is up and running.
	 */
	final CountDownLatch readyLatch;
	
	/**
	 * handlers needs at least one slot. A caller should await readyLatch before reading
	 * handlers[0].
	 */
	HandlerLooperThread(Handler[] handlers, CountDownLatch readyLatch) {
		this.handlers = handlers;
		this.readyLatch = readyLatch;
	}
	
    @Override
	public final void run() {        		              
        Looper.prepare();
        handlers[0] = new Handler();
        // Counted down only after slot 0 is written, so a thread released by the latch sees the
        // handler. loop() then blocks until the looper quits.
        readyLatch.countDown();
        Looper.loop();        
	}	

}
