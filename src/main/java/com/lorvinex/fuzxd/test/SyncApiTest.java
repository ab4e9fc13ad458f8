/*
 * Empty placeholder class under the test package, with no fields or methods.
 */
package com.lorvinex.fuzxd.test;

public class SyncApiTest{}
