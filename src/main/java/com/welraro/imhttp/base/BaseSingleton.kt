/*
 * Lazily builds one T through creator under double-checked locking; only the first call's param is
 * used.
 */
package com.welraro.imhttp.base

/**
 * 单例
 */
abstract class BaseSingleton<P, T> {

    @Volatile
    private var instance: T? = null

    protected abstract fun creator(param: P? = null): T

    fun getInstance(param: P? = null): T {
        return instance ?: synchronized(this) {
            instance ?: creator(param).also { instance = it }
        }
    }

}
