// Stand-in for the car head-unit link SDK (not served here): the listener for what the head unit sends
// (notifications and responses). It declares exactly the callbacks AppLinkService implements; the proxy
// stand-in (b.c.a.d.i) calls them when a run plays the head unit's part.
package b.c.a.d.m;

public interface a_2 {
    // command chosen
    void b(b.c.a.d.n.f0 notification);

    // button pressed
    void v(b.c.a.d.n.e0 notification);

    // vehicle data response
    void e(b.c.a.d.n.w notification);

    void E(b.c.a.d.n.g0 notification);

    void W(b.c.a.d.n.k notification);

    void N(b.c.a.d.n.a1 notification);

    void J(b.c.a.d.n.j1 notification);

    void z(b.c.a.d.n.m0 notification);

    void C(b.c.a.d.n.p1 notification);

    void D(b.c.a.d.n.r0 notification);

    void P(b.c.a.d.n.h1 notification);

    void r(b.c.a.d.n.d1 notification);

    // choice interaction response
    void Q(b.c.a.d.n.t0 notification);

    void a(b.c.a.d.n.m notification);

    void X(b.c.a.d.n.y1 notification);

    void I(b.c.a.d.n.q0 notification);

    void K(b.c.a.d.n.b1 notification);

    void o(b.c.a.d.n.q1 notification);

    void A(b.c.a.d.n.n0 notification);

    void Y(b.c.a.d.n.h notification);

    void M(b.c.a.d.n.p notification);

    void w(b.c.a.d.n.i0 notification);

    void f(b.c.a.d.n.u notification);

    void Z(b.c.a.d.n.t1 notification);

    void U(b.c.a.d.n.b0 notification);

    void h(b.c.a.d.n.z0 notification);

    void m(b.c.a.d.n.x1 notification);

    void T(b.c.a.d.n.e_2 notification);

    void a0(b.c.a.d.n.n notification);

    void V(b.c.a.d.n.l notification);

    void b0(b.c.a.d.n.x0 notification);

    void L(b.c.a.d.n.j0 notification);

    void g(b.c.a.d.n.o notification);

    void x(b.c.a.d.n.k0 notification);

    void u(b.c.a.d.n.c_2 notification);

    void k(b.c.a.d.n.z1 notification);

    void G(b.c.a.d.n.l0 notification);

    void c(b.c.a.d.n.k1 notification);

    void p(b.c.a.d.n.z notification);

    void y(b.c.a.d.n.p0 notification);

    void F(b.c.a.d.n.f1 notification);

    void d(b.c.a.d.n.g1 notification);

    void l(b.c.a.d.n.t notification);

    void j(b.c.a.d.n.b_2 notification);

    void R(b.c.a.d.n.r notification);

    void n(b.c.a.d.n.c0 notification);

    void t(b.c.a.d.n.d0 notification);

    void O(b.c.a.d.n.o1 notification);

    // HMI status
    void s(b.c.a.d.n.h0 notification);

    void B(b.c.a.d.n.o0 notification);

    // file upload response
    void S(b.c.a.d.n.w0 notification);
}
