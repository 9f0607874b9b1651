/*
 * Declares an empty class with no constructor parameters, fields or methods.
 */
package com.welraro.imhttp.http.request

class `GroupFileBean$$ExternalSyntheticBackport0`
