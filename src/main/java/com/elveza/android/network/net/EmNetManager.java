/*
 * Singleton front end that routes outgoing requests to one of three server-switching socket
 * channels or two HTTP pools, and fans listener registration and queue clearing out to all five of
 * them. The constructor picks the default new, old and history addresses at random, then builds
 * one EmSocketShiftServer per entry of SERVER_TYPES in matching order, then creates the two pools.
 * Server lists arrive through changeServer or lockServer, which hand the list to every socket.
 * Lock state, the locked list and the listener are read back from socket 0's current group, so
 * that socket acts as the shared source for server queries.
 */
package com.elveza.android.network.net;

import com.elveza.android.network.http.CommonHistoryRequest;
import com.elveza.android.network.http.CommonNewRequest;
import com.elveza.android.network.http.CommonOldRequest;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.Connector;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.ImageRequest;
import com.elveza.android.network.http.NewInfoRequest;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.server.AP;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.util.log.LoggerFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @brief 对外接口，管理socket和http的发送
 *
 */
public class EmNetManager {
	
	/**
	 * Passed as the second constructor argument of both HTTP pools.
	 */
	private final int POOL_SIZE = 3;
	
	/**
	 * Static but assigned in the constructor, before randomServer runs, because randomServer and
	 * sync log through it.
	 */
	private static LoggerFile.Log4jWrapper logger4j;
	private final String TAG = EmNetManager.class.getSimpleName();
	
	// 依次对应 sockets[0]、sockets[1]、sockets[2] 的服务器类型
	public static final int[] SERVER_TYPES = {1, 2, 4};
	
	/**
	 * Index i serves SERVER_TYPES[i]: 0 new, 1 old, 2 history. The add*Message methods,
	 * getCurrentServerInfo and the getCurrentServer* getters hard-code these indices.
	 */
	private EmSocketShiftServer[] sockets;
	private EmHttpPool httpManager;
	private EmHttpPool imageManager;
	
	/**
	 * Created eagerly at class load; getInstance only rebuilds it through sync() if this field has
	 * become null or its construction did not finish.
	 */
	private static EmNetManager instance = new EmNetManager();

	/**
	 * Boxed so that null marks an instance whose constructor threw before the final assignment.
	 * getInstance and sync test for that null and build a replacement.
	 */
	private Boolean lockServer;	
	private EmNetManager()
	{
		try {
			logger4j = LoggerFile.getLog4j(TAG);
			sockets = new EmSocketShiftServer[SERVER_TYPES.length];
			logger4j.info("default url:" + EmNetHelper.sDefaultNewUrl + " " + EmNetHelper.sDefaultOldUrl + " " + EmNetHelper.sDefaultHistoryUrl);
			// Must run before the AP array is built, because it writes the three default URLs read
			// on the next line.
			randomServer();
			// The order new, old, history lines up with SERVER_TYPES {1, 2, 4}, so socket 0 gets
			// type 1 on the new address.
			AP[] aps = new AP[]{new AP(EmNetHelper.sDefaultNewUrl),new AP(EmNetHelper.sDefaultOldUrl),new AP(EmNetHelper.sDefaultHistoryUrl)} ;
			for (int i = 0; i < sockets.length; ++i) {
				sockets[i] = new EmSocketShiftServer(aps[i].getAddress(),aps[i].getPort(), SERVER_TYPES[i]);
			}
	
			httpManager = new EmHttpPool(8, POOL_SIZE);
			imageManager = new EmHttpPool(8, POOL_SIZE);
			lockServer = false;
		    
		} catch (Exception e) {
			// Any exception leaves lockServer null, and sockets may be only partly filled;
			// getInstance treats that state as a reason to construct again.
			logger4j.error(e, e);
		}
	}
	
	public static EmNetManager getInstance()
	{
		// Unsynchronized quick check. sync repeats the same test while holding the class lock, so
		// concurrent callers construct only one replacement.
		if(instance == null || instance.lockServer == null){
			sync();
		}
		return instance;
	}
	private synchronized static void sync() {
		if (instance == null || instance.lockServer == null) {
			logger4j.info("emnetManager gc");
			instance = new EmNetManager();
		}
	}
	// 随机初始化server地址
	private final static void randomServer() {
		// One entry is chosen uniformly from each list. Math.random() lies in [0,1), so with two
		// entries (int)(r*2) is 0 or 1, and with one entry it is always 0.
		String[] linux = new String[] { "203.0.113.1:2860", "203.0.113.2:2860" };
		String[] windows = new String[] { "203.0.113.3:1862", "203.0.113.4:1862" };
		String[] history = new String[] { "203.0.113.5:1861" };
		EmNetHelper.sDefaultNewUrl = Connector.local(linux[(int) (Math.random() * linux.length)]);
		EmNetHelper.sDefaultOldUrl = Connector.local(windows[(int) (Math.random() * windows.length)]);
		EmNetHelper.sDefaultHistoryUrl = Connector.local(history[(int) (Math.random() * history.length)]);
		logger4j.info("initialize random server, linux:" + EmNetHelper.sDefaultNewUrl + ", windows:"+EmNetHelper.sDefaultOldUrl + ",history:" + EmNetHelper.sDefaultHistoryUrl);
	}
	/*
	 * 以下为发送网络请求的接口
	 */
	public void addHistoryMessage(RequestInterface request, boolean add2First) {
	    sockets[2].addMessage(request, add2First);
	}
	
	public void addNewMessage(RequestInterface request, boolean add2First) {
	    sockets[0].addMessage(request, add2First);
	}	
	
	public void addOldMessage(RequestInterface request, boolean add2First) {
	    sockets[1].addMessage(request, add2First);
	}
	
	public void addHttpMessage(RequestInterface request, boolean add2First) {
	    httpManager.addMessage(request, add2First);
	}

	public void addImageMessage(RequestInterface request, boolean add2First) {
	    imageManager.addMessage(request, add2First);
	}

	/*
	 * 以下为处理返回结果的的接口：添加或者删除listener
	 */
	@Deprecated
	public void setHttpListener( HttpListener httpListener){
		addHttpListener(httpListener);
	}
	public void addHttpListener( HttpListener httpListener){
		// The same listener is registered on all three sockets and both pools, so it hears back
		// whichever channel carries its request. removeHttpListener undoes exactly this set of
		// registrations.
		int size = sockets.length;
		for (int i = 0; i < size; ++i) {
			sockets[i].addHttpListener(httpListener);
		}
		httpManager.addHttpListener(httpListener);
		imageManager.addHttpListener(httpListener);
	}
	public void removeHttpListener(HttpListener httpListener){
		int size = sockets.length;
		for (int i = 0; i < size; ++i) {
			sockets[i].removeHttpListener(httpListener);
		}
		httpManager.removeHttpListener(httpListener);
		imageManager.removeHttpListener(httpListener);
	}
	/*
	 * 以下为清除发送请求的接口
	 */
	public void clearAllMessages() {
		// Drops both queued messages and requests already being handled on every channel.
		// clearMessages(listener), by contrast, calls only clearMessages on each channel.
		int size = sockets.length;
		for (int i = 0; i < size; ++i) {
			sockets[i].clearAllMessages();
			sockets[i].removeAllCurrentHandledRequests();
		}
		httpManager.clearAllMessages();
		httpManager.removeAllCurrentHandledRequests();
		imageManager.clearAllMessages();
		imageManager.removeAllCurrentHandledRequests();
	}
	
	// 删除指定listener的数据包
	public void clearMessages(HttpListener listener) {
		int size = sockets.length;
		for (int i = 0; i < size; ++i) {
			sockets[i].clearMessages(listener);
		}
		httpManager.clearMessages(listener);
		imageManager.clearMessages(listener);
	}
	
	// 在页面消失时调用
	public void onPause(HttpListener httpListener)
	{
		// A null listener is ignored. Its queued messages are cleared on every channel before the
		// listener itself is removed.
		if (httpListener != null)
		{
			logger4j.info("onpause");
			this.clearMessages(httpListener);
			this.removeHttpListener(httpListener);
		}
	}

	/*
	 * 以下为获取服务器列表的接口
	 */
	
	
	/**
	 * 按服务器类型获取当前服务器；类型3在锁定模式下优先返回锁定列表中的第一个服务器，否则随机返回一个服务器；
	 * 未知类型返回null
	 */
	public EmServerInfo getCurrentServerInfo(int serverType)
	{
		EmServerInfo serverInfo = null;
		switch(serverType)
		{
			case 1:
				serverInfo = this.sockets[0].getServerInfo();
				break;
			case 2:
				serverInfo = this.sockets[1].getServerInfo();
				break;
			case 4:
				serverInfo = this.sockets[2].getServerInfo();
				break;
			case 5:
				// Builds a new object on each call from the PM address and port, which
				// changeServer and lockServer copy from the first type-5 server of a list.
				serverInfo = new EmServerInfo(EmNetHelper.sDefaultPMAddress,EmNetHelper.sDefaultPMPort,5);
				break;
			case 3:
				serverInfo = getCurrentServerInfoIfLocked();
				if (serverInfo == null)
				{
					serverInfo = getRandomServerInfo();
				}
				break;
		}
		return serverInfo;
	}
	
	/**
	 * 判断某个服务器现在是否在使用中
	 */
	public boolean isServerInUse(EmServerInfo serverInfo)
	{
		// Starts true and is cleared only when the relevant comparison fails. Type 5 compares with
		// the PM server. Types 3 and 6 compare with the locked list's first entry, but only while
		// locked. Every other case, including 3 and 6 when unlocked, compares against the three
		// sockets' current servers.
		boolean b = true;
		EmServerInfo si;
		if (serverInfo.getServerType() == 5)
		{
			si = getCurrentServerInfo(5);
			if (si == null || !si.equals(serverInfo))
				b = false;
		}
		else if (serverInfo.getServerType() == 3 && this.isLocked())
		{
			si = getCurrentServerInfoIfLocked();
			if (si == null ||!si.equals(serverInfo))
				b = false;
		}
		else if (serverInfo.getServerType() == 6 && this.isLocked())
		{
			si = getPassportServerInfoIfLocked();
			if (si == null ||!si.equals(serverInfo))
				b = false;
		}
		else
		{
			for (int i = 0; i < SERVER_TYPES.length; ++i)
			{
				// Returns true at the first socket whose current server equals the argument. If
				// none matches, the loop ends and false is returned.
				if (getCurrentServerInfo(SERVER_TYPES[i]) != null && getCurrentServerInfo(SERVER_TYPES[i]).equals(serverInfo))
					return b;
			}
			b = false;
		}
		return b;
	}
	
	public String getCurrentServerNew(){
		return this.sockets [0].getAddressAndPort();
	}
	public String getCurrentServerOld(){
		return this.sockets [1].getAddressAndPort();
	}
	public String getCurrentServerHistory(){
		return this.sockets [2].getAddressAndPort();
	}
	public String getCurrentServerInfo(){
		// Returns only the address of a weighted random type-3 server, without its port.
		return getRandomServerInfo().getAddress();
	}
	
	public EmServerInfo getCurrentServerInfoIfLocked()
	{
		EmServerInfo emServerInfo = null;
		if (isLocked())
		{
			// Reads socket 0's current group only. lockServer hands the same group object to every
			// socket.
			emServerInfo = sockets [0].getCurrentSGroup().first(3);
			if(emServerInfo != null)
			{
				logger4j.info("server info is locked, " + emServerInfo);
			}
			else
			{
				logger4j.info("servers are locked, but the server info is unlocked, get it at random");
			}
		}
		else
		{
			logger4j.info("server info is unlocked");
		}
		return emServerInfo;
	}
	// 按权重随机选择服务器，列表中没有时从本地地址表中选择
	private EmServerInfo getRandomServerInfo() {
		// Each server is added once per unit of weight, so a uniform pick is weight-proportional.
		// For example, weights 3 and 1 give four entries and a 3-in-4 chance for the first server.
		List<EmServerInfo> list = new ArrayList<EmServerInfo>();
		SGroup currentSGroup = sockets[0].getCurrentSGroup();
		if (currentSGroup != null) {
			List<EmServerInfo> sGroupList = currentSGroup.getServerList(3);
			if (sGroupList != null) {
				for (EmServerInfo emServerInfo : sGroupList) {
					for (int i = 0; i < emServerInfo.getWeight(); ++i) {
						list.add(emServerInfo);
					}
				}
				if (list.size() > 0) {
					logger4j.info("get server from server list");
					return list.get((int) (Math.random() * list.size()));
				}
			}
		}
		logger4j.info("get server from local");
		// The local fallback uses the same expansion, with weights stored as decimal strings in
		// EmNetHelper.AddressWeight. Integer.parseInt throws on a non-numeric value.
		Iterator<Map.Entry<EmServerInfo, String>> iter = EmNetHelper.AddressWeight.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<EmServerInfo, String> entry = iter.next();
			EmServerInfo emServerInfo = (EmServerInfo)entry.getKey();
			String s = (String)entry.getValue();
			int i = Integer.parseInt(s);
			for(int j = 0; j < i; j++)
			{
				list.add(emServerInfo);
			}
			
		}
		EmServerInfo randomServerInfo = (EmServerInfo)list.get((int)(Math.random() * list.size()));
		return randomServerInfo;
	}
	public EmServerInfo getPassportServerInfoIfLocked()
	{
		EmServerInfo emServerInfo = null;
		if (this.isLocked())
		{
			emServerInfo = this.sockets [0].getCurrentSGroup().first(6);
			if (emServerInfo != null)
			{
				logger4j.info("server passport is locked, " + emServerInfo);
			}
			else
			{
				logger4j.info("servers are locked, but the server passport is unlocked, get it at random");
			}
		}
		else
		{
			logger4j.info("server passport is unlocked");
		}
		return emServerInfo;
	}
	private EmServerInfo getRandomServerPassport()
	{
		SGroup currentSGroup = this.sockets [0].getCurrentSGroup();
		EmServerInfo emServerInfo = null;
		if (currentSGroup != null)
		{
			List<EmServerInfo> sGroupList = currentSGroup.getPasspartServerList();
			if (sGroupList.size() > 0)
			{
				emServerInfo = sGroupList.get((int)(Math.random() * sGroupList.size()));
			}
		}
		return emServerInfo;
	}
	/**
	 * Only records the flags in EmNetHelper statics. addRequest reads sHasNetworkNow to decide
	 * whether a request is sent at all.
	 */
	public void networkStatusChanged(boolean ishasNet, String type, boolean iswap)
	{
		EmNetHelper.sHasNetworkNow = ishasNet;
		EmNetHelper.sNetType = type;
		EmNetHelper.sIsWap = iswap;
	}
	
	public void closeAllConnects()
	{
		// Empties every queue on all channels first, then closes the three sockets. The HTTP pools
		// are cleared but not closed.
		this.clearAllMessages();
		for (int i = 0; i < sockets.length; i++)
		{
			sockets [i].closeSocket();
		}
	}
	
	/**
	 * Expects s as host:port. For example, "host:2860" gives host and 2860 to getNext for the
	 * requested type. Any failure, such as a missing colon, a non-numeric port, a null group or a
	 * null result, is swallowed and yields null.
	 */
	public String getNextServer2(String s, int serverType)
	{
		SGroup currentSGroup = this.sockets [0].getCurrentSGroup();
		String result = null;
		try
		{
			String as [] = s.split(":");
			String s1 = as[0];
			int i = Integer.valueOf(as[1]).intValue();
			EmServerInfo info = currentSGroup.getNext(s1, i, serverType);
			result = info.getAddress() + ":" + info.getPort();
		}
		catch(Exception e)
		{
		}
		return result;
	}
	
	public void addRequest(RequestInterface ri, boolean flag, HttpListener listener)
	{
		// Requests are dropped only when the network was never initialised and is not available
		// now; either flag being true lets them through.
		if ((!EmNetHelper.sHasInitNetwork && !EmNetHelper.sHasNetworkNow))
		{
			logger4j.info("no network found!!!");
			return;
		}
		else if (((ri instanceof SpecialRequest)) || ((ri instanceof NewInfoRequest)))
		{
			ri.setHttpListener(listener);
			this.addHttpMessage(ri, flag);
		}
		else if ((ri instanceof CommonRequest))
		{
			// A composite request supplies its parts through getSubRequests, and a null list means
			// the request is its own only part. Each part gets the listener and is routed by its
			// own class. A part of none of the three common kinds is not queued.
			List<RequestInterface> list = ri.getSubRequests();
			if (list == null)
			{
				list = new ArrayList<RequestInterface>();
				list.add(ri);
			}
			for (int i = 0; i < list.size(); i++)
			{
				RequestInterface cri = list.get(i);
				cri.setHttpListener(listener);
				if ((cri instanceof CommonNewRequest))
				{
					this.addNewMessage(cri, flag);
				}else if (cri instanceof CommonOldRequest){
					this.addOldMessage(cri, flag);
				}
				else if (cri instanceof CommonHistoryRequest)
				{
					this.addHistoryMessage(cri,flag);
				}
			}
		}
		else if ((ri instanceof ImageRequest))
		{
			ri.setHttpListener(listener);
			this.addImageMessage(ri, flag);
		}
	}
	
	public void changeServer(SGroup sgroup)
	{
		synchronized (this)
		{
			// Refused while locked. Otherwise the PM address is taken from the new list's first
			// type-5 server, and every socket receives the same clone. A null group is passed on
			// as null.
			if (lockServer)
			{
				logger4j.info("all servers are locked, system can not change server");
				return;
			}
			EmServerInfo emServerInfo = sgroup != null ? sgroup.first(5) : null;
			if (emServerInfo != null)
			{
				EmNetHelper.sDefaultPMAddress = emServerInfo.getAddress();
				EmNetHelper.sDefaultPMPort = emServerInfo.getPort();
			}
			SGroup sgroup1 = null;
			if (sgroup != null)
			{
				sgroup1 = sgroup.clone();
			}
			for (int i = 0; i < sockets.length; i++)
			{
				sockets [i].setNewServerList(sgroup1);
			}
			
			return;
		}
	}
	
	public void lockServer(SGroup sgroup)
	{
		synchronized (this)
		{
			// Marks the group locked before handing this same object, not a clone, to every
			// socket. sgroup must not be null.
			sgroup.setLocked(true);
			for (int i = 0; i < sockets.length; i++)
			{
				sockets [i].setNewServerList(sgroup);
			}
			
			EmServerInfo emServerInfo = sgroup.first(5);
			if (emServerInfo != null)
			{
				EmNetHelper.sDefaultPMAddress = emServerInfo.getAddress();
				EmNetHelper.sDefaultPMPort = emServerInfo.getPort();
			}
			lockServer = true;
		}
		logger4j.info("lock server");
	}
	public void unlockServer()
	{
		synchronized (this)
		{
			// Clears the flag only on each socket's current group. A list still pending in a
			// socket's newSGroup keeps whatever locked state it has.
			lockServer = false;
			for (int i = 0; i < sockets.length; i++)
			{
				sockets [i].getCurrentSGroup().setLocked(false);
			}
			
		}
		logger4j.info("unlock server");
	}
	
	public boolean isLocked()
	{
		// Reads socket 0's adopted group. After lockServer this returns true only once that socket
		// has taken the pending list in initChangeServer2.
		SGroup sgroup = sockets [0].getCurrentSGroup();
		return sgroup.isLocked();
	}
	
	public void setNSMListener(SGroup.NSMListener nsmlistener)
	{
		// Only socket 0's current group gets the listener. Once a socket adopts a different group,
		// refresh reads the listener from that new group.
		SGroup sgroup = sockets [0].getCurrentSGroup();
		sgroup.setListener(nsmlistener);
	}
	
	public void removeNSMListener()
	{
		SGroup sgroup = sockets [0].getCurrentSGroup();
		sgroup.removeListener();
	}
	
}
