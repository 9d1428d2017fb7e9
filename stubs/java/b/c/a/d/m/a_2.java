// Stand-in for the car head-unit link SDK (not served here): the listener for what the head unit sends
// (notifications and responses). It declares exactly the callbacks AppLinkService implements; the proxy
// stand-in (b.c.a.d.i) calls them when a run plays the head unit's part.
package b.c.a.d.m;

public interface a_2 {
    // command chosen
    void b(com.ford.syncV4.proxy.rpc.OnCommand notification);

    // button pressed
    void v(com.ford.syncV4.proxy.rpc.OnButtonPress notification);

    // vehicle data response
    void e(com.ford.syncV4.proxy.rpc.GetVehicleDataResponse notification);

    void E(com.ford.syncV4.proxy.rpc.OnDriverDistraction notification);

    void W(com.ford.syncV4.proxy.rpc.k notification);

    void N(com.ford.syncV4.proxy.rpc.a1 notification);

    void J(com.ford.syncV4.proxy.rpc.j1 notification);

    void z(com.ford.syncV4.proxy.rpc.m0 notification);

    void C(com.ford.syncV4.proxy.rpc.p1 notification);

    void D(com.ford.syncV4.proxy.rpc.r0 notification);

    void P(com.ford.syncV4.proxy.rpc.h1 notification);

    void r(com.ford.syncV4.proxy.rpc.d1 notification);

    // choice interaction response
    void Q(com.ford.syncV4.proxy.rpc.PerformInteractionResponse notification);

    void a(com.ford.syncV4.proxy.rpc.m notification);

    void X(com.ford.syncV4.proxy.rpc.y1 notification);

    void I(com.ford.syncV4.proxy.rpc.q0 notification);

    void K(com.ford.syncV4.proxy.rpc.b1 notification);

    void o(com.ford.syncV4.proxy.rpc.q1 notification);

    void A(com.ford.syncV4.proxy.rpc.n0 notification);

    void Y(com.ford.syncV4.proxy.rpc.h notification);

    void M(com.ford.syncV4.proxy.rpc.p notification);

    void w(com.ford.syncV4.proxy.rpc.i0 notification);

    void f(com.ford.syncV4.proxy.rpc.u notification);

    void Z(com.ford.syncV4.proxy.rpc.t1 notification);

    void U(com.ford.syncV4.proxy.rpc.b0 notification);

    void h(com.ford.syncV4.proxy.rpc.z0 notification);

    void m(com.ford.syncV4.proxy.rpc.x1 notification);

    void T(com.ford.syncV4.proxy.rpc.e_2 notification);

    void a0(com.ford.syncV4.proxy.rpc.n notification);

    void V(com.ford.syncV4.proxy.rpc.l notification);

    void b0(com.ford.syncV4.proxy.rpc.x0 notification);

    void L(com.ford.syncV4.proxy.rpc.j0 notification);

    void g(com.ford.syncV4.proxy.rpc.o notification);

    void x(com.ford.syncV4.proxy.rpc.k0 notification);

    void u(com.ford.syncV4.proxy.rpc.c_2 notification);

    void k(com.ford.syncV4.proxy.rpc.z1 notification);

    void G(com.ford.syncV4.proxy.rpc.l0 notification);

    void c(com.ford.syncV4.proxy.rpc.k1 notification);

    void p(com.ford.syncV4.proxy.rpc.z notification);

    void y(com.ford.syncV4.proxy.rpc.p0 notification);

    void F(com.ford.syncV4.proxy.rpc.f1 notification);

    void d(com.ford.syncV4.proxy.rpc.g1 notification);

    void l(com.ford.syncV4.proxy.rpc.t notification);

    void j(com.ford.syncV4.proxy.rpc.b_2 notification);

    void R(com.ford.syncV4.proxy.rpc.r notification);

    void n(com.ford.syncV4.proxy.rpc.c0 notification);

    void t(com.ford.syncV4.proxy.rpc.d0 notification);

    void O(com.ford.syncV4.proxy.rpc.o1 notification);

    // HMI status
    void s(com.ford.syncV4.proxy.rpc.OnHmiStatus notification);

    void B(com.ford.syncV4.proxy.rpc.o0 notification);

    // file upload response
    void S(com.ford.syncV4.proxy.rpc.PutFileResponse notification);
}
