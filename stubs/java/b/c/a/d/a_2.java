// Stand-in for the car head-unit link SDK (not served here): the listener the proxy (b.c.a.d.i) is
// built with. Besides what the head unit sends (b.c.a.d.m.a_2) it has the proxy's own callbacks that
// AppLinkService implements: q (the proxy closed, with a SyncException), i (an error) and H().
package b.c.a.d;

public interface a_2 extends b.c.a.d.m.a_2 {
    void q(String info, Exception e, com.ford.syncV4.proxy.rpc.enums.ProxyCloseReason reason);

    void i(String info, Exception e);

    void H();
}
