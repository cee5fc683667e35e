package elearning.base.framework.common.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/** Asks the server first and caches its answer under the manager's name; a failed request falls back to the cache. */
public abstract class AbstractManager<T> {
    protected Context context;
    /** The cache name; a manager whose answer depends on the request may set it before the cache is used. */
    protected String name;

    public AbstractManager(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    protected abstract String getResponseString(Bundle params);

    protected abstract T parse(String json);

    public T getDataServerPriority(Bundle params) {
        SharedPreferences cache = context.getSharedPreferences("manager_cache", Context.MODE_PRIVATE);
        String response = getResponseString(params);
        if (response != null) {
            T result = parse(response);
            if (result != null) {
                cache.edit().putString(name, response).apply();
                return result;
            }
        }
        String cached = cache.getString(name, null);
        return cached == null ? null : parse(cached);
    }
}
