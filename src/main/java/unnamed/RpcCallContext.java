/*
 * Implements n over the given o and e. a() and d() return the e's fields a and c, c() returns the
 * e itself, and b() returns s.a applied to the application context of the o's field a.
 */
package unnamed;

public final class RpcCallContext
        implements com.alipay.android.phone.mrpc.core.n
{
    final com.alipay.android.phone.mrpc.core.o owner;
    final com.alipay.android.phone.mrpc.core.e config;

    public RpcCallContext(com.alipay.android.phone.mrpc.core.o owner, com.alipay.android.phone.mrpc.core.e config)
    {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final String a()
    {
        return this.config.a;
    }

    @Override
    public final com.alipay.android.phone.mrpc.core.f b()
    {
        return com.alipay.android.phone.mrpc.core.s.a(this.owner.a.getApplicationContext());
    }

    @Override
    public final com.alipay.android.phone.mrpc.core.e c()
    {
        return this.config;
    }

    @Override
    public final boolean d()
    {
        return this.config.c;
    }
}
