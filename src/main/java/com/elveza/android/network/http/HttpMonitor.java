/*
 * Daemon thread that sleeps on its own lock and, when a started timer runs out, calls
 * owner.timeout outside the lock. Thread.start must be called once before any timeout can fire.
 */
package com.elveza.android.network.http;

/**
 * 请求计时线程: startTimer 后 timeout 秒内未 stopTimer 则调用 owner.timeout(); 暂停期间不计时
 */
public class HttpMonitor extends Thread {

	private final Timeable owner;
	private final long timeoutMillis;
	private long remaining;
	private long startedAt;
	private boolean running = false;
	private boolean paused = false;
	private boolean cancelled = false;

	/**
	 * @param timeout 秒
	 */
	public HttpMonitor(Timeable owner, int timeout) {
		this.owner = owner;
		// Long arithmetic keeps large second counts from overflowing int.
		this.timeoutMillis = timeout * 1000L;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			synchronized (this) {
				try {
					if (cancelled) {
						return;
					}
					if (!running || paused) {
						wait();
						continue;
					}
					long left = remaining - (System.currentTimeMillis() - startedAt);
					if (left > 0) {
						wait(left);
						continue;
					}
				} catch (InterruptedException e) {
					return;
				}
				// Cleared before calling owner, so one startTimer gives at most one timeout.
				running = false;
			}
			owner.timeout();
		}
	}

	public synchronized void startTimer() {
		remaining = timeoutMillis;
		startedAt = System.currentTimeMillis();
		running = true;
		paused = false;
		notifyAll();
	}

	public synchronized void stopTimer() {
		running = false;
		notifyAll();
	}

	public synchronized void cancelTimer() {
		cancelled = true;
		notifyAll();
	}

	public synchronized void pauseMonitor() {
		if (running && !paused) {
			// Example: 10000 ms left and a pause 4000 ms after startedAt leave 6000; there is no
			// notify, so the thread wakes at the old deadline, sees paused, and waits again.
			remaining -= System.currentTimeMillis() - startedAt;
			paused = true;
		}
	}

	public synchronized void resumeMonitor() {
		if (paused) {
			startedAt = System.currentTimeMillis();
			paused = false;
			notifyAll();
		}
	}
}
