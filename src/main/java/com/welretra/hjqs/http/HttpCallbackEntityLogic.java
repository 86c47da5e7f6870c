/*
 * Adapts ResponseCallback to a success/error pair: its three methods are final and funnel into
 * onSucess or onError. HttpHelper.post asks getEntityClass for the parse target when no data class
 * is given.
 */
package com.welretra.hjqs.http;

import com.welretra.hjqs.entity.Result;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A callback that gets the reply's Data as the entity it is declared for
 * (new HttpCallbackEntityLogic&lt;Login&gt;() {...}), or a Result on any failure.
 */
public abstract class HttpCallbackEntityLogic<T> implements ResponseCallback<T> {

    public abstract void onSucess(T entity);

    public abstract void onError(Result result);

    @Override
    public final void onSucceed(T data, String msg, int code, int total) {
        // msg, code and total are dropped, so subclasses see only the parsed entity.
        onSucess(data);
    }

    @Override
    public final void onEmpty(String msg) {
        // An answered failure (a ResultCode other than 1000, or empty Data) arrives with the
        // server's Message, which may be null.
        onError(new Result(HttpCommon.CODE_EMPY_DATA, msg));
    }

    @Override
    public final void onEmptyCode(String msg, int code) {
        onError(new Result(code, msg));
    }

    /** The entity class named by the subclass's type argument, or null. */
    Class<?> getEntityClass() {
        // For new HttpCallbackEntityLogic<Login>(){} this yields Login.class. A generic argument
        // such as List<Login> is not a Class and gives null, and HttpHelper then hands over Data's
        // JSON text.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return null;
    }
}
