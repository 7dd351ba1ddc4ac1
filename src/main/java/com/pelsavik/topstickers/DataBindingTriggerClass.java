/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.pelsavik.topstickers;

public class DataBindingTriggerClass {
}
