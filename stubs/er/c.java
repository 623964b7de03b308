package er;

/**
 * Stand-in of the support library's synchronized object pool, under the short name its caller
 * uses: a() takes a pooled object (null when empty), a(T) puts one back (false when full).
 */
public class c<T> {
    private final Object[] pool;
    private int size;

    public c(int maxPoolSize) {
        pool = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    public synchronized T a() {
        if (size == 0) {
            return null;
        }
        T item = (T) pool[--size];
        pool[size] = null;
        return item;
    }

    public synchronized boolean a(T item) {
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
