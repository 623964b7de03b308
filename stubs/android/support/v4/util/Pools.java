package android.support.v4.util;

/**
 * Stand-in of the support library's object pools (the project's support-v4 r7 jar has none), with
 * only the synchronized pool: acquire() takes a pooled object (null when empty), release(T) puts
 * one back (false when full).
 */
public final class Pools {

    private Pools() {
    }

    public static class SynchronizedPool<T> {
        private final Object[] pool;
        private int size;

        public SynchronizedPool(int maxPoolSize) {
            pool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) {
                return null;
            }
            T item = (T) pool[--size];
            pool[size] = null;
            return item;
        }

        public synchronized boolean release(T item) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == item) {
                    throw new IllegalStateException("already in the pool");
                }
            }
            if (size == pool.length) {
                return false;
            }
            pool[size++] = item;
            return true;
        }
    }
}
