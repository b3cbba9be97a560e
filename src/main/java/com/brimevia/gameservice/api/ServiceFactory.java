/*
 * Keeps one instance of each service class in a static map, created by reflection the first time
 * that class is asked for.
 */
package com.brimevia.gameservice.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one shared instance per service class, built on first use.
 */
public class ServiceFactory {

    /**
     * Read and written only inside the synchronized getService.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <S> S getService(Class<S> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                // This needs an accessible no-argument constructor. On failure nothing is cached,
                // so a later call tries again.
                service = serviceClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create " + serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
