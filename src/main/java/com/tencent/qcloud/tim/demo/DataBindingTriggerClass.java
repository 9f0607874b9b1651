package com.tencent.qcloud.tim.demo;

/**
 * Empty marker class for the data binding library.
 */
public class DataBindingTriggerClass {
}
