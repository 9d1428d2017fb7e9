// Stand-in for the car head-unit link SDK (not served here): the listener for what the head unit sends
// (notifications and responses). It declares exactly the callbacks AppLinkService implements; the proxy
// stand-in (SyncProxy) calls the named ones when a run plays the head unit's part. The callbacks whose
// types keep their short names are ones AppLinkService ignores or only logs.
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.rpc.*;

public interface RpcListener {
    void onCommand(OnCommand notification);

    void onButtonPress(OnButtonPress notification);

    void onGetVehicleDataResponse(GetVehicleDataResponse notification);

    void onDriverDistraction(OnDriverDistraction notification);

    void W(k notification);

    void N(a1 notification);

    void J(j1 notification);

    void z(m0 notification);

    void C(p1 notification);

    void D(r0 notification);

    void P(h1 notification);

    void r(d1 notification);

    void onPerformInteractionResponse(PerformInteractionResponse notification);

    void a(m notification);

    void X(y1 notification);

    void I(q0 notification);

    void K(b1 notification);

    void o(q1 notification);

    void A(n0 notification);

    void Y(h notification);

    void M(p notification);

    void w(i0 notification);

    void f(u notification);

    void Z(t1 notification);

    void U(b0 notification);

    void h(z0 notification);

    void m(x1 notification);

    void T(e_2 notification);

    void a0(n notification);

    void V(l notification);

    void b0(x0 notification);

    void L(j0 notification);

    void g(o notification);

    void x(k0 notification);

    void u(c_2 notification);

    void k(z1 notification);

    void G(l0 notification);

    void c(k1 notification);

    void p(z notification);

    void y(p0 notification);

    void F(f1 notification);

    void d(g1 notification);

    void l(t notification);

    void j(b_2 notification);

    void R(r notification);

    void n(c0 notification);

    void t(d0 notification);

    void O(o1 notification);

    void onHmiStatus(OnHmiStatus notification);

    void B(o0 notification);

    void onPutFileResponse(PutFileResponse notification);
}
