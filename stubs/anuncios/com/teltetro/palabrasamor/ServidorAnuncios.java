// Stand-in for the house-ad server, an ad service that is not rebuilt here: a small HTTP server on
// loopback that answers GET /<tag> with that tag's placeholder PNG kept beside this file, and 404
// for any other tag.
package com.teltetro.palabrasamor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServidorAnuncios {
	/** Path and query of each request, in order of arrival. */
	public static final List<String> pedidos = Collections.synchronizedList(new ArrayList<String>());

	/** Starts the server on a free loopback port and gives its address, for IntelecAds.servidor. */
	public static String arrancar() throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		servidor.createContext("/", new HttpHandler() {
			public void handle(HttpExchange pedido) throws IOException {
				pedidos.add(pedido.getRequestURI().toString());
				InputStream png = ServidorAnuncios.class.getResourceAsStream(pedido.getRequestURI().getPath().substring(1) + ".png");
				byte[] imagen = png == null ? null : png.readAllBytes();
				pedido.sendResponseHeaders(imagen == null ? 404 : 200, imagen == null ? -1 : imagen.length);
				if (imagen != null) pedido.getResponseBody().write(imagen);
				pedido.close();
			}
		});
		servidor.start();
		return "http://localhost:" + servidor.getAddress().getPort() + "/";
	}
}
