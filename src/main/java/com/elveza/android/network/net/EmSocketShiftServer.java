/*
 * Socket channel that keeps a current server list and moves its connection to another server of
 * its own type when a new list arrives or the current server is judged unsuitable.
 * setNewServerList parks a list in newSGroup, and it is adopted only when initChangeServer2 runs,
 * either directly or through changeServerIfNeeded2. Adoption resets serverIndex and then applies
 * ordered rules to decide whether to switch. changeNextServer2 picks the next server via
 * serverIndex, retries after a pause when a switch throws, and calls refresh after each switch.
 * The reported address, port and type all come from serverInfo, which changeServer2 replaces
 * before restarting the socket.
 */
package com.elveza.android.network.net;

import com.elveza.android.network.server.EmServerInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @brief 添加服务器切换操作
 *
 */
public class EmSocketShiftServer extends EmSocket {
	/**
	 * The server in use. The getAddress, getPort and getServerType overrides read it, so replacing
	 * it changes what the socket reports.
	 */
	private EmServerInfo serverInfo;
	// 动态变化的服务器列表
	private SGroup usedNowSGroup;
	/**
	 * Pending list, written through setNewServerList and consumed by initChangeServer2. It is
	 * volatile so that changeNextServer2 sees a list posted during a search.
	 */
	private volatile SGroup newSGroup;
	private final Object newSGroupLock = new Object();

	private static final int RECONNECT_INTERVAL = 300;
	/**
	 * Position from which usedNowSGroup.next continues searching; it is reset to 0 whenever a list
	 * is adopted.
	 */
	private AtomicInteger serverIndex;
	
	public EmSocketShiftServer(String addr, int port, int serverType) throws Exception {
		super(addr, port,serverType);
		// All fields are set before startLooper on the last line, since the overridden getters
		// read serverInfo.
		mMessageLooper = new EmSocketMsgLooper(this, serverType);
		
		serverInfo = new EmServerInfo(addr, port, serverType); // 默认服务器
		usedNowSGroup = new SGroup();
		// Until a new list is adopted, the group holds only the default server.
		usedNowSGroup.add(serverInfo);
		serverIndex = new AtomicInteger(0);
		startLooper();
	}
	public SGroup getCurrentSGroup()
	{
		return this.usedNowSGroup;
	}
	public EmServerInfo getServerInfo() {
		return this.serverInfo;
	}
	
	/**
	 * 启用新的服务器列表，并按需要切换服务器
	 * 1. 当前服务器超时而第一个可用时切换
	 * 2. 不是从循环中调用时切换
	 * 3. 锁定模式下，第一个与当前相同则不切换，否则切换
	 * 4. 列表未测速时切换
	 * 5. 第一个与当前相同，或当前服务器延时达标时不切换，否则切换
	 * @param fromLoop 是否从循环中调用
	 * @return 是否切换了服务器
	 */
	public boolean initChangeServer2(boolean fromLoop) {
		boolean isConnected = false;
		logger4j.info("change server list!!old list:" + usedNowSGroup.toSimpleString()
				+ ", new list:" + newSGroup.toSimpleString());
		// Takes the pending list under the same lock setNewServerList uses for a replacement, then
		// clears the field so the list is adopted once.
		synchronized (newSGroupLock) {
			usedNowSGroup = newSGroup;	
			newSGroup = null;
		}
		// Reset before picking, so next() searches the new list from its start.
		resetIndex();
		EmServerInfo first = usedNowSGroup.first(this.getServerType());
		if(first == null)
		{
			logger4j.info("first is null");
			isConnected = false;
			return isConnected;
		}
		
		// 在新列表中查找当前服务器
		EmServerInfo current = usedNowSGroup.getServerInfo(getAddress(), getPort(),getServerType());
		logger4j.info("first:" + first.toSimpleString());
		logger4j.info("previous:" + serverInfo.toSimpleString());
		logger4j.info("current:" + (current == null ? "null" : current.toSimpleString()));
		// Rules run in order and the first match wins. For example, a timed-out current server
		// with a reachable first entry switches even when called from the loop in locked mode.
		if (serverInfo.isTimeout() && !first.isTimeout()) {
			logger4j.info("the current server is disconnected and the first one is available, change it now");
			isConnected = changeNextServer2(null);
		} else if (!fromLoop) {  // 不是从循环中调用时直接切换
			logger4j.info("disconnect the server!!");
			isConnected = changeNextServer2(null);
		} else if (usedNowSGroup.isLocked()) {  // 锁定模式
			if (first.equals(serverInfo)) {  //若第一个服务相同
				refresh();
				logger4j.info("lock server now, the target server is the same as the current one:" + getAddressAndPort());
				serverInfo.updateLag(first);
			} else {// 第一个服务器不同则切换
				logger4j.info("lock and change server now");
				isConnected = changeNextServer2(null);
			}

		} else if (!usedNowSGroup.isMeasured()) {  // 服务器列表未测速
			logger4j.info("the server list received is unmeasured" 
					+ "!!,change server now ");
			isConnected = changeNextServer2(null);
		} else {
			if(current == null)
				logger4j.info("the current server is not in the latest server list:"+getAddress() + ":" + getPort() + " " + getServerType());
			// In the measured, unlocked case the socket stays if the first entry is the current
			// server or the current server's lag is certified. Otherwise the current entry is
			// passed on, so the lag comparisons apply.
			if (first.equals(serverInfo)) {
				logger4j.info("find the same address and port, no need to change server");
				serverInfo.updateLag(first);
			} else {
				logger4j.info("not the same as address and port");
				if (current != null && current.isLagCertificated()) {
					logger4j.info("the current server's lag is fast enough, no need to change server:" + current.getLagString());  
					serverInfo.updateLag(current);
				} else {
					// 当前服务器延时未达标，切换
					logger4j.info("the current lag is uncerticated");
					logger4j.info("change server now!!");
					isConnected = changeNextServer2(current);
				}
			}
		}
		return isConnected;
	}
	
	/**
	 * 选择下一个可以连接的服务器
	 * @param current	当前服务器在最新列表中的信息，可为null
	 */
	public boolean changeNextServer2(EmServerInfo current) {
		boolean isChanged = false;
		// 如果在遍历的过程中有服务切换过来
		if (newSGroup != null) {
			logger4j.info("find another change-server command, suspend current job");
			isChanged = initChangeServer2(false);
		} else {
			// 按照最新的服务器列表取下一个服务器
			EmServerInfo next = usedNowSGroup.next(this.getServerType(),this.serverIndex);
			if (next == null) {
				logger4j.info("no available server found in the list!!!");
			} else {
				logger4j.info("find an available server in the list, try to connect it");
				try {
					// With current null, or an invalid current lag, any next server is taken.
					// Otherwise next must beat two-thirds of the current lag: a current lag of 300
					// needs below 200, and 301*2/3 truncates to 200.
					if (current == null) {
						logger4j.info("change-server condition1:the current server is not in the lasest server list "
										+ "or the lasest server list is unmeasured "
										+ "or it is locked "
										+ "or the device disconnects to the server!!" 
										+ "measured:" + usedNowSGroup.isMeasured() + " locked:"+ usedNowSGroup.isLocked());
						changeServer2(next);
						refresh();
						logger4j.info("attempt to connect new server after many times, success!!");
						isChanged = true;
					} else if (!current.isLagVaild())
					{
						logger4j.info("change-server condition2, the server is unmeasured or it is unreachable");
						//当前链接无效(不能链接到主机或者是没有延迟值)立刻切换
						changeServer2(next);
						refresh();

						logger4j.info("attempt to connect new server after many times, success!!");
						isChanged = true;
					} else if (next.isLagVaild() && next.getLag() < current.getLag() * 2L / 3L)
					{
						logger4j.info("change-server condition3, the next server's speed is less than two-thirds of the current's");
						//当前延迟过大
						changeServer2(next);
						refresh();

						logger4j.info("attempt to connect new server after many times, success!!");
						isChanged = true;
					} else {
						logger4j.info("not meet the necessary condition:" + current.getLag() + " " + next.getLag());
					}
				} catch (Exception e) {
					// On failure the thread sleeps RECONNECT_INTERVAL milliseconds and recurses
					// with the same current. An interrupt restores the flag and returns the result
					// so far.
					e.printStackTrace();
					logger4j.info("fail to shift new server, the server info is:" + next);
					try {
						Thread.currentThread().sleep(RECONNECT_INTERVAL);
					} catch (InterruptedException ex) {
						Thread.currentThread().interrupt();
						return isChanged;
					}
					isChanged = changeNextServer2(current);
				}
			}
		}
		return isChanged;
	}

	public boolean changeNextServer() {
		boolean isConnected = false;
		// Starts the search at the current server's index in the group instead of 0, and passes
		// null so any next server found is taken.
		int startIndex = this.usedNowSGroup.getServerIndex(getAddress(),
				getPort(), getServerType());

		this.serverIndex.set(startIndex);
		isConnected = changeNextServer2(null);
		return isConnected;
	}

	public void changeServerIfNeeded2() {
		// Passes fromLoop true, so the locked and measured-list rules decide whether to switch.
		if (newSGroup != null) {
			initChangeServer2(true);
		}
	}

	
	/************************************************************************************
	 *                                    辅助函数         
	 ************************************************************************************/
	
	// 直接切换服务器，中途不做检查
	private void changeServer2(EmServerInfo serverinfo) throws Exception {
		logger4j.info("change server now, old server ip:" + this.getAddress() + ", port:" + this.getPort() 
				+ ",new server ip:" + serverinfo.getAddress() + ", port:" + serverinfo.getPort());
		// Replaced before restartSocket, so getAddress and getPort already report the new server
		// when the socket restarts.
		serverInfo = serverinfo;
		restartSocket();
	}

	
	// 通知监听者服务器已切换
	private void refresh() {
		SGroup.NSMListener listener = usedNowSGroup.getListener();
		if (listener != null) 
		{
			listener.onChangeServer();
		}
	}
	
	// 重设下一个服务器的搜索起始点
	private void resetIndex() {
		this.serverIndex.set(0);
	}
	
	public void setNewServerList(SGroup l) {
		// With no pending list the field is set directly. Otherwise the swap holds
		// newSGroupLock, the same lock initChangeServer2 takes.
		if (newSGroup == null) {
			newSGroup = l;
		} else {
			synchronized (newSGroupLock) {
				newSGroup = l;
			}
		}
	}

	public String getNextServer(String s){
		return null;
	}

	@Override
	public String getAddress() {
		
		return serverInfo.getAddress();
	}
	@Override
	public int getPort() {
		return serverInfo.getPort();
	}
	@Override
	public int getServerType() {
		return serverInfo.getServerType();
	}
	@Override
	public String getAddressAndPort() {
		return getAddress() + ":" + getPort();
	}

	
	
}
