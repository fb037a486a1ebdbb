/*
 * Declares an empty class; the annotation only suppresses unused-code warnings.
 */
package com.ms.heineken;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {}
