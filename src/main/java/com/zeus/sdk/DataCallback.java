/*
 * Result callback that carries either the data or a code with a message.
 */
package com.zeus.sdk;

public interface DataCallback<T> {

    void onFailed(int code, String msg);

    void onSuccess(T data);
}
