/*
 * Builds five l_2 fields once, when the class is first initialized, and offers two public getters
 * that pass firstSource and secondSource through further d2.a_2 calls. Four of the fields are made
 * by handing a Callable to a d2.a_2 method, and each Callable returns the static field of a nested
 * holder class; the fifth comes straight from k_2.e(). The JVM initializes a holder only when its
 * field is first read, so constructing a provider here does not create the holder's instance.
 */
package lazy.services;

import K1.l_2;

import Z1.j_2;
import Z1.k_2;

import java.util.concurrent.Callable;

public final class ServiceRegistry {
    static final l_2 generalSource = d2.a_2.g(new GeneralProvider());
    static final l_2 firstSource = d2.a_2.d(new FirstProvider());
    static final l_2 secondSource = d2.a_2.e(new SecondProvider());
    static final l_2 defaultSource = k_2.e();
    static final l_2 fallbackSource = d2.a_2.f(new FallbackProvider());

    /**
     * Calls d2.a_2.m with the shared firstSource on every invocation. The field itself was built
     * once, during class initialization.
     */
    public static l_2 getPrimaryService() {
        return d2.a_2.m(firstSource);
    }

    public static l_2 getSecondaryService() {
        return d2.a_2.o(secondSource);
    }

    // Each holder creates its instance on first access.
    static final class GeneralHolder {
        static final l_2 source = new j_2();
    }

    static final class FirstHolder {
        static final l_2 source = new Z1.b_2();
    }

    static final class DefaultHolder {
        static final l_2 source = new Z1.c_2();
    }

    static final class FallbackHolder {
        static final l_2 source = new Z1.d_2();
    }

    static final class GeneralProvider implements Callable<l_2> {
        @Override
        public l_2 call() {
            return GeneralHolder.source;
        }
    }

    static final class FirstProvider implements Callable<l_2> {
        @Override
        public l_2 call() {
            return FirstHolder.source;
        }
    }

    static final class SecondProvider implements Callable<l_2> {
        @Override
        public l_2 call() {
            return DefaultHolder.source;
        }
    }

    static final class FallbackProvider implements Callable<l_2> {
        @Override
        public l_2 call() {
            return FallbackHolder.source;
        }
    }
}
