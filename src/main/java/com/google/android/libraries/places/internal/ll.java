/*
 * A final message class built on mq, with a static instance c created in the static block and
 * registered in mq.b under ll.class. The method a dispatches on the ordinal of its first argument.
 * It returns the stored byte d, sets d to 0 or 1 depending on whether obj is null, or returns new
 * objects, c, or a lazily created oe held in e. Double-checked locking on ll.class, with e
 * volatile, creates e only once across threads.
 */
package com.google.android.libraries.places.internal;

public final class ll extends mq<ll, ll.a> implements nx {
    public static volatile oe<ll> e;
    public static final ll c;
    public int a;
    public kc b;
    public byte d = 2;

    static {
        ll message = new ll();
        c = message;
        mq.b.put(ll.class, message);
    }

    @Override
    public final Object a(d methodToInvoke, Object obj) {
        oe<ll> liteMessage;
        switch (methodToInvoke.ordinal()) {
            case 0:
                return Byte.valueOf(this.d);
            case 1:
                this.d = obj == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                return mq.a(c, "", new Object[]{"", ""});
            case 3:
                return new ll();
            case 4:
                return new ll.a();
            case 5:
                return c;
            case 6:
                oe<ll> liteMessage2 = e;
                if (liteMessage2 == null) {
                    synchronized (ll.class) {
                        liteMessage = e;
                        if (liteMessage == null) {
                            liteMessage = new ls<>(c);
                            e = liteMessage;
                        }
                    }
                    return liteMessage;
                }
                return liteMessage2;
            default:
                // Ordinals above 6 are rejected.
                throw new UnsupportedOperationException();
        }
    }

    public static final class a extends mq.a<ll, ll.a> implements nx {
        public a() {
            super(ll.c);
        }
    }
}
