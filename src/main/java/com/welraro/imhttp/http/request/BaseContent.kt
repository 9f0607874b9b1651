/*
 * Empty open class with no members, which other classes may extend.
 */
package com.welraro.imhttp.http.request

open class BaseContent
