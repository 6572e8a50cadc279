package com.a.a;

/**
 * Stand-in for the animation library's animator listener.
 */
public interface b {

    /** Start. */
    void a(a animation);

    /** End. */
    void b(a animation);

    /** Cancel. */
    void c(a animation);

    /** Repeat. */
    void d(a animation);
}
