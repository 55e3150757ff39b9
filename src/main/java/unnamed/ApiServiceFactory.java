/*
 * Lazily created singleton that builds Retrofit service proxies. It picks the Retrofit provider by
 * ServiceType and can reuse earlier proxies from a map of soft references.
 */
package unnamed;

import com.unicom.zworeader.framework.retrofit.type.ServiceType;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public final class ApiServiceFactory {

    /**
     * Soft references let the garbage collector reclaim cached services under memory pressure;
     * getService then rebuilds them on the next request.
     */
    private Map<String, SoftReference<Object>> serviceCache;
    private static ApiServiceFactory instance = null;

    private ApiServiceFactory() {
        initCache();
    }

    private void initCache() {
        serviceCache = new HashMap<>();
    }

    public static ApiServiceFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only when getInstance first reads INSTANCE, so the JVM
     * constructs the factory lazily and exactly once.
     */
    static class InstanceHolder {
        private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();
    }

    public <T> T getService(Class<T> serviceClass, String baseUrl, ServiceType type, boolean useCache) {
        T service;
        if (useCache) {
            // Example: baseUrl "base/", service class BookApi and type video give the key
            // "base/BookApivideo".
            String key = baseUrl + serviceClass.getSimpleName() + type.name();
            Object localService;
            // If the key exists but its soft reference has been cleared, get() returns null; the
            // else branch then recreates the service and overwrites the entry.
            if (serviceCache.containsKey(key) && null != (localService = serviceCache.get(key).get())) {
                service = serviceClass.cast(localService);
            } else {
                localService = createService(serviceClass, baseUrl, type);
                serviceCache.put(key, new SoftReference<>(localService));
                service = serviceClass.cast(localService);
            }
        } else {
            service = createService(serviceClass, baseUrl, type);
        }
        return service;
    }

    public <T> T createService(Class<T> serviceClass, String baseUrl, ServiceType type) {
        Retrofit retrofit;
        // Only the video type uses VideoRetrofitProvider; every other type falls through to
        // DefaultRetrofitProvider.
        switch (type) {
            case video:
                retrofit = new VideoRetrofitProvider().getRetrofit(baseUrl);
                break;
            default:
                retrofit = new DefaultRetrofitProvider().getRetrofit(baseUrl);
                break;
        }
        // Each call builds a new Retrofit instance, which is the cost the cache in getService
        // avoids.
        return retrofit.create(serviceClass);
    }
}
