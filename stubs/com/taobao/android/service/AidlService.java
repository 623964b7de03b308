package com.taobao.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the larger app's AIDL service base: a bound service whose binder is an instance of
 * its second type argument (an AIDL Stub, possibly an inner class of the service), made on the first
 * bind and returned to every binder.
 */
public abstract class AidlService<T extends IInterface, S extends Binder> extends Service {
    private S binder;

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = createBinder();
        }
        return binder;
    }

    @SuppressWarnings("unchecked")
    private S createBinder() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != AidlService.class) {
            type = ((Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type))
                    .getGenericSuperclass();
        }
        Class<S> binderClass = (Class<S>) ((ParameterizedType) type).getActualTypeArguments()[1];
        try {
            Class<?> outer = binderClass.getEnclosingClass();
            if (outer != null && !Modifier.isStatic(binderClass.getModifiers())) {
                Constructor<S> c = binderClass.getDeclaredConstructor(outer);
                c.setAccessible(true);
                return c.newInstance(this);
            }
            Constructor<S> c = binderClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the binder " + binderClass.getName(), e);
        }
    }
}
