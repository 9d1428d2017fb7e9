// Stand-in for the car head-unit link SDK (not served here): the listener the proxy (SyncProxy) is
// built with. Besides what the head unit sends (RpcListener) it has the proxy's own callbacks that
// AppLinkService implements: onProxyClosed (with a SyncException), onError and H().
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.rpc.enums.ProxyCloseReason;

public interface ProxyListener extends RpcListener {
    void onProxyClosed(String info, Exception e, ProxyCloseReason reason);

    void onError(String info, Exception e);

    void H();
}
