/*
 * Empty class whose only effect is to make subclasses Serializable.
 */
package com.welraro.imhttp.http.request;

import java.io.Serializable;

public class BaseForm implements Serializable {

}
