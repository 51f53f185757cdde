// Stand-in for the game's server, which is not rebuilt here: a small HTTP server on this
// machine that answers TaskThread's requests in the com.qq.WapGame structs.
// Run: GameServer <port> <gameKey>; the app's config (assets/webnet.properties) points at it.
package com.qq.WapGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer
{
	private final String gameKey;
	private final HttpServer server;
	private final AtomicInteger counter = new AtomicInteger(10000);

	// A line for each request, as printed
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public GameServer(int port, String gameKey) throws IOException
	{
		this.gameKey = gameKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath().substring(1);
		JceInputStream in = new JceInputStream(exchange.getRequestBody().readAllBytes());
		JceStruct answer = null;
		GameRequest request = path.equals("ReportPlayerGps") ? new o() : new s();
		request.readFrom(in);
		boolean keyOk = gameKey.equals(request.gameKey);
		String line = path + " uin=" + request.uin + " game=" + request.gameId + " cp=" + request.cpId
				+ " key=" + request.gameKey;
		if(path.equals("update"))
		{
			u login = new u();
			if(keyOk)
			{
				login.k = request.uin.isEmpty() ? Integer.toString(counter.incrementAndGet()) : request.uin;
				login.G = "sid" + counter.incrementAndGet();
				login.H = "player" + login.k;
				login.I = "欢迎回来, " + login.H;
			}
			else
				login.status = -3;
			answer = login;
		}
		else if(path.equals("reportInstall"))
		{
			i install = new i();
			install.status = keyOk ? 0 : -3;
			answer = install;
		}
		else if(request instanceof o)
		{
			a gps = ((o) request).gps;
			line += " lon=" + gps.longitude + " lat=" + gps.latitude + " mcc=" + gps.mcc + " mnc=" + gps.mnc
					+ " lac=" + gps.lac + " cid=" + gps.cid + " ip=" + gps.ip + " imei=" + gps.imei;
		}
		System.out.println(line);
		requests.add(line);

		byte[] body = answer == null ? new byte[0] : answer.toByteArray();
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException
	{
		new GameServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("game server on port " + args[0]);
	}
}
