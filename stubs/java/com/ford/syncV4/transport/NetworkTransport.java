// Stand-in for the car head-unit link SDK (not served here): the network transport the proxy uses in
// debug mode instead of Bluetooth (port, host and the flag AppLinkService passes). It only holds the
// settings; the stand-in proxy connects to nothing.
package com.ford.syncV4.transport;

public class NetworkTransport {
    private final int port;
    private final String host;
    private final boolean flag;

    public NetworkTransport(int port, String host, boolean flag) {
        this.port = port;
        this.host = host;
        this.flag = flag;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    public boolean getFlag() {
        return flag;
    }
}
